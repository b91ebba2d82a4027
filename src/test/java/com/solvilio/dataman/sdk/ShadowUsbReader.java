package com.solvilio.dataman.sdk;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A USB reader on the far side of the connection: each DMCC command line sent OUT gets a NO_ERROR
 * reply with its id on the next IN transfers, which wait for data until the connection closes.
 * Once the reader is unplugged (gone from the UsbManager), OUT transfers fail.
 */
@Implements(UsbDeviceConnection.class)
public class ShadowUsbReader extends ShadowUsbDeviceConnection {
    /**
     * "||0:7;1>GET DEVICE.TYPE" matches with id 7 and is answered "||0:7[0]\r\n"; the 0 before the
     * colon is optional.
     */
    private static final Pattern COMMAND = Pattern.compile("\\|\\|0?:(\\d+);[^\\r\\n]*");

    private final ByteArrayOutputStream replies = new ByteArrayOutputStream();
    private boolean closed = false;

    @Implementation
    @Override
    protected synchronized int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
            // An empty device list stands for an unplugged reader; -1 is the result the connector
            // reports as a write failure.
            if (usb.getDeviceList().isEmpty()) {
                return -1;
            }
            Matcher command = COMMAND.matcher(new String(buffer, 0, length, StandardCharsets.US_ASCII));
            while (command.find()) {
                replies.writeBytes(("||0:" + command.group(1) + "[0]\r\n").getBytes(StandardCharsets.US_ASCII));
            }
            notifyAll();
            return length;
        }
        try {
            // The loop rechecks after every wakeup, spurious ones included.
            while (replies.size() == 0 && !closed) {
                wait();
            }
        } catch (InterruptedException e) {
            return -1;
        }
        // After close, IN transfers fail even with replies still pending.
        if (closed) {
            return -1;
        }
        byte[] pending = replies.toByteArray();
        // A longer reply goes out over several transfers: 10 pending bytes and a length of 4 give
        // 4 now and keep 6.
        int count = Math.min(length, pending.length);
        System.arraycopy(pending, 0, buffer, 0, count);
        replies.reset();
        replies.writeBytes(Arrays.copyOfRange(pending, count, pending.length));
        return count;
    }

    @Implementation
    protected synchronized void close() {
        closed = true;
        notifyAll();
    }
}
