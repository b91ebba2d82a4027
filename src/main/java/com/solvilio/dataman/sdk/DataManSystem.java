package com.solvilio.dataman.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.util.Log;
import android.view.ViewGroup;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SDK's public class: one reader, reached through one connector. Commands go out as DMCC
 * lines; a reader thread splits what comes back into replies and results and hands them to the
 * listeners, on that thread.
 */
public class DataManSystem {
    private static final String TAG = "DataManSystem";
    private static final int DISCONNECT_WAIT_MS = 2000;
    /**
     * Caps a frame head, so bytes after "||" that never reach ']' are read at most to this length
     * and then go out as off-protocol bytes.
     */
    private static final int MAX_HEADER_LENGTH = 32;

    /**
     * A frame's head: a reply "||0[:id][status]", or a result "||[status]", "||::id[status]" and,
     * in response mode 2, "||::id:count[status]" or "||:::count[status]".
     */
    private static final Pattern FRAME_HEAD = Pattern.compile("\\|\\|(?:(0)(?::(\\d+))?|(?:::(\\d*)(?::(\\d+))?)?)\\[(\\d+)\\]");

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

    private final SystemConnectorBase mConnector;
    private Thread mReaderThread;
    /**
     * Ids start at 1 and only sendCommand raises them, under the object's lock.
     */
    private int mLastCommandId = 0;

    private volatile OnSystemWentOnlineListener mOnSystemWentOnlineListener;
    private volatile OnSystemWentOfflineListener mOnSystemWentOfflineListener;
    private volatile OnResponseReceivedListener mOnResponseReceivedListener;
    private volatile OnReadStringArrivedListener mOnReadStringArrivedListener;
    private volatile OnXmlResultArrivedListener mOnXmlResultArrivedListener;
    private volatile OnXmlStatisticsArrivedListener mOnXmlStatisticsArrivedListener;
    private volatile OnImageArrivedListener mOnImageArrivedListener;
    private volatile OnOffProtocolByteReceivedListener mOnOffProtocolByteReceivedListener;

    private DataManSystem(SystemConnectorBase connector) {
        mConnector = connector;
    }

    /**
     * The phone's camera as a reader. The context is the Activity that shows the preview in the
     * container; previewOptions are PreviewOption flags, and camera mode 3 takes the front camera.
     */
    public static DataManSystem createForPhoneCamera(Context context, int cameraMode, int previewOptions, ViewGroup previewContainer) {
        return new DataManSystem(new CameraConnector(context, cameraMode, previewOptions, previewContainer));
    }

    /** A reader behind the MXConnect companion app's service. */
    public static DataManSystem createForMXDevice(Context context, boolean fullDisconnect) {
        return new DataManSystem(new MXConnectServiceConnector(context, fullDisconnect));
    }

    /** A reader on USB (CDC) that the app has permission for. */
    public static DataManSystem createForUsbDevice(Context context, UsbDevice device) {
        return new DataManSystem(new UsbConnector(context, device));
    }

    /** Connects, starts the reader thread, then tells the online listener. */
    public void connect(int timeoutMs) throws Exception {
        mConnector.connect(timeoutMs);
        // The thread starts only after connect returns, so a failed connect leaves no thread and
        // tells no listener.
        mReaderThread = new Thread(this::readStream, TAG + " reader");
        mReaderThread.start();
        // A local copy, so the null check and the call use the same listener even if another is
        // set meanwhile.
        OnSystemWentOnlineListener listener = mOnSystemWentOnlineListener;
        if (listener != null) {
            listener.onSystemWentOnline(this);
        }
    }

    /** Disconnects and waits a while for the reader thread to see the stream end. */
    public void disconnect() throws Exception {
        mConnector.disconnect();
        Thread reader = mReaderThread;
        if (reader != null) {
            // A thread that has not ended in time is dropped here but may still run, and tell the
            // offline listener, later.
            reader.join(DISCONNECT_WAIT_MS);
            mReaderThread = null;
        }
    }

