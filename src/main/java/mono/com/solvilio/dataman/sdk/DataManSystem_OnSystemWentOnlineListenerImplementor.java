/*
 * Passes the online notification from a DataManSystem on to a managed listener through the Mono
 * runtime. Loading the class registers the native method, constructing an instance activates its
 * managed peer, and onSystemWentOnline forwards its argument to that peer.
 */
package mono.com.solvilio.dataman.sdk;

public class DataManSystem_OnSystemWentOnlineListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnSystemWentOnlineListener
{
	public static final String __md_methods;
	static {
		// Entries are colon-separated: native method name, JNI descriptor, handler getter and
		// managed invoker type, with each entry ending in a newline.
		__md_methods = 
			"n_onSystemWentOnline:(Lcom/solvilio/dataman/sdk/DataManSystem;)V:GetOnSystemWentOnline_Lcom_solvilio_dataman_sdk_DataManSystem_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnSystemWentOnlineListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnSystemWentOnlineListenerImplementor, AndroidDataManSDK.V2", DataManSystem_OnSystemWentOnlineListenerImplementor.class, __md_methods);
	}

	public DataManSystem_OnSystemWentOnlineListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class activates here, so a subclass is not bound to
		// this listener's managed type.
		if (getClass () == DataManSystem_OnSystemWentOnlineListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnSystemWentOnlineListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onSystemWentOnline (com.solvilio.dataman.sdk.DataManSystem p0)
	{
		n_onSystemWentOnline (p0);
	}

	private native void n_onSystemWentOnline (com.solvilio.dataman.sdk.DataManSystem p0);

	private java.util.ArrayList refList;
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
