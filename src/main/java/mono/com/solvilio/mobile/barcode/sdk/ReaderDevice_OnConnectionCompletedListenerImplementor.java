/*
 * Bridges the completion callback of a reader connection attempt into a managed listener under
 * Mono. Registering the native method in the static block must happen before any callback arrives,
 * and construction binds the instance to its managed peer. The callback passes the device and the
 * error object to that peer without inspecting either.
 */
package mono.com.solvilio.mobile.barcode.sdk;

public class ReaderDevice_OnConnectionCompletedListenerImplementor
	extends Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.mobile.barcode.sdk.ReaderDevice.OnConnectionCompletedListener
{
	public static final String __md_methods;
	static {
		// The JNI signature shows two object arguments and a void return, matching the native
		// method declared below.
		__md_methods = 
			"n_onConnectionCompleted:(Lcom/solvilio/mobile/barcode/sdk/ReaderDevice;Ljava/lang/Throwable;)V:GetOnConnectionCompleted_Lcom_solvilio_mobile_barcode_sdk_ReaderDevice_Ljava_lang_Throwable_Handler:Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice/IOnConnectionCompletedListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice+IOnConnectionCompletedListenerImplementor, AndroidDataManSDK.V2", ReaderDevice_OnConnectionCompletedListenerImplementor.class, __md_methods);
	}


	public ReaderDevice_OnConnectionCompletedListenerImplementor ()
	{
		super ();
		// The class comparison skips activation when a subclass is being constructed, leaving peer
		// creation to that subclass.
		if (getClass () == ReaderDevice_OnConnectionCompletedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice+IOnConnectionCompletedListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onConnectionCompleted (com.solvilio.mobile.barcode.sdk.ReaderDevice device, java.lang.Throwable error)
	{
		n_onConnectionCompleted (device, error);
	}

	private native void n_onConnectionCompleted (com.solvilio.mobile.barcode.sdk.ReaderDevice device, java.lang.Throwable error);

	private java.util.ArrayList refList;
	/**
	 * The list is created on the first call, so an instance that never receives a reference
	 * allocates nothing.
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
