/*
 * Routes three reader event callbacks from Java into a single managed listener under Mono:
 * availability changes, connection state changes and received read results. The static block
 * registers all three native methods in one string, and the constructor attaches one managed peer
 * that serves all of them. Each public callback forwards its arguments unchanged to its own native
 * method, so the three events share the one peer but no state on the Java side.
 */
package mono.com.solvilio.mobile.barcode.sdk;

public class ReaderDevice_ReaderDeviceListenerImplementor
	extends Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.mobile.barcode.sdk.ReaderDevice.ReaderDeviceListener
{
	public static final String __md_methods;
	static {
		// The string lists three newline-terminated entries, one for each native method, all
		// naming the same invoker type.
		__md_methods = 
			"n_onAvailabilityChanged:(Lcom/solvilio/mobile/barcode/sdk/ReaderDevice;)V:GetOnAvailabilityChanged_Lcom_solvilio_mobile_barcode_sdk_ReaderDevice_Handler:Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice/IReaderDeviceListenerInvoker, AndroidDataManSDK.V2\n" +
			"n_onConnectionStateChanged:(Lcom/solvilio/mobile/barcode/sdk/ReaderDevice;)V:GetOnConnectionStateChanged_Lcom_solvilio_mobile_barcode_sdk_ReaderDevice_Handler:Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice/IReaderDeviceListenerInvoker, AndroidDataManSDK.V2\n" +
			"n_onReadResultReceived:(Lcom/solvilio/mobile/barcode/sdk/ReaderDevice;Lcom/solvilio/mobile/barcode/sdk/ReadResults;)V:GetOnReadResultReceived_Lcom_solvilio_mobile_barcode_sdk_ReaderDevice_Lcom_solvilio_mobile_barcode_sdk_ReadResults_Handler:Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice/IReaderDeviceListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		// Registration must run before any native method below is called, because it binds each
		// one to its managed handler.
		mono.android.Runtime.register ("Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice+IReaderDeviceListenerImplementor, AndroidDataManSDK.V2", ReaderDevice_ReaderDeviceListenerImplementor.class, __md_methods);
	}


	public ReaderDevice_ReaderDeviceListenerImplementor ()
	{
		super ();
		// Skipping activation for subclasses avoids a second managed peer when a subclass
		// constructor activates its own.
		if (getClass () == ReaderDevice_ReaderDeviceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Mobile.Barcode.Sdk.ReaderDevice+IReaderDeviceListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Only the device is passed, so the managed handler must read the new availability from that
	 * object.
	 */
	public void onAvailabilityChanged (com.solvilio.mobile.barcode.sdk.ReaderDevice device)
	{
		n_onAvailabilityChanged (device);
	}

	private native void n_onAvailabilityChanged (com.solvilio.mobile.barcode.sdk.ReaderDevice device);


	/**
	 * As with availability, the new connection state is not passed and must be read from the
	 * device.
	 */
	public void onConnectionStateChanged (com.solvilio.mobile.barcode.sdk.ReaderDevice device)
	{
		n_onConnectionStateChanged (device);
	}

	private native void n_onConnectionStateChanged (com.solvilio.mobile.barcode.sdk.ReaderDevice device);


	/**
	 * The device and its results are passed together so the handler can tell which reader produced
	 * them.
	 */
	public void onReadResultReceived (com.solvilio.mobile.barcode.sdk.ReaderDevice device, com.solvilio.mobile.barcode.sdk.ReadResults results)
	{
		n_onReadResultReceived (device, results);
	}

	private native void n_onReadResultReceived (com.solvilio.mobile.barcode.sdk.ReaderDevice device, com.solvilio.mobile.barcode.sdk.ReadResults results);

	private java.util.ArrayList refList;
	/**
	 * This list and monodroidClearReferences are the only Java-side state, and the three callbacks
	 * never touch it.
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
