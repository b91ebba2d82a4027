/*
 * Relays the completion of a reader configuration reset from Java into a managed listener via
 * Mono. The static registration binds the native method to its managed handler, and construction
 * activates the managed peer. The callback passes the device and error object straight through.
 */
package mono.com.solvilio.mobile.barcode.sdk;

public class ReaderDevice_OnResetConfigListenerImplementor
	extends Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.mobile.barcode.sdk.ReaderDevice.OnResetConfigListener
{
	public static final String __md_methods;
	static {
		// The handler named in this entry supplies the body of n_onResetConfigCompleted declared
		// below.
		__md_methods = 
			"n_onResetConfigCompleted:(Lcom/solvilio/mobile/barcode/sdk/ReaderDevice;Ljava/lang/Throwable;)V:GetOnResetConfigCompleted_Lcom_solvilio_mobile_barcode_sdk_ReaderDevice_Ljava_lang_Throwable_Handler:Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice/IOnResetConfigListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice+IOnResetConfigListenerImplementor, AndroidDataManSDK.V2", ReaderDevice_OnResetConfigListenerImplementor.class, __md_methods);
	}


	public ReaderDevice_OnResetConfigListenerImplementor ()
	{
		super ();
		// Activation receives an empty constructor signature and an empty argument array, matching
		// this no-argument constructor.
		if (getClass () == ReaderDevice_OnResetConfigListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice+IOnResetConfigListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onResetConfigCompleted (com.solvilio.mobile.barcode.sdk.ReaderDevice device, java.lang.Throwable error)
	{
		n_onResetConfigCompleted (device, error);
	}

	private native void n_onResetConfigCompleted (com.solvilio.mobile.barcode.sdk.ReaderDevice device, java.lang.Throwable error);

	private java.util.ArrayList refList;
	/**
	 * Each call appends, so adding the same object twice stores it twice.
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
