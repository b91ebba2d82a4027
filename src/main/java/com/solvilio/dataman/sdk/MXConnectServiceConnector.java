/*
 * Links the SDK to a separate Android service by binding to it and exchanging Messenger messages.
 * connectImpl starts and binds the service, and onServiceConnected sends a register message that
 * carries a reply Messenger. The calling thread then waits on connectLock until MessageHandler
 * sees a connected or failed reply, or the timeout ends. Outgoing bytes go out as DATA messages,
 * while incoming DATA messages are appended to readBuffer on the handler's thread and drained by
 * readImpl under the same lock. terminate runs on a service loss, a DISCONNECTED reply or in
 * disconnectImpl; it marks the stream ended with readBufferPos -1 and wakes both kinds of waiter.
 */
package com.solvilio.dataman.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.solvilio.dataman.sdk.exceptions.MXConnectException;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * The MXConnectServiceConnector - provides access to a Solvilio device via MXConnect service
 *
 */
class MXConnectServiceConnector extends SystemConnectorBase {

    /**
     * Used by connectImpl when it is asked for a timeout of 0, in milliseconds.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 5000;
    private Context context;
    private final Object connectLock = new Object();
    private final Object readLock = new Object();
    /**
     * Set when the binding is established and cleared on unbind or service loss; disconnectImpl
     * does nothing while it is false.
     */
    private boolean isBound = false;
    /**
     * Set to true only by MessageHandler on a CONNECTED reply; connectImpl reads it after its wait
     * to decide success, and terminate clears it.
     */
    private boolean connected = false;
    private ServiceConnection serviceConnection;
    /**
     * Bytes received and not yet read, guarded by its own monitor because the handler thread
     * appends to it while readImpl drains it.
     */
    private ByteArrayOutputStream readBuffer = new ByteArrayOutputStream();
    /**
     * Index of the next unread byte in readBuffer; -1 after terminate marks the stream as ended
     * until connectImpl resets it to 0.
     */
    private int readBufferPos = 0;
    private Messenger mServiceMessenger;
    /**
     * Set as replyTo on the register and disconnect messages so the service can answer into
     * MessageHandler.
     */
    private Messenger mClientMessenger;
    /**
     * Passed to the service unchanged in the disconnect message.
     */
    private boolean fullDisconnect = false;

    MXConnectServiceConnector(Context context, boolean fullDisconnect) {
        serviceConnection = new ServiceConnection() {
            // Binding is done: the service binder is wrapped for sending, the reply Messenger is
            // built, and registering it is what leads the service to send back a connection
            // result.
            public void onServiceConnected(ComponentName className, IBinder service) {
                isBound = true;
                mServiceMessenger = new Messenger(service);
                mClientMessenger = new Messenger(new MessageHandler(MXConnectServiceConnector.this));
                registerEventReceiver();
            }

            // terminate wakes readers, which then return -1, and a waiting connectImpl, which then
            // fails because connected is false.
            public void onServiceDisconnected(ComponentName className) {
                mServiceMessenger = null;
                isBound = false;
                terminate();
            }
        };
        this.context = context;
        this.fullDisconnect = fullDisconnect;
    }

    @Override
    protected int connectImpl(int timeout) throws Exception {
        long startTime = System.currentTimeMillis();
        log("MXConnectServiceConnector.connectImpl", "timeout=" + timeout);
        if (timeout == 0)
            timeout = DEFAULT_CONNECT_TIMEOUT;
        // Data left from an earlier session is dropped and a -1 end mark from terminate is
        // cleared, so reads start fresh.
        synchronized (readBuffer) {
            readBufferPos = 0;
            readBuffer.reset();
        }
        ComponentName serviceComponentName = new ComponentName("com.solvilio.mxconnect", "com.solvilio.mxconnect.service.MXConnectService");
        Intent i = new Intent();
        i.setComponent(serviceComponentName);
        try {
            // startService returns null when no service matches the component, and that case is
            // turned into the not-installed error below.
            if (context.startService(i) != null) {
                context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
                log("MXConnectServiceConnector.connectImpl", "Service bound");
                synchronized (connectLock) {
                    // Released early by MessageHandler on a connected or failed reply, or by
                    // terminate; otherwise it returns after timeout ms with connected still false.
                    connectLock.wait(timeout);
                }
                if (!connected) {
                    log("MXConnectServiceConnector.connectImpl", "Connection has failed: The device might be busy or offline.");
                    throw new MXConnectException("The device might be busy or offline.");
                }
            } else {
                throw new MXConnectException("Unable to start service, please check, whether MXConnect app is installed on your device.");
            }
        } catch (InterruptedException e) {
            log("connectImpl", "Interrupted: " + e.getMessage());
            throw e;
        } catch (MXConnectException ce) {
            throw ce;
        } catch (Exception e) {
            throw new MXConnectException("Unable to connect to service, please check, whether the latest Solvilio QuickSetup app is installed on your device.");
        } finally {
            // A failed or timed-out attempt releases the binding so a later connectImpl can bind
            // again; the exception is still thrown after this runs.
            if (!connected) {
                unbindService();
            }
        }
        // Returns the elapsed milliseconds, e.g. about 120 if the connected reply arrived 120 ms
        // after the start.
        return (int) (System.currentTimeMillis() - startTime);
    }

