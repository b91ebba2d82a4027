/*
 * Delivers each CogNamer packet and the socket address it came from to a managed listener through
 * the Mono runtime. Static registration binds n_onCogNamerPacketArrived at class load, the
 * constructor activates the managed peer for exact instances, and the monodroid reference methods
 * keep Java objects reachable alongside this peer.
 */
package mono.com.solvilio.dataman.sdk.cognamer;

public class CogNamerListener_OnCogNamerPacketArrivedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.solvilio.dataman.sdk.cognamer.CogNamerListener.OnCogNamerPacketArrivedListener
{
	public static final String __md_methods;
	static {
		// The descriptor lists CogNamerPacket and then InetSocketAddress, the same order as the
		// native method's parameters.
		__md_methods = 
			"n_onCogNamerPacketArrived:(Lcom/solvilio/dataman/sdk/cognamer/packets/CogNamerPacket;Ljava/net/InetSocketAddress;)V:GetOnCogNamerPacketArrived_Lcom_solvilio_dataman_sdk_cognamer_packets_CogNamerPacket_Ljava_net_InetSocketAddress_Handler:Com.Solvilio.Dataman.Sdk.Cognamer.CogNamerListener/IOnCogNamerPacketArrivedListenerInvoker, AndroidDataManSDK.V2\n" +
			"";
		mono.android.Runtime.register ("Com.Solvilio.Dataman.Sdk.Cognamer.CogNamerListener+IOnCogNamerPacketArrivedListenerImplementor, AndroidDataManSDK.V2", CogNamerListener_OnCogNamerPacketArrivedListenerImplementor.class, __md_methods);
	}

	public CogNamerListener_OnCogNamerPacketArrivedListenerImplementor ()
	{
		super ();
		if (getClass () == CogNamerListener_OnCogNamerPacketArrivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Solvilio.Dataman.Sdk.Cognamer.CogNamerListener+IOnCogNamerPacketArrivedListenerImplementor, AndroidDataManSDK.V2", "", this, new java.lang.Object[] {  });
	}


	public void onCogNamerPacketArrived (com.solvilio.dataman.sdk.cognamer.packets.CogNamerPacket p0, java.net.InetSocketAddress p1)
	{
		// The packet and its source address are forwarded together and unchanged, so the managed
		// handler can see which endpoint sent it.
		n_onCogNamerPacketArrived (p0, p1);
	}

	private native void n_onCogNamerPacketArrived (com.solvilio.dataman.sdk.cognamer.packets.CogNamerPacket p0, java.net.InetSocketAddress p1);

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
