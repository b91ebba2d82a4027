/*
 * Bridges DataManSystem image-arrival callbacks to managed code. onImageArrived forwards the
 * system, the integer id and the Bitmap to a native method, which the Mono Android runtime binds
 * to a managed handler. Each instance is paired with a managed peer when it is constructed.
 */
package mono.com.solvilio.dataman.sdk;

public class DataManSystem_OnImageArrivedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.DataManSystem.OnImageArrivedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry ends with a newline and has colon-separated fields: the Java method name, the
		// JNI signature, then the managed handler getter and the invoker type.
		__md_methods = 
			"n_onImageArrived:(Lcom/solvilio/dataman/sdk/DataManSystem;ILandroid/graphics/Bitmap;)V:GetOnImageArrived_Lcom_solvilio_dataman_sdk_DataManSystem_ILandroid_graphics_Bitmap_Handler:Com.Solvilio.Dataman.Sdk.DataManSystem/IOnImageArrivedListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnImageArrivedListenerImplementor, AndroidDataManSDK.V2", DataManSystem_OnImageArrivedListenerImplementor.class, __md_methods);
	}


	public DataManSystem_OnImageArrivedListenerImplementor ()
	{
		super ();
		// Because of this exact-class check, activation runs only for direct instances, and a
		// subclass activates its own managed type instead. The empty signature matches the
		// no-argument constructor.
		if (getClass () == DataManSystem_OnImageArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.DataManSystem+IOnImageArrivedListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onImageArrived (com.solvilio.dataman.sdk.DataManSystem system, int id, android.graphics.Bitmap bitmap)
	{
		n_onImageArrived (system, id, bitmap);
	}

	private native void n_onImageArrived (com.solvilio.dataman.sdk.DataManSystem system, int id, android.graphics.Bitmap bitmap);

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