    @Override
    protected void disconnectImpl() throws Exception {
        if (isBound) {
            log("MXConnectServiceConnector.disconnectImpl", "");
            // Tells the service which client package is leaving and whether fullDisconnect
            // applies.
            Message msg = Message.obtain(null, ServiceConstants.MESSAGE_ID_DISCONNECT, 0, 0);
            msg.replyTo = mClientMessenger;
            Bundle data = new Bundle();
            data.putString(ServiceConstants.EXTRA_CLIENT_PACKAGE_NAME, context.getApplicationContext().getPackageName());
            data.putBoolean(ServiceConstants.EXTRA_FULL_DISCONNECT, fullDisconnect);
            msg.setData(data);
            try {
                mServiceMessenger.send(msg);
            } catch (Exception e) {
                throw new MXConnectException(e.getMessage());
            } finally {
                // The binding is released only while still marked connected, but terminate runs in
                // every case, ending reads and clearing connected, even when send threw.
                if (connected) {
                    unbindService();
                }
                terminate();
            }
        }
    }

    @Override
    protected void writeImpl(byte[] bytes, int offset, int length) throws Exception {
        Bundle b = new Bundle();
        // A copy is made unless the slice is the whole array, which is then sent as it is.
        if (offset > 0 || length + offset < bytes.length) {
            b.putByteArray(ServiceConstants.EXTRA_DATA, Arrays.copyOfRange(bytes, offset, length + offset));
        } else {
            b.putByteArray(ServiceConstants.EXTRA_DATA, bytes);
        }
        // The service gets one DATA message per call carrying the slice bytes; the call returns
        // after a 1 ms pause and does not wait for any reply.
        sendMessageToServer(ServiceConstants.MESSAGE_ID_DATA, b);
        Thread.sleep(1);
    }

    @Override
    protected int readImpl(byte[] buffer, int offset, int maxLength) {
        return read(buffer, offset, maxLength, 0);
    }

    @Override
    protected int readImpl(byte[] buffer, int offset, int maxLength, int timeout) {
        // A zero-length request returns at once without waiting for data.
        if (maxLength == 0)
            return 0;
        log("MXConnectServiceConnector.readImpl", "timeout=" + timeout);
        try {
            while (true) {
                // readLock is held from the check until the wait, so data that arrives in between
                // is only notified once the reader waits, and no notification is lost.
                synchronized (readLock) {
                    synchronized (readBuffer) {
                        // -1 means terminate has run, so the stream has ended.
                        if (readBufferPos == -1)
                            return -1;
                        int readLen = feedBuffer(buffer, offset, maxLength);
                        if (readLen > 0) {
                            log("MXConnectServiceConnector.readImpl", "ReadLen " + readLen);
                            return readLen;
                        }
                    }
                    // With timeout 0 this waits until a notify from new data or terminate; after
                    // any wake-up the loop checks the buffer again.
                    readLock.wait(timeout);
                }
            }
        } catch (InterruptedException e) {
            // Interruption is reported as end of stream, the same value as after terminate.
            return -1;
        }
    }

    /**
     * Copies up to maxLength unread bytes and advances readBufferPos; the caller must hold the
     * readBuffer lock. E.g. with 10 bytes buffered, readBufferPos 4 and maxLength 8, readLen is
     * cut to 6, bytes 4 to 9 are copied, the position reaches 10, and the buffer is emptied and
     * rewound to 0. An empty buffer gives 0.
     */
    private int feedBuffer(byte[] buffer, int offset, int maxLength) {
        // toByteArray returns a copy of every byte held, already-read ones included, so
        // readBufferPos counts from the buffer start.
        byte[] bufferData = readBuffer.toByteArray();
        int readLen = maxLength;
        if (readBufferPos + readLen > bufferData.length) {
            readLen = bufferData.length - readBufferPos;
        }
        System.arraycopy(bufferData, readBufferPos, buffer, offset, readLen);
        readBufferPos += readLen;
        if (readBufferPos >= bufferData.length) {
            readBuffer.reset();
            readBufferPos = 0;
        }
        return readLen;
    }

    /**
     * Receives the service's replies; the weak reference lets the connector be collected while the
     * handler is still reachable from the reply Messenger, and messages arriving after that are
     * ignored.
     */
    private static class MessageHandler extends Handler {

        private WeakReference<MXConnectServiceConnector> weakConnector;

        public MessageHandler(MXConnectServiceConnector connector) {
            weakConnector = new WeakReference<>(connector);
        }

