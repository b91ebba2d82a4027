/*
 * Stand-in for the MXConnect companion app's service and the reader behind it: a host and a
 * device that can't be had here. It speaks the app's Messenger protocol just far enough for
 * MXConnectServiceConnector: a registered client is told it is connected, each DMCC command line
 * it sends gets a NO_ERROR reply carrying the command's id, and a disconnect is answered.
 */
package com.solvilio.mxconnect.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MXConnectService extends Service {
    private static final String TAG = "MXConnectService";

    private static final int MESSAGE_ID_REGISTER_EVENT_RECEIVER = 100;
    private static final int MESSAGE_ID_DISCONNECT = 101;
    private static final int MESSAGE_ID_DATA = 102;
    private static final int MESSAGE_ID_CONNECTED = 1001;
    private static final int MESSAGE_ID_DISCONNECTED = 1002;
    private static final String EXTRA_DATA = "data";

    /** A DMCC command line, "||0:<id>;1>command"; group 1 is its id. */
    private static final Pattern COMMAND = Pattern.compile("\\|\\|0?:(\\d+);[^\\r\\n]*");

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this::handleMessage));
    private Messenger client;

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_ID_REGISTER_EVENT_RECEIVER:
                client = msg.replyTo;
                send(client, MESSAGE_ID_CONNECTED, null);
                return true;
            case MESSAGE_ID_DATA:
                byte[] data = msg.getData().getByteArray(EXTRA_DATA);
                Matcher command = COMMAND.matcher(new String(data, StandardCharsets.US_ASCII));
                StringBuilder replies = new StringBuilder();
                while (command.find()) {
                    replies.append("||0:").append(command.group(1)).append("[0]\r\n");
                }
                if (replies.length() > 0) {
                    Bundle reply = new Bundle();
                    reply.putByteArray(EXTRA_DATA, replies.toString().getBytes(StandardCharsets.US_ASCII));
                    send(client, MESSAGE_ID_DATA, reply);
                }
                return true;
            case MESSAGE_ID_DISCONNECT:
                send(msg.replyTo != null ? msg.replyTo : client, MESSAGE_ID_DISCONNECTED, null);
                client = null;
                return true;
            default:
                return false;
        }
    }

    private static void send(Messenger to, int what, Bundle data) {
        if (to == null) {
            return;
        }
        Message msg = Message.obtain(null, what);
        if (data != null) {
            msg.setData(data);
        }
        try {
            to.send(msg);
        } catch (RemoteException e) {
            Log.w(TAG, "The client is gone: " + e.getMessage());
        }
    }
}
