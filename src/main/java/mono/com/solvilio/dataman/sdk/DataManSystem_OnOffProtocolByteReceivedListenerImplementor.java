/*
 * Routes single-byte DataManSystem callbacks, delivered as a Java byte, to a managed handler
 * through the Mono Android runtime. The static block registers the native method, and the
 * constructor activates the managed peer for direct instances. refList keeps referenced Java
 * objects reachable.
 */
package mono.com.solvilio.dataman.sdk;

public class DataManSystem_OnOffProtocolByteReceivedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnOffProtocolByteReceivedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The JNI signature ends in B)V, so the native method takes a DataManSystem and a signed
		// byte and returns nothing.
		__md_methods = 
			"n_onOffProtocolByteReceived:(Lcom/solvilio/dataman/sdk/DataManSystem;B)V:GetOnOffProtocolByteReceived_Lcom_solvilio_dataman_sdk_DataManSystem_BHandler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnOffProtocolByteReceivedListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnOffProtocolByteReceivedListenerImplementor, AndroidDataManSDK.V2", DataManSystem_OnOffProtocolByteReceivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnOffProtocolByteReceivedListenerImplementor ()
	{
		super ();
		if (getClass () == DataManSystem_OnOffProtocolByteReceivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnOffProtocolByteReceivedListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onOffProtocolByteReceived (com.solvilio.dataman.sdk.DataManSystem system, byte value)
	{
		n_onOffProtocolByteReceived (system, value);
	}

	private native void n_onOffProtocolByteReceived (com.solvilio.dataman.sdk.DataManSystem system, byte value);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing drops the strong references, so the listed objects can be collected once
		// nothing else holds them.
		if (refList != null)
			refList.clear ();
	}
}
