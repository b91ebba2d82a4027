package com.solvilio.dataman.sdk.cognamer.packets;

/**
 * A CogNamer packet; named by Xamarin's wrapper, nothing produces one yet.
 */
public class CogNamerPacket {
}
