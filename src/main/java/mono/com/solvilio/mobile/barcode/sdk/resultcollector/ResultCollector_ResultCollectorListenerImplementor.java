/*
 * Connects a Java barcode-result listener interface to a managed .NET implementation through the
 * Mono runtime. Loading the class registers its native methods. The constructor binds each new
 * instance to a managed peer. Both callbacks pass their argument unchanged to a native method that
 * the managed side handles.
 */
package mono.com.solvilio.mobile.barcode.sdk.resultcollector;

public class ResultCollector_ResultCollectorListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.solvilio.mobile.barcode.sdk.resultcollector.ResultCollector.ResultCollectorListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry holds a native method name, its JNI signature, the managed
		// handler getter and the invoker type, separated by colons.
		__md_methods = 
			"n_onComplexResultArrived:(Lcom/solvilio/mobile/barcode/sdk/resultcollector/ComplexResult;)V:GetOnComplexResultArrived_Lcom_solvilio_mobile_barcode_sdk_resultcollector_ComplexResult_Handler:Com.Solvilio.Mobile.Barcode.Sdk.Resultcollector.ResultCollector/IResultCollectorListenerInvoker, AndroidDataManSDK.V2\n" +
			"n_onSimpleResultDropped:(Lcom/solvilio/mobile/barcode/sdk/resultcollector/SimpleResult;)V:GetOnSimpleResultDropped_Lcom_solvilio_mobile_barcode_sdk_resultcollector_SimpleResult_Handler:Com.Solvilio.Mobile.Barcode.Sdk.Resultcollector.ResultCollector/IResultCollectorListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		// Ties the native methods listed above to the named managed type, so the n_ calls below
		// resolve once this block has run.
		mono.android.Runtime.register ("Com.Solvilio.Mobile.Barcode.Sdk.Resultcollector.ResultCollector+IResultCollectorListenerImplementor, AndroidDataManSDK.V2", ResultCollector_ResultCollectorListenerImplementor.class, __md_methods);
	}


	public ResultCollector_ResultCollectorListenerImplementor ()
	{
		super ();
		// Activates the managed peer only for this exact class, so subclasses can do their own
		// activation.
		if (getClass () == ResultCollector_ResultCollectorListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Mobile.Barcode.Sdk.Resultcollector.ResultCollector+IResultCollectorListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onComplexResultArrived (com.solvilio.mobile.barcode.sdk.resultcollector.ComplexResult result)
	{
		n_onComplexResultArrived (result);
	}

	private native void n_onComplexResultArrived (com.solvilio.mobile.barcode.sdk.resultcollector.ComplexResult result);


	public void onSimpleResultDropped (com.solvilio.mobile.barcode.sdk.resultcollector.SimpleResult result)
	{
		n_onSimpleResultDropped (result);
	}

	private native void n_onSimpleResultDropped (com.solvilio.mobile.barcode.sdk.resultcollector.SimpleResult result);

	/**
	 * The list is created on the first add, and clearing it empties it without releasing it.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
