/*
 * Talks to a USB device that has a CDC communication interface and a CDC data interface, using raw
 * control and bulk transfers through Android's USB host API. connectImpl first calls findEndpoints
 * to pick the bulk-in and bulk-out endpoints, then opens the device and claims the data interface.
 * It then clears a halt on either endpoint if its status shows one and sets the control line state
 * on the communication interface, all within one timeout budget. writeImpl and readImpl use the
 * opened connection, which disconnectImpl resets and closes.
 */
package com.solvilio.dataman.sdk;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

class UsbConnector extends SystemConnectorBase {

    /**
     * The request codes are standard USB and CDC requests; the REQUEST_TYPE values are the
     * recipient bits of bmRequestType.
     */
    private static final int REQUEST_GET_STATUS = 0x00;
    private static final int REQUEST_CLEAR_FEATURE = 0x01;
    private static final int REQUEST_TYPE_INTERFACE = 0x01;
    private static final int REQUEST_TYPE_ENDPOINT = 0x02;
    private static final int REQUEST_SET_CONTROL_LINE_STATE = 0x22;

    /**
     * These match UsbEndpoint.getDirection values: 0 for host to device, 0x80 for device to host.
     */
    private static final int OUTPUT_ENDPOINT_DIRECTION_MASK = 0x00;
    private static final int INPUT_ENDPOINT_DIRECTION_MASK = 0x80;

    private UsbDevice mDevice;
    private UsbEndpoint mInputEndpoint;
    private UsbEndpoint mOutputEndpoint;
    private UsbDeviceConnection mConnection;
    private UsbManager mUsbManager;
    private UsbInterface mInterface;
    /**
     * Index of the communication-class interface, sent as wIndex in the line state request; it
     * stays 0 if no such interface is found.
     */
    private int mCommClassInterfaceIndex;

