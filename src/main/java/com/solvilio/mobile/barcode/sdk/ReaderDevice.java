package com.solvilio.mobile.barcode.sdk;

/**
 * Only the listener types that Xamarin's wrappers implement; nothing here produces reader-device
 * events yet.
 */
public class ReaderDevice {

    /** Named by OnSymbologyListener; no symbology is listed until a caller needs one. */
    public enum Symbology {
    }

    /**
     * Every callback carries its device, so one listener can serve several devices.
     */
    public interface ReaderDeviceListener {
        void onAvailabilityChanged(ReaderDevice device);

        void onConnectionStateChanged(ReaderDevice device);

        void onReadResultReceived(ReaderDevice device, ReadResults results);
    }

    public interface OnConnectionCompletedListener {
        void onConnectionCompleted(ReaderDevice device, Throwable error);
    }

    /**
     * level is a primitive int, so it cannot be null.
     */
    public interface OnDeviceBatteryLevelListener {
        void onDeviceBatteryLevelReceived(ReaderDevice device, int level, Throwable error);
    }

    /**
     * on is a boxed Boolean, so an implementer must allow for null.
     */
    public interface OnLightsListener {
        void onLightsOnCompleted(ReaderDevice device, Boolean on, Throwable error);
    }

    public interface OnResetConfigListener {
        void onResetConfigCompleted(ReaderDevice device, Throwable error);
    }

    /**
     * Symbology has no constants, so the only symbology value that can arrive is null.
     */
    public interface OnSymbologyListener {
        void onSymbologyEnabled(ReaderDevice device, Symbology symbology, Boolean enabled, Throwable error);
    }
}
