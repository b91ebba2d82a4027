/*
 * Carries a reader's battery level reply from Java into a managed listener through a native method
 * bound to a Mono peer. The static registration names the handler that supplies the native body,
 * and the constructor creates the matching managed object. The callback forwards the device, the
 * level and the error object as received.
 */
package mono.com.solvilio.mobile.barcode.sdk;

public class ReaderDevice_OnDeviceBatteryLevelListenerImplementor
	extends Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.mobile.barcode.sdk.ReaderDevice.OnDeviceBatteryLevelListener
{
	public static final String __md_methods;
	static {
		// The "I" in the signature is the primitive int level, placed between the device and the
		// error object.
		__md_methods = 
			"n_onDeviceBatteryLevelReceived:(Lcom/solvilio/mobile/barcode/sdk/ReaderDevice;ILjava/lang/Throwable;)V:GetOnDeviceBatteryLevelReceived_Lcom_solvilio_mobile_barcode_sdk_ReaderDevice_ILjava_lang_Throwable_Handler:Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice/IOnDeviceBatteryLevelListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice+IOnDeviceBatteryLevelListenerImplementor, AndroidDataManSDK.V2", ReaderDevice_OnDeviceBatteryLevelListenerImplementor.class, __md_methods);
	}


	public ReaderDevice_OnDeviceBatteryLevelListenerImplementor ()
	{
		super ();
		if (getClass () == ReaderDevice_OnDeviceBatteryLevelListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice+IOnDeviceBatteryLevelListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The level is passed on unchecked, so any range rule belongs to the managed handler.
	 */
	public void onDeviceBatteryLevelReceived (com.solvilio.mobile.barcode.sdk.ReaderDevice device, int level, java.lang.Throwable error)
	{
		n_onDeviceBatteryLevelReceived (device, level, error);
	}

	private native void n_onDeviceBatteryLevelReceived (com.solvilio.mobile.barcode.sdk.ReaderDevice device, int level, java.lang.Throwable error);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing empties the list but keeps it allocated, and it does nothing if no reference was
	 * ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
