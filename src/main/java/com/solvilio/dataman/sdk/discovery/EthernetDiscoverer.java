package com.solvilio.dataman.sdk.discovery;

import com.solvilio.dataman.sdk.cognamer.CogNamerDevice;

/**
 * Only its listener type is named, by Xamarin's wrapper; nothing here discovers devices yet.
 */
public class EthernetDiscoverer {

    /**
     * Receives each detected device; nothing in this class calls it.
     */
    public interface OnDataManDeviceDetectedListener {
        void onDataManDeviceDetected(CogNamerDevice device);
    }
}
