/*
 * Forwards DataManSystem image-graphics callbacks, an integer id plus a graphics string, from Java
 * into a managed handler through the Mono Android runtime. The static block binds the native
 * method, the constructor creates the managed peer, and refList holds Java references on that
 * peer's behalf.
 */
package mono.com.solvilio.dataman.sdk;

public class DataManSystem_OnImageGraphicsArrivedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnImageGraphicsArrivedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onImageGraphicsArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;ILjava/lang/String;)V:GetOnImageGraphicsArrived_Lcom_solvilio_dataman_sdk_DataManSystem_ILjava_lang_String_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnImageGraphicsArrivedListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnImageGraphicsArrivedListenerImplementor, AndroidDataManSDK.V2", DataManSystem_OnImageGraphicsArrivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnImageGraphicsArrivedListenerImplementor ()
	{
		super ();
		if (getClass () == DataManSystem_OnImageGraphicsArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnImageGraphicsArrivedListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onImageGraphicsArrived (com.solvilio.dataman.sdk.DataManSystem system, int id, java.lang.String graphics)
	{
		// Arguments pass through unchanged, including a null graphics string. Any handling happens
		// in the managed method that the native call reaches.
		n_onImageGraphicsArrived (system, id, graphics);
	}

	private native void n_onImageGraphicsArrived (com.solvilio.dataman.sdk.DataManSystem system, int id, java.lang.String graphics);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Leaves the list allocated but empty. If no reference was ever added, it does nothing.
		if (refList != null)
			refList.clear ();
	}
}
