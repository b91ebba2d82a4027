/*
 * Delivers DataManSystem read-string callbacks, an integer id and a string, from Java to a managed
 * handler through the Mono Android runtime. Registration happens once, when the class loads. Each
 * direct instance is then activated as a managed peer, and that peer's Java references live in
 * refList.
 */
package mono.com.solvilio.dataman.sdk;

public class DataManSystem_OnReadStringArrivedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnReadStringArrivedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReadStringArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;ILjava/lang/String;)V:GetOnReadStringArrived_Lcom_solvilio_dataman_sdk_DataManSystem_ILjava_lang_String_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnReadStringArrivedListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		// Binds n_onReadStringArrived to the managed type named here, which is the same name the
		// constructor activates.
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnReadStringArrivedListenerImplementor, AndroidDataManSDK.V2", DataManSystem_OnReadStringArrivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnReadStringArrivedListenerImplementor ()
	{
		super ();
		if (getClass () == DataManSystem_OnReadStringArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnReadStringArrivedListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onReadStringArrived (com.solvilio.dataman.sdk.DataManSystem system, int id, java.lang.String readString)
	{
		// The id and string reach the native method exactly as received, with no checking on the
		// Java side.
		n_onReadStringArrived (system, id, readString);
	}

	private native void n_onReadStringArrived (com.solvilio.dataman.sdk.DataManSystem system, int id, java.lang.String readString);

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
