package com.solvilio.dataman.sdk.cognamer;

import com.solvilio.dataman.sdk.cognamer.packets.CogNamerPacket;

import java.net.InetSocketAddress;

/**
 * Only its listener type is named, by Xamarin's wrapper; nothing here receives CogNamer packets yet.
 */
public class CogNamerListener {

    /**
     * Gives each packet with the address it came from; nothing here calls it.
     */
    public interface OnCogNamerPacketArrivedListener {
        void onCogNamerPacketArrived(CogNamerPacket packet, InetSocketAddress sender);
    }
}
