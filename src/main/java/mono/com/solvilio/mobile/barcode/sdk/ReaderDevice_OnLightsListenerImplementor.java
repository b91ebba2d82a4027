/*
 * Delivers the result of a reader lights request from Java to a managed listener under Mono. The
 * static block registers the single native method, and the constructor ties each direct instance
 * to a managed peer. The callback then relays its three arguments to that native method.
 */
package mono.com.solvilio.mobile.barcode.sdk;

public class ReaderDevice_OnLightsListenerImplementor
	extends Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.mobile.barcode.sdk.ReaderDevice.OnLightsListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLightsOnCompleted:(Lcom/solvilio/mobile/barcode/sdk/ReaderDevice;Ljava/lang/Boolean;Ljava/lang/Throwable;)V:GetOnLightsOnCompleted_Lcom_solvilio_mobile_barcode_sdk_ReaderDevice_Ljava_lang_Boolean_Ljava_lang_Throwable_Handler:Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice/IOnLightsListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice+IOnLightsListenerImplementor, AndroidDataManSDK.V2", ReaderDevice_OnLightsListenerImplementor.class, __md_methods);
	}


	public ReaderDevice_OnLightsListenerImplementor ()
	{
		super ();
		if (getClass () == ReaderDevice_OnLightsListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice+IOnLightsListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The on flag is a boxed Boolean that is never unboxed here, so a null value reaches the
	 * managed handler without throwing in this method.
	 */
	public void onLightsOnCompleted (com.solvilio.mobile.barcode.sdk.ReaderDevice device, java.lang.Boolean on, java.lang.Throwable error)
	{
		n_onLightsOnCompleted (device, on, error);
	}

	private native void n_onLightsOnCompleted (com.solvilio.mobile.barcode.sdk.ReaderDevice device, java.lang.Boolean on, java.lang.Throwable error);

	private java.util.ArrayList refList;
	/**
	 * Objects added here stay strongly referenced from Java until monodroidClearReferences runs.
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
