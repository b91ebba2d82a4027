package com.solvilio.dataman.sdk;

import android.graphics.Bitmap;

/**
 * The SDK's public class: one reader, reached through one connector.
 */
public class DataManSystem {

    public interface OnSystemWentOnlineListener {
        void onSystemWentOnline(DataManSystem system);
    }

    public interface OnSystemWentOfflineListener {
        void onSystemWentOffline(DataManSystem system);
    }

    public interface OnResponseReceivedListener {
        void onResponseReceived(DataManSystem system, DmccResponse response);
    }

    public interface OnReadStringArrivedListener {
        void onReadStringArrived(DataManSystem system, int id, String readString);
    }

    public interface OnXmlResultArrivedListener {
        void onXmlResultArrived(DataManSystem system, int id, String xml);
    }

    public interface OnXmlStatisticsArrivedListener {
        void onXmlStatisticsArrived(DataManSystem system, String xml);
    }

    public interface OnImageArrivedListener {
        void onImageArrived(DataManSystem system, int id, Bitmap bitmap);
    }

    public interface OnOffProtocolByteReceivedListener {
        void onOffProtocolByteReceived(DataManSystem system, byte value);
    }

    public interface OnHeartbeatResponseMissedListener {
        void onHeartbeatResponseMissed(DataManSystem system);
    }

    public interface OnLiveImageArrivedListener {
        void onLiveImageArrived(DataManSystem system, Bitmap bitmap);
    }

    public interface OnImageGraphicsArrivedListener {
        void onImageGraphicsArrived(DataManSystem system, int id, String graphics);
    }

    public interface OnTrainingResultArrivedListener {
        void onTrainingResultArrived(DataManSystem system, String result);
    }

    public interface OnStatusEventArrivedListener {
        void onStatusEventArrived(DataManSystem system, String event);
    }
}
