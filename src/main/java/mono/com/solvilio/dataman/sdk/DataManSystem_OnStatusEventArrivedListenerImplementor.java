/*
 * Hands DataManSystem status-event callbacks, each a system plus an event string, to a managed
 * handler through the Mono Android runtime. The static block binds the native method once per
 * class load. Construction links each direct instance to a managed peer.
 */
package mono.com.solvilio.dataman.sdk;

public class DataManSystem_OnStatusEventArrivedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnStatusEventArrivedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onStatusEventArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;Ljava/lang/String;)V:GetOnStatusEventArrived_Lcom_solvilio_dataman_sdk_DataManSystem_Ljava_lang_String_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnStatusEventArrivedListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnStatusEventArrivedListenerImplementor, AndroidDataManSDK.V2", DataManSystem_OnStatusEventArrivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnStatusEventArrivedListenerImplementor ()
	{
		super ();
		// A subclass does not reach Activate here, so creating its managed counterpart is left to
		// its own constructor.
		if (getClass () == DataManSystem_OnStatusEventArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnStatusEventArrivedListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onStatusEventArrived (com.solvilio.dataman.sdk.DataManSystem system, java.lang.String event)
	{
		// The native call runs the managed handler on whichever thread invoked this listener
		// method.
		n_onStatusEventArrived (system, event);
	}

	private native void n_onStatusEventArrived (com.solvilio.dataman.sdk.DataManSystem system, java.lang.String event);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Objects added here stay strongly reachable from this listener until
		// monodroidClearReferences empties the list.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
