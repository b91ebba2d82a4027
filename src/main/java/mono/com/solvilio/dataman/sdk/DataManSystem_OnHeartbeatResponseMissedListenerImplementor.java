/*
 * Receives DataManSystem heartbeat-missed callbacks in Java and passes each one to a managed
 * handler through the Mono Android runtime. Loading the class registers the native method. The
 * constructor links each instance to its managed peer. The reference list keeps Java objects
 * reachable while that peer needs them.
 */
package mono.com.solvilio.dataman.sdk;

public class DataManSystem_OnHeartbeatResponseMissedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnHeartbeatResponseMissedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onHeartbeatResponseMissed:(Lcom/solvilio/dataman/sdk/DataManSystem;)V:GetOnHeartbeatResponseMissed_Lcom_solvilio_dataman_sdk_DataManSystem_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnHeartbeatResponseMissedListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		// This must run before any instance calls n_onHeartbeatResponseMissed, because it binds
		// that native method to the managed handler named in __md_methods.
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnHeartbeatResponseMissedListenerImplementor, AndroidDataManSDK.V2", DataManSystem_OnHeartbeatResponseMissedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnHeartbeatResponseMissedListenerImplementor ()
	{
		super ();
		if (getClass () == DataManSystem_OnHeartbeatResponseMissedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnHeartbeatResponseMissedListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onHeartbeatResponseMissed (com.solvilio.dataman.sdk.DataManSystem system)
	{
		n_onHeartbeatResponseMissed (system);
	}

	private native void n_onHeartbeatResponseMissed (com.solvilio.dataman.sdk.DataManSystem system);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use and keeps duplicates. Its strong references stop these
		// objects from being collected until monodroidClearReferences runs.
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