        @Override
        public void handleMessage(Message msg) {
            MXConnectServiceConnector connector = weakConnector.get();
            if (connector == null) return;
            switch (msg.what) {
                case ServiceConstants.MESSAGE_ID_CONNECTED:
                    // connected is set before the notify, so connectImpl sees true once its wait
                    // ends.
                    connector.connected = true;
                    synchronized (connector.connectLock) {
                        connector.connectLock.notify();
                    }
                    break;
                case ServiceConstants.MESSAGE_ID_DISCONNECTED:
                    connector.log("MXConnectServiceConnector.handleMessage", "disconnected");
                    // A service-side disconnect releases the binding and ends the stream, so any
                    // reader wakes with -1.
                    connector.unbindService();
                    connector.terminate();
                    break;
                case ServiceConstants.MESSAGE_ID_CONNECTION_FAILED:
                    connector.log("MXConnectServiceConnector.handleMessage", "Connection failed");
                    connector.connected = false;
                    synchronized (connector.connectLock) {
                        connector.connectLock.notify();
                    }
                    break;
                case ServiceConstants.MESSAGE_ID_DATA:
                    // A missing payload makes write fail; the error is only logged and readers are
                    // still woken, find nothing new and wait again.
                    byte[] data = msg.getData().getByteArray(ServiceConstants.EXTRA_DATA);
                    synchronized (connector.readBuffer) {
                        try {
                            connector.readBuffer.write(data);
                        } catch (Exception e) {
                            connector.log("MXConnectServiceConnector.handleMessage MESSAGE_ID_DATA", "Error " + e.getMessage());
                        }
                    }
                    if (data != null)
                        connector.log("MXConnectServiceConnector.handleMessage", "Read data len: " + data.length);
                    // Wakes one reader blocked in readImpl after the bytes are in the buffer.
                    synchronized (connector.readLock) {
                        connector.readLock.notify();
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    private void registerEventReceiver() {
        // Sent once per binding from onServiceConnected with this app's package name and the reply
        // Messenger. A send failure is only logged, so connectImpl then waits out its timeout.
        Message msg = Message.obtain(null, ServiceConstants.MESSAGE_ID_REGISTER_EVENT_RECEIVER, 0, 0);
        msg.replyTo = mClientMessenger;
        Bundle data = new Bundle();
        data.putString(ServiceConstants.EXTRA_CLIENT_PACKAGE_NAME, context.getApplicationContext().getPackageName());
        msg.setData(data);
        try {
            mServiceMessenger.send(msg);
        } catch (Exception e) {
            log("registerEventReceiver", "Failed to send message " + e.getMessage());
        }
    }

    /**
     * The -1 mark makes current and later readImpl calls return -1, and the notifies wake a
     * blocked reader and a waiting connectImpl.
     */
    private void terminate() {
        log("MXConnectServiceConnector.terminate", "");
        connected = false;
        synchronized (readBuffer) {
            readBufferPos = -1;
        }
        synchronized (readLock) {
            readLock.notify();
        }
        synchronized (connectLock) {
            connectLock.notify();
        }
    }

    private void unbindService() {
        if (null != serviceConnection) {
            try {
                // Errors from unbinding, such as when no binding exists, are ignored, so this can
                // be called more than once.
                context.unbindService(serviceConnection);
            } catch (Exception ignored) {

            }
            log("unbindService", "Service unbound");
        }
        isBound = false;
    }

    private void sendMessageToServer(int messageId, Bundle payload) throws RemoteException {
        // Unlike the register and disconnect messages, no replyTo is set here; a RemoteException
        // is logged and rethrown to writeImpl.
        Message msg = Message.obtain(null, messageId);
        if (payload != null) {
            msg.setData(payload);
        }
        try {
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            log("sendMessageToServer", "Failed to send message to remote " + e.getMessage());
            throw e;
        }
    }

    /**
     * Protocol shared with the service: ids 100 to 102 are sent from this class, while CONNECTED,
     * DISCONNECTED, CONNECTION_FAILED and DATA replies are handled in MessageHandler; the EXTRA
     * keys name Bundle entries.
     */
    interface ServiceConstants {
        int MESSAGE_ID_REGISTER_EVENT_RECEIVER = 100;
        int MESSAGE_ID_DISCONNECT = 101;
        int MESSAGE_ID_DATA = 102;
        int MESSAGE_ID_ISCONNECTED = 1004;
        int MESSAGE_ID_CONNECTED = 1001;
        int MESSAGE_ID_DISCONNECTED = 1002;
        int MESSAGE_ID_CONNECTION_FAILED = 1005;
        String EXTRA_CLIENT_PACKAGE_NAME = "package_name";
        String EXTRA_DATA = "data";
        String EXTRA_ERROR_MESSAGE = "errorMessage";
        String EXTRA_FULL_DISCONNECT = "full_disconnect";
    }
}