    UsbConnector(Context context, UsbDevice device) {
        mDevice = device;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /**
     * Scans every interface, and where several share a class the last one wins. Endpoints are
     * taken from the CDC data interface by direction, and success needs both. This is also what
     * sets mInterface, which connectImpl claims.
     */
    private boolean findEndpoints() {
        boolean success = false;
        for (int i = 0; i < mDevice.getInterfaceCount(); i++) {
            if (mDevice.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                mCommClassInterfaceIndex = i;
            }
            if (mDevice.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                mInterface = mDevice.getInterface(i);
                for (int j = 0; j < mInterface.getEndpointCount(); j++) {
                    switch (mInterface.getEndpoint(j).getDirection()) {
                    case OUTPUT_ENDPOINT_DIRECTION_MASK:
                        mOutputEndpoint = mInterface.getEndpoint(j);
                        break;
                    case INPUT_ENDPOINT_DIRECTION_MASK:
                        mInputEndpoint = mInterface.getEndpoint(j);
                        break;
                    }
                }
            }
        }
        if (mInputEndpoint != null && mOutputEndpoint != null) {
            success = true;
        }
        return success;
    }

    @Override
    protected int connectImpl(int timeout) throws Exception {

        if (!findEndpoints()) {
            mConnectionState = ConnectionState.Disconnected;
            log("UsbConnector.connect", "Endpoints not found.");
            throw new IOException("Endpoints not found.");
        }

        // openDevice returns null when the app lacks permission for the device, which is reported
        // here as a SecurityException.
        mConnection = mUsbManager.openDevice(mDevice);
        if (mConnection == null) {
            mConnectionState = ConnectionState.Disconnected;
            throw new SecurityException("Permission denied for the device.");
        }
        // Passing true lets the claim detach a kernel driver bound to the interface.
        if (!mConnection.claimInterface(mInterface, true)) {
            mConnectionState = ConnectionState.Disconnected;
            log("UsbConnector.connect", "Interface could not be claimed.");
            throw new IOException("Interface could not be claimed.");
        }
        Date startTime = new Date();
        byte[] response = new byte[2];
        // Each control transfer gets the time left in the overall budget, and 0 is kept as 0 for
        // no limit; e.g. with timeout 1000 and 300 ms gone, the next transfer gets 700. A spent
        // budget still gives 1 ms, since 0 or less would mean no limit.
        int curTimeout = timeout == 0 ? 0 : Math.max(1, timeout - (int) (new Date().getTime() - startTime.getTime()));
        // GET_STATUS on the bulk-out endpoint, addressed in wIndex by direction bit plus number;
        // bit 0 of the two-byte reply is the halt flag. A failed status request is not an error,
        // and the halt check is then skipped.
        int result = mConnection.controlTransfer(UsbConstants.USB_DIR_IN | REQUEST_TYPE_ENDPOINT, REQUEST_GET_STATUS, 0,
                UsbConstants.USB_DIR_OUT | mOutputEndpoint.getEndpointNumber(), response, 2, curTimeout);
        if (result >= 0) {
            if ((response[0] & 0x01) == 1) {
                curTimeout = timeout == 0 ? 0 : Math.max(1, timeout - (int) (new Date().getTime() - startTime.getTime()));
                // CLEAR_FEATURE with selector 0 clears the endpoint halt.
                result = mConnection.controlTransfer(UsbConstants.USB_DIR_OUT | REQUEST_TYPE_ENDPOINT, REQUEST_CLEAR_FEATURE, 0,
                        UsbConstants.USB_DIR_OUT | mOutputEndpoint.getEndpointNumber(), null, 0, curTimeout);
                if (result < 0) {
                    mConnectionState = ConnectionState.Disconnected;
                    log("UsbConnector.connect", "Output endpoint settings could not be executed.");
                    throw new IOException("Output endpoint settings could not be executed.");
                }
            }
        }

        curTimeout = timeout == 0 ? 0 : Math.max(1, timeout - (int) (new Date().getTime() - startTime.getTime()));
        // Same halt check and clear for the bulk-in endpoint, addressed with the 0x80 direction
        // bit.
        result = mConnection.controlTransfer(UsbConstants.USB_DIR_IN | REQUEST_TYPE_ENDPOINT, REQUEST_GET_STATUS, 0,
                UsbConstants.USB_DIR_IN | mInputEndpoint.getEndpointNumber(), response, 2, curTimeout);
        if (result >= 0) {
            if ((response[0] & 0x01) == 1) {
                curTimeout = timeout == 0 ? 0 : Math.max(1, timeout - (int) (new Date().getTime() - startTime.getTime()));
                result = mConnection.controlTransfer(UsbConstants.USB_DIR_OUT | REQUEST_TYPE_ENDPOINT, REQUEST_CLEAR_FEATURE, 0,
                        UsbConstants.USB_DIR_IN | mInputEndpoint.getEndpointNumber(), null, 0, curTimeout);
                if (result < 0) {
                    mConnectionState = ConnectionState.Disconnected;
                    log("UsbConnector.connect", "Input endpoint settings could not be executed.");
                    throw new IOException("Input endpoint settings could not be executed.");
                }
            }
        }

        curTimeout = timeout == 0 ? 0 : Math.max(1, timeout - (int) (new Date().getTime() - startTime.getTime()));
        // Class request to the communication interface with value 1; disconnectImpl sends the same
        // request with 0. Of the control transfers, only this one must succeed for the connect to
        // succeed.
        result = mConnection.controlTransfer(UsbConstants.USB_TYPE_CLASS | REQUEST_TYPE_INTERFACE, REQUEST_SET_CONTROL_LINE_STATE, 1, mCommClassInterfaceIndex,
                null, 0, curTimeout);
        if (result < 0) {
            mConnectionState = ConnectionState.Disconnected;
            log("UsbConnector.connect", "Interface settings could not be executed. result=" + result);
            throw new IOException("Interface settings could not be executed. result=" + result);
        }
        // The elapsed milliseconds are counted from the first control transfer, so endpoint
        // search, open and claim are not included.
        return (int) (new Date().getTime() - startTime.getTime());
    }

    @Override
    protected void disconnectImpl() throws Exception {
        // The lock means concurrent disconnects close the connection once, and the later call sees
        // null. The line state request uses a fixed 5000 ms and its result is not checked.
        synchronized (this) {
            if (mConnection != null) {
                mConnection.controlTransfer(UsbConstants.USB_TYPE_CLASS | REQUEST_TYPE_INTERFACE, REQUEST_SET_CONTROL_LINE_STATE, 0, mCommClassInterfaceIndex, null, 0, 5000);
                mConnection.releaseInterface(mInterface);
                mConnection.close();
                mConnection = null;
            }
        }
    }

    @Override
    protected void writeImpl(byte[] buffer, int offset, int count) throws Exception {
        // The slice is copied to a new array starting at index 0, since this bulkTransfer call
        // sends from the start of the array it is given.
        byte[] buf = Arrays.copyOfRange(buffer, offset, offset + count);
        // The write uses a fixed 1000 ms limit; a failed or short transfer is an error.
        int result = mConnection.bulkTransfer(mOutputEndpoint, buf, count, 1000);
        if (result < count) {
            throw new IOException("Data could not be written. result=" + result);
        }
    }

    @Override
    protected int readImpl(byte[] buffer, int offset, int maxLength) {
        // Passes 0, so this form blocks until data comes.
        return readImpl(buffer, offset, maxLength, 0);
    }

    @Override
    protected int readImpl(byte[] buffer, int offset, int maxLength, int timeout) {
        // Reads into a temporary array and copies only what arrived; timeout 0 asks bulkTransfer
        // to wait without limit. A negative result, which bulkTransfer gives on failure, copies
        // nothing and is returned as is.
        byte[] buf = new byte[maxLength];
        int bytes_read = mConnection.bulkTransfer(mInputEndpoint, buf, maxLength, timeout);
        for (int i = 0; i < bytes_read; i++) {
            buffer[offset + i] = buf[i];
        }
        return bytes_read;
    }

}