    /** Sends "||0:<id>;1>" + command + CRLF with a fresh id, and returns that id. */
    public synchronized int sendCommand(String command) throws Exception {
        int id = ++mLastCommandId;
        // The first command "GET DEVICE.TYPE" goes out as "||0:1;1>GET DEVICE.TYPE\r\n";
        // characters outside ASCII are sent as '?'.
        byte[] line = ("||0:" + id + ";1>" + command + "\r\n").getBytes(StandardCharsets.US_ASCII);
        mConnector.write(line, 0, line.length);
        return id;
    }

    /** Has the reader decode an image file (BMP, JPEG or PNG); the result comes back as any scan's. */
    public synchronized void scanImage(byte[] image) throws Exception {
        // Both writes hold the lock that sendCommand takes, so no other command line can fall
        // between the header and the image bytes.
        sendCommand("IMAGE.LOAD " + image.length);
        mConnector.write(image, 0, image.length);
    }

    public void setOnSystemWentOnlineListener(OnSystemWentOnlineListener listener) {
        mOnSystemWentOnlineListener = listener;
    }

    public void setOnSystemWentOfflineListener(OnSystemWentOfflineListener listener) {
        mOnSystemWentOfflineListener = listener;
    }

    public void setOnResponseReceivedListener(OnResponseReceivedListener listener) {
        mOnResponseReceivedListener = listener;
    }

    public void setOnReadStringArrivedListener(OnReadStringArrivedListener listener) {
        mOnReadStringArrivedListener = listener;
    }

    public void setOnXmlResultArrivedListener(OnXmlResultArrivedListener listener) {
        mOnXmlResultArrivedListener = listener;
    }

    public void setOnXmlStatisticsArrivedListener(OnXmlStatisticsArrivedListener listener) {
        mOnXmlStatisticsArrivedListener = listener;
    }

    public void setOnImageArrivedListener(OnImageArrivedListener listener) {
        mOnImageArrivedListener = listener;
    }

    public void setOnOffProtocolByteReceivedListener(OnOffProtocolByteReceivedListener listener) {
        mOnOffProtocolByteReceivedListener = listener;
    }

