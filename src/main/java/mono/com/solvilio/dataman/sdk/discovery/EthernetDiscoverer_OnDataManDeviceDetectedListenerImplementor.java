/*
 * Forwards the network discovery callback for each detected device from Java into a managed .NET
 * listener running under the Mono runtime. The static block registers the native method with the
 * runtime, and the constructor attaches a managed peer. The callback then hands its argument
 * unchanged to a native method whose body is that peer's handler.
 */
package mono.com.solvilio.dataman.sdk.discovery;

public class EthernetDiscoverer_OnDataManDeviceDetectedListenerImplementor
	extends Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.discovery.EthernetDiscoverer.OnDataManDeviceDetectedListener
{
	public static final String __md_methods;
	static {
		// Each entry gives the native method name, its JNI signature, the managed handler and the
		// invoker type with its assembly, separated by colons and ended by a newline.
		__md_methods = 
			"n_onDataManDeviceDetected:(Lcom/solvilio/dataman/sdk/cognamer/CogNamerDevice;)V:GetOnDataManDeviceDetected_Lcom_solvilio_dataman_sdk_cognamer_CogNamerDevice_Handler:Com.Solvilio.Dataman.Sdk.Discovery.EthernetDiscoverer/IOnDataManDeviceDetectedListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.Discovery.EthernetDiscoverer+IOnDataManDeviceDetectedListenerImplementor, AndroidDataManSDK.V2", EthernetDiscoverer_OnDataManDeviceDetectedListenerImplementor.class, __md_methods);
	}


	public EthernetDiscoverer_OnDataManDeviceDetectedListenerImplementor ()
	{
		super ();
		// Only a direct instance activates its managed peer here, so a subclass's own constructor
		// can activate a peer without this creating a second one.
		if (getClass () == EthernetDiscoverer_OnDataManDeviceDetectedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.Discovery.EthernetDiscoverer+IOnDataManDeviceDetectedListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onDataManDeviceDetected (com.solvilio.dataman.sdk.cognamer.CogNamerDevice device)
	{
		n_onDataManDeviceDetected (device);
	}

	private native void n_onDataManDeviceDetected (com.solvilio.dataman.sdk.cognamer.CogNamerDevice device);

	private java.util.ArrayList refList;
	/**
	 * The list keeps the added Java objects reachable from this peer until references are cleared.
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
