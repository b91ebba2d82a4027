/*
 * Carries DataManSystem live-image callbacks from Java into managed code through the Mono Android
 * runtime. onLiveImageArrived takes the system and a Bitmap, with no id, and hands both to a
 * native method that is registered when the class loads.
 */
package mono.com.solvilio.dataman.sdk;

public class DataManSystem_OnLiveImageArrivedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnLiveImageArrivedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLiveImageArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;Landroid/graphics/Bitmap;)V:GetOnLiveImageArrived_Lcom_solvilio_dataman_sdk_DataManSystem_Landroid_graphics_Bitmap_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnLiveImageArrivedListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnLiveImageArrivedListenerImplementor, AndroidDataManSDK.V2", DataManSystem_OnLiveImageArrivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnLiveImageArrivedListenerImplementor ()
	{
		super ();
		// Only a direct instance calls TypeManager.Activate here. A subclass's constructor handles
		// activation for its own managed type, so no second managed peer is created.
		if (getClass () == DataManSystem_OnLiveImageArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnLiveImageArrivedListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onLiveImageArrived (com.solvilio.dataman.sdk.DataManSystem system, android.graphics.Bitmap bitmap)
	{
		n_onLiveImageArrived (system, bitmap);
	}

	private native void n_onLiveImageArrived (com.solvilio.dataman.sdk.DataManSystem system, android.graphics.Bitmap bitmap);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Because the list is created lazily, an instance that never receives a reference never
		// allocates one.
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