    /** Reads the connector until it ends (or fails), then tells the offline listener. */
    private void readStream() {
        // The pushback byte returns what followed a single '|'; the buffer saves a connector call
        // for every byte.
        PushbackInputStream in = new PushbackInputStream(new BufferedInputStream(new ConnectorStream()), 1);
        try {
            int b;
            while ((b = in.read()) >= 0) {
                if (b == '|') {
                    int next = in.read();
                    if (next == '|') {
                        readFrame(in);
                        continue;
                    }
                    // At the end of the stream there is nothing to put back, and the lone '|'
                    // still goes out below.
                    if (next >= 0) {
                        in.unread(next);
                    }
                }
                offProtocolByte((byte) b);
            }
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, "The stream ended: " + e);
        }
        OnSystemWentOfflineListener listener = mOnSystemWentOfflineListener;
        if (listener != null) {
            listener.onSystemWentOffline(this);
        }
    }

    /**
     * Reads one frame after its "||". A command reply's text ends at CRLF, as does a read
     * string's; XML results, statistics and images come as a line with their byte count and then
     * that many bytes. In response mode 2 the head counts the bytes of what follows it, the text
     * or the count line. Bytes that make no frame head go to the off-protocol listener.
     */
    private void readFrame(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        head.write('|');
        head.write('|');
        int b;
        do {
            b = in.read();
            if (b < 0) {
                throw new EOFException();
            }
            head.write(b);
        } while (b != ']' && head.size() < MAX_HEADER_LENGTH);
        Matcher frame = FRAME_HEAD.matcher(head.toString(StandardCharsets.ISO_8859_1));
        // ISO-8859-1 maps each byte to one char and back, so a head that fails to match is
        // replayed byte for byte, its "||" included.
        if (!frame.matches()) {
            for (byte raw : head.toByteArray()) {
                offProtocolByte(raw);
            }
            return;
        }
        int status = Integer.parseInt(frame.group(5));

        if (frame.group(1) != null) {
            // A reply head without an id gives id -1.
            int id = frame.group(2) == null ? -1 : Integer.parseInt(frame.group(2));
            // statusCode is null for a number the enum does not hold; the text is the rest of the
            // line.
            DmccResponse response = new DmccResponse(id, statusCode(status), readLine(in));
            OnResponseReceivedListener listener = mOnResponseReceivedListener;
            if (listener != null) {
                listener.onResponseReceived(this, response);
            }
            return;
        }

        // "||[1]" and "||:::12[1]" both give id -1.
        int id = frame.group(3) == null || frame.group(3).isEmpty() ? -1 : Integer.parseInt(frame.group(3));
        // In response mode 2 the counted bytes are taken first, whatever the status.
        String counted = frame.group(4) == null ? null : text(readBytes(in, Integer.parseInt(frame.group(4))));
        // A result with a status other than 1 to 4 is dropped: in mode 2 with its counted bytes;
        // otherwise nothing more is read, so its body reaches the off-protocol listener.
        if (status == DmccResponseStatusCode.READ_STRING.getValue()) {
            // Counted text may carry its CRLF; only one at the very end is removed.
            String text = counted == null ? readLine(in) : counted.replaceFirst("\r\n$", "");
            OnReadStringArrivedListener listener = mOnReadStringArrivedListener;
            if (listener != null) {
                listener.onReadStringArrived(this, id, text);
            }
        } else if (status == DmccResponseStatusCode.XML_RESULT.getValue()
                || status == DmccResponseStatusCode.XML_STATISTICS.getValue()
                || status == DmccResponseStatusCode.IMAGE.getValue()) {
            // A count line from readLine is not trimmed, so a space in it ends the reader.
            String count = counted == null ? readLine(in) : counted.trim();
            byte[] payload = readBytes(in, Integer.parseInt(count));
            dispatchResult(status, id, payload);
        }
    }

    private void dispatchResult(int status, int id, byte[] payload) {
        if (status == DmccResponseStatusCode.XML_RESULT.getValue()) {
            OnXmlResultArrivedListener listener = mOnXmlResultArrivedListener;
            if (listener != null) {
                listener.onXmlResultArrived(this, id, text(payload));
            }
        } else if (status == DmccResponseStatusCode.XML_STATISTICS.getValue()) {
            OnXmlStatisticsArrivedListener listener = mOnXmlStatisticsArrivedListener;
            if (listener != null) {
                listener.onXmlStatisticsArrived(this, text(payload));
            }
        } else {
            OnImageArrivedListener listener = mOnImageArrivedListener;
            if (listener != null) {
                // decodeByteArray gives null for bytes it cannot decode, and the listener then
                // gets null.
                listener.onImageArrived(this, id, BitmapFactory.decodeByteArray(payload, 0, payload.length));
            }
        }
    }

    private void offProtocolByte(byte value) {
        OnOffProtocolByteReceivedListener listener = mOnOffProtocolByteReceivedListener;
        if (listener != null) {
            listener.onOffProtocolByteReceived(this, value);
        }
    }

    private static DmccResponseStatusCode statusCode(int value) {
        for (DmccResponseStatusCode code : DmccResponseStatusCode.values()) {
            if (code.getValue() == value) {
                return code;
            }
        }
        return null;
    }

    /**
     * One char per byte, so no byte is lost or changed.
     */
    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /** The text up to CRLF, without it. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int previous = -1;
        int b;
        while ((b = in.read()) >= 0) {
            if (previous == '\r' && b == '\n') {
                // size - 1 drops the CR already written; the LF is never written. A CR or an LF on
                // its own stays in the text.
                return new String(line.toByteArray(), 0, line.size() - 1, StandardCharsets.ISO_8859_1);
            }
            line.write(b);
            previous = b;
        }
        throw new EOFException();
    }

    private static byte[] readBytes(InputStream in, int count) throws IOException {
        // readNBytes returns fewer bytes only at the end of the stream; a count of 0 reads
        // nothing.
        byte[] bytes = in.readNBytes(count);
        if (bytes.length < count) {
            throw new EOFException();
        }
        return bytes;
    }

    /** The connector as a stream; a read that got nothing is tried again, so only the end gives -1. */
    private final class ConnectorStream extends InputStream {
        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            // & 0xFF keeps the byte 0xFF from reading as -1, the end.
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) {
            int read;
            do {
                read = mConnector.read(buffer, offset, count);
            } while (read == 0 && count > 0);
            return read;
        }
    }
}
