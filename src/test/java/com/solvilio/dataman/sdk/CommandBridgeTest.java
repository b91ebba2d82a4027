/*
 * Drives CameraConnector directly through its byte-level write and read, one command frame per
 * call, and compares each raw reply frame whole, so its header, the status code in brackets, the
 * value and the CRLF ending all count. Before each test the connector is built on a Robolectric
 * activity, connected and reset with DEVICE.DEFAULT; after each test it is disconnected.
 */
package com.solvilio.dataman.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** The bridge's rules, through CameraConnector's own write and read. */
@RunWith(RobolectricTestRunner.class)
public class CommandBridgeTest {

    private CameraConnector connector;

    @Before
    public void connect() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        connector = new CameraConnector(activity, 0, PreviewOption.DEFAULTS, new FrameLayout(activity));
        connector.connect(0);
        command("DEVICE.DEFAULT");
    }

    @After
    public void disconnect() throws Exception {
        connector.disconnect();
    }

    private String command(String command) throws Exception {
        // Each command goes out as "||0:7;1>" plus the command plus CRLF in US-ASCII, and every
        // reply checked below starts with "||0:7" followed by the status in brackets.
        byte[] line = ("||0:7;1>" + command + "\r\n").getBytes(StandardCharsets.US_ASCII);
        connector.write(line, 0, line.length);
        byte[] reply = new byte[256];
        // A single read with a 100 ms timeout is expected to hold the whole reply, and 256 bytes
        // is enough for every reply checked here.
        int length = connector.read(reply, 0, reply.length, 100);
        return new String(reply, 0, length, StandardCharsets.US_ASCII);
    }

    @Test
    public void setThenGetGivesTheValueBack() throws Exception {
        assertEquals("||0:7[0]\r\n", command("SET BEEP.GOOD 3 2"));
        assertEquals("||0:7[0]3 2\r\n", command("GET BEEP.GOOD"));
        assertEquals("||0:7[0]\r\n", command("SET SYMBOL.QR OFF"));
        assertEquals("||0:7[0]OFF\r\n", command("GET SYMBOL.QR"));
        assertEquals("||0:7[0]ON\r\n", command("GET SYMBOL.C128"));
        assertEquals("||0:7[0]\r\n", command("SET DATA.RESULT-TYPE 10"));
        assertEquals("||0:7[0]10\r\n", command("GET DATA.RESULT-TYPE"));
        // The asserted static flags follow the bits of 10 (binary 1010): bits 1 and 3 are set and
        // bit 0 is clear.
        assertEquals(false, CameraConnector.param_resultTypeArray[0]);
        assertEquals(true, CameraConnector.param_resultTypeArray[1]);
        assertEquals(true, CameraConnector.param_resultTypeArray[3]);
        assertEquals("||0:7[0]\r\n", command("SET LIGHT.INTERNAL-ENABLE ON"));
        assertEquals(true, CameraConnector.param_startWithFlash);
    }

    @Test
    public void badValuesGive102AndUnknownNamesTheInvalidCommandReply() throws Exception {
        assertEquals("||0:7[102]\r\n", command("SET IMAGE.QUALITY 0"));
        assertEquals("||0:7[102]\r\n", command("SET COM.DMCC-RESPONSE X"));
        // BEEP.GOOD takes two values, so "3 2" above is accepted and a single "1" gives 102.
        assertEquals("||0:7[102]\r\n", command("SET BEEP.GOOD 1"));
        assertEquals("||0:7[102]\r\n", command("SET SYMBOL.QR MAYBE"));
        // The rejected SET earlier in this test left IMAGE.QUALITY at 50, the value it has after
        // DEVICE.DEFAULT.
        assertEquals("||0:7[0]50\r\n", command("GET IMAGE.QUALITY"));
        // An unknown name gives 101, and so does a SET on DEVICE.TYPE, which the camera reader
        // still answers to a GET.
        assertEquals("||0:7[101]\r\n", command("SET SYMBOL.NOSUCH ON"));
        assertEquals("||0:7[101]\r\n", command("GET NO.SUCH-KEY"));
        assertEquals("||0:7[101]\r\n", command("SET DEVICE.TYPE X"));
    }

    @Test
    public void configDefaultKeepsTheFramingAndDeviceDefaultResetsIt() throws Exception {
        command("SET COM.DMCC-HEADER 0");
        command("SET TRIGGER.TYPE 5");
        command("SET SYMBOL.AZTECCODE OFF");
        // CONFIG.DEFAULT puts TRIGGER.TYPE back to 2 and turns the symbology back on, but the
        // header setting stays at 0 until DEVICE.DEFAULT brings it back to 1.
        command("CONFIG.DEFAULT");
        assertEquals("||0:7[0]0\r\n", command("GET COM.DMCC-HEADER"));
        assertEquals("||0:7[0]2\r\n", command("GET TRIGGER.TYPE"));
        assertEquals("||0:7[0]ON\r\n", command("GET SYMBOL.AZTECCODE"));
        command("DEVICE.DEFAULT");
        assertEquals("||0:7[0]1\r\n", command("GET COM.DMCC-HEADER"));
    }
}
