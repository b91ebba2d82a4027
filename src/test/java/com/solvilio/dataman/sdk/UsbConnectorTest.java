/*
 * Tests that DataManSystem works with a USB CDC reader that Robolectric's UsbManager lists, while
 * ShadowUsbReader plays the device on each bulk transfer. Every test builds its device through
 * grantedReader, which registers it with permission already granted, then creates a DataManSystem
 * for it. The tests cover a command round trip with its online, response and offline events, a
 * write that fails once the device is unplugged, and a device lacking the OUT endpoint being
 * refused at connect.
 */
package com.solvilio.dataman.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** A USB CDC reader (Robolectric's UsbManager and ShadowUsbReader), through DataManSystem. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUsbReader.class)
public class UsbConnectorTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final UsbManager usb = (UsbManager) application.getSystemService(Context.USB_SERVICE);
    /**
     * Bit 7 of an endpoint address gives the direction, so 0x81 is IN and 0x02 is OUT;
     * ShadowUsbReader reads that direction to choose between answering commands and handing out
     * replies.
     */
    private final UsbEndpoint bulkIn = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
    private final UsbEndpoint bulkOut = new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);

    /** A device with a COMM interface and a CDC data interface holding the given endpoints. */
    private UsbDevice grantedReader(UsbEndpoint... dataEndpoints) {
        UsbInterface comm = new UsbInterface(0, 0, "comm", UsbConstants.USB_CLASS_COMM, 2, 1);
        comm.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_INT, 16, 10)});
        UsbInterface data = new UsbInterface(1, 0, "data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(dataEndpoints);
        UsbConfiguration configuration = new UsbConfiguration(1, "reader", 0x80, 250);
        configuration.setInterfaces(new UsbInterface[] {comm, data});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "maker", "reader",
                "1.0", new UsbConfiguration[] {configuration}, "S1", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
        // The true grants permission for the device, so connecting needs no permission request.
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        return device;
    }

    @Test
    public void connectAndExchangeACommand() throws Exception {
        DataManSystem system = DataManSystem.createForUsbDevice(application, grantedReader(bulkIn, bulkOut));
        ReaderEvents events = new ReaderEvents(system);
        system.connect(1000);
        assertEquals("online", events.next());
        int id = system.sendCommand("GET DEVICE.TYPE");
        // ShadowUsbReader answers with only the id and status "[0]", so the payload is empty and
        // the expected line ends in a space.
        assertEquals("response " + id + " NO_ERROR ", events.next());
        system.disconnect();
        assertEquals("offline", events.next());
    }

    @Test
    public void aCommandToAnUnpluggedReaderFails() throws Exception {
        UsbDevice reader = grantedReader(bulkIn, bulkOut);
        DataManSystem system = DataManSystem.createForUsbDevice(application, reader);
        system.connect(1000);
        // With the device gone, getDeviceList is empty, so ShadowUsbReader fails the next OUT
        // transfer with -1, which the assertion below expects to see in the exception's message.
        shadowOf(usb).removeUsbDevice(reader);
        try {
            system.sendCommand("GET DEVICE.TYPE");
        } catch (IOException e) {
            assertEquals("Data could not be written. result=-1", e.getMessage());
            return;
        } finally {
            // Disconnect runs on both paths, before the return and before the AssertionError
            // below.
            system.disconnect();
        }
        // Reached only when sendCommand returned without throwing.
        throw new AssertionError("a command went to an unplugged reader");
    }

    @Test
    public void aDeviceWithoutTheDataEndpointsIsRefused() throws Exception {
        // Only the IN endpoint is given, so the data interface has no OUT endpoint.
        DataManSystem system = DataManSystem.createForUsbDevice(application, grantedReader(bulkIn));
        try {
            system.connect(1000);
        } catch (IOException e) {
            assertEquals("Endpoints not found.", e.getMessage());
            return;
        }
        throw new AssertionError("connected without the endpoints");
    }
}
