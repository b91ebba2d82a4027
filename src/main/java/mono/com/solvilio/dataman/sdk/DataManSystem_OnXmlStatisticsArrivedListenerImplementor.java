/*
 * Hands XML statistics from a DataManSystem, as a String, to a managed listener over the Mono
 * runtime. The class registers its native method when loaded, the constructor activates the
 * matching managed peer, and onXmlStatisticsArrived delegates straight to the native bridge.
 */
package mono.com.solvilio.dataman.sdk;

public class DataManSystem_OnXmlStatisticsArrivedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnXmlStatisticsArrivedListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onXmlStatisticsArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;Ljava/lang/String;)V:GetOnXmlStatisticsArrived_Lcom_solvilio_dataman_sdk_DataManSystem_Ljava_lang_String_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnXmlStatisticsArrivedListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		// Registration maps this Java class to the managed implementor type named in the string,
		// using the method table above.
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnXmlStatisticsArrivedListenerImplementor, AndroidDataManSDK.V2", DataManSystem_OnXmlStatisticsArrivedListenerImplementor.class, __md_methods);
	}

	public DataManSystem_OnXmlStatisticsArrivedListenerImplementor ()
	{
		super ();
		if (getClass () == DataManSystem_OnXmlStatisticsArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnXmlStatisticsArrivedListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onXmlStatisticsArrived (com.solvilio.dataman.sdk.DataManSystem p0, java.lang.String p1)
	{
		// No work is done on the Java side; any effect comes from the managed handler.
		n_onXmlStatisticsArrived (p0, p1);
	}

	private native void n_onXmlStatisticsArrived (com.solvilio.dataman.sdk.DataManSystem p0, java.lang.String p1);

	private java.util.ArrayList refList;
	/**
	 * Objects added here are held until they are cleared.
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
