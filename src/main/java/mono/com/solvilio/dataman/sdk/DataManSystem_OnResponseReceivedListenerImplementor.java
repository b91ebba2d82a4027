/*
 * Passes DataManSystem response callbacks, each carrying a DmccResponse object, from Java into a
 * managed handler through the Mono Android runtime. The class registers its native method on load
 * and activates a managed peer for each direct instance. It stores Java references for that peer
 * in refList.
 */
package mono.com.solvilio.dataman.sdk;

public class DataManSystem_OnResponseReceivedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnResponseReceivedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onResponseReceived:(Lcom/solvilio/dataman/sdk/DataManSystem;Lcom/solvilio/dataman/sdk/DmccResponse;)V:GetOnResponseReceived_Lcom_solvilio_dataman_sdk_DataManSystem_Lcom_solvilio_dataman_sdk_DmccResponse_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnResponseReceivedListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnResponseReceivedListenerImplementor, AndroidDataManSDK.V2", DataManSystem_OnResponseReceivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnResponseReceivedListenerImplementor ()
	{
		super ();
		// Comparing against the exact class lets subclasses supply their own activation. The empty
		// strings and empty array describe a constructor call with no arguments.
		if (getClass () == DataManSystem_OnResponseReceivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnResponseReceivedListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onResponseReceived (com.solvilio.dataman.sdk.DataManSystem system, com.solvilio.dataman.sdk.DmccResponse response)
	{
		n_onResponseReceived (system, response);
	}

	private native void n_onResponseReceived (com.solvilio.dataman.sdk.DataManSystem system, com.solvilio.dataman.sdk.DmccResponse response);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// The ArrayList is raw and unsynchronized, so it accepts any object, including repeats.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
