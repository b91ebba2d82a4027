/*
 * Forwards training results from a DataManSystem, with their String payload, to a managed listener
 * via the Mono runtime. The static initializer runs once at class load and registers
 * n_onTrainingResultArrived, so its binding exists before any instance can call it; the
 * constructor then activates the managed peer.
 */
package mono.com.solvilio.dataman.sdk;

public class DataManSystem_OnTrainingResultArrivedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnTrainingResultArrivedListener
{
	public static final String __md_methods;
	static {
		// The descriptor "(Lcom/solvilio/dataman/sdk/DataManSystem;Ljava/lang/String;)V" must stay
		// in step with n_onTrainingResultArrived's parameters, or registration binds the wrong
		// method.
		__md_methods = 
			"n_onTrainingResultArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;Ljava/lang/String;)V:GetOnTrainingResultArrived_Lcom_solvilio_dataman_sdk_DataManSystem_Ljava_lang_String_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnTrainingResultArrivedListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnTrainingResultArrivedListenerImplementor, AndroidDataManSDK.V2", DataManSystem_OnTrainingResultArrivedListenerImplementor.class, __md_methods);
	}

	public DataManSystem_OnTrainingResultArrivedListenerImplementor ()
	{
		super ();
		// The exact-class check keeps subclasses from being activated as this managed type.
		if (getClass () == DataManSystem_OnTrainingResultArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnTrainingResultArrivedListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onTrainingResultArrived (com.solvilio.dataman.sdk.DataManSystem p0, java.lang.String p1)
	{
		// Both arguments pass through unchanged; null values are not checked here and reach the
		// managed side as they are.
		n_onTrainingResultArrived (p0, p1);
	}

	private native void n_onTrainingResultArrived (com.solvilio.dataman.sdk.DataManSystem p0, java.lang.String p1);

	private java.util.ArrayList refList;
	/**
	 * The list is created on first use, and its entries stay reachable from Java until
	 * monodroidClearReferences empties it.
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
