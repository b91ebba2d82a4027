/*
 * Relays DataManSystem went-offline notifications from Java to a managed handler through the Mono
 * Android runtime. The callback carries only the system, which is forwarded unchanged to a native
 * method bound when the class loads.
 */
package mono.com.solvilio.dataman.sdk;

public class DataManSystem_OnSystemWentOfflineListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnSystemWentOfflineListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSystemWentOffline:(Lcom/solvilio/dataman/sdk/DataManSystem;)V:GetOnSystemWentOffline_Lcom_solvilio_dataman_sdk_DataManSystem_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnSystemWentOfflineListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnSystemWentOfflineListenerImplementor, AndroidDataManSDK.V2", DataManSystem_OnSystemWentOfflineListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnSystemWentOfflineListenerImplementor ()
	{
		super ();
		// Direct instances get a managed peer here, while subclasses activate their own managed
		// type instead.
		if (getClass () == DataManSystem_OnSystemWentOfflineListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnSystemWentOfflineListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onSystemWentOffline (com.solvilio.dataman.sdk.DataManSystem system)
	{
		// Returns only after the native call, and so the managed handler, has finished.
		n_onSystemWentOffline (system);
	}

	private native void n_onSystemWentOffline (com.solvilio.dataman.sdk.DataManSystem system);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created when the first reference is added and is then reused, even after
		// clearing.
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
