/*
 * Relays XML results from a DataManSystem, along with an int and a String, to a managed listener
 * through the Mono runtime. Registration in the static block binds n_onXmlResultArrived, and each
 * constructed instance gets a managed peer that receives the forwarded calls.
 */
package mono.com.solvilio.dataman.sdk;

public class DataManSystem_OnXmlResultArrivedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnXmlResultArrivedListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onXmlResultArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;ILjava/lang/String;)V:GetOnXmlResultArrived_Lcom_solvilio_dataman_sdk_DataManSystem_ILjava_lang_String_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnXmlResultArrivedListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnXmlResultArrivedListenerImplementor, AndroidDataManSDK.V2", DataManSystem_OnXmlResultArrivedListenerImplementor.class, __md_methods);
	}

	public DataManSystem_OnXmlResultArrivedListenerImplementor ()
	{
		super ();
		if (getClass () == DataManSystem_OnXmlResultArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnXmlResultArrivedListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onXmlResultArrived (com.solvilio.dataman.sdk.DataManSystem p0, int p1, java.lang.String p2)
	{
		n_onXmlResultArrived (p0, p1, p2);
	}

	private native void n_onXmlResultArrived (com.solvilio.dataman.sdk.DataManSystem p0, int p1, java.lang.String p2);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing empties the list but keeps it allocated, so later additions reuse it; if no
		// list exists yet, nothing happens.
		if (refList != null)
			refList.clear ();
	}
}
