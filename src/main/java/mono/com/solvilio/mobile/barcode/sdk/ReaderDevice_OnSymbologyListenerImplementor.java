/*
 * Passes the outcome of a symbology enable or disable request from Java to a managed listener
 * under Mono. Registration in the static block maps the native method to its handler, and the
 * constructor creates the managed peer for direct instances. The callback forwards the device, the
 * symbology, the boxed enabled flag and the error object in that order.
 */
package mono.com.solvilio.mobile.barcode.sdk;

public class ReaderDevice_OnSymbologyListenerImplementor
	extends Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.mobile.barcode.sdk.ReaderDevice.OnSymbologyListener
{
	public static final String __md_methods;
	static {
		// In the signature the nested Symbology type appears with a dollar sign, while the handler
		// name flattens it with underscores.
		__md_methods = 
			"n_onSymbologyEnabled:(Lcom/solvilio/mobile/barcode/sdk/ReaderDevice;Lcom/solvilio/mobile/barcode/sdk/ReaderDevice$Symbology;Ljava/lang/Boolean;Ljava/lang/Throwable;)V:GetOnSymbologyEnabled_Lcom_solvilio_mobile_barcode_sdk_ReaderDevice_Lcom_solvilio_mobile_barcode_sdk_ReaderDevice_Symbology_Ljava_lang_Boolean_Ljava_lang_Throwable_Handler:Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice/IOnSymbologyListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice+IOnSymbologyListenerImplementor, AndroidDataManSDK.V2", ReaderDevice_OnSymbologyListenerImplementor.class, __md_methods);
	}


	public ReaderDevice_OnSymbologyListenerImplementor ()
	{
		super ();
		if (getClass () == ReaderDevice_OnSymbologyListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice+IOnSymbologyListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	/**
	 * All four arguments are forwarded as objects with no null checks or unboxing, so any
	 * validation happens in the managed handler.
	 */
	public void onSymbologyEnabled (com.solvilio.mobile.barcode.sdk.ReaderDevice device, com.solvilio.mobile.barcode.sdk.ReaderDevice.Symbology symbology, java.lang.Boolean enabled, java.lang.Throwable error)
	{
		n_onSymbologyEnabled (device, symbology, enabled, error);
	}

	private native void n_onSymbologyEnabled (com.solvilio.mobile.barcode.sdk.ReaderDevice device, com.solvilio.mobile.barcode.sdk.ReaderDevice.Symbology symbology, java.lang.Boolean enabled, java.lang.Throwable error);

	private java.util.ArrayList refList;
	/**
	 * Lazy creation on the first add means refList stays null until a reference is recorded.
	 */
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
