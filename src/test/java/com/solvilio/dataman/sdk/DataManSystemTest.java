/*
 * Exercises the phone-camera reader end to end through DataManSystem, as an app would. Each test
 * connects with chosen preview options, waits for the "online" event and resets with
 * DEVICE.DEFAULT. It then sends commands, shows QR frames or passes images, and reads the
 * resulting events from ReaderEvents as strings such as "response id status text", "read id text",
 * "xml id ..." and "image id WxH". ShadowOpenedCamera replaces the camera, and @After disconnects
 * unless a test has already disconnected and cleared the system.
 */
package com.solvilio.dataman.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.ByteArrayOutputStream;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The phone-camera reader, through DataManSystem as an app uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowOpenedCamera.class)
public class DataManSystemTest {

    private Activity activity;
    private FrameLayout container;
    private DataManSystem system;
    private ReaderEvents events;

    private void connect(int previewOptions) throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        system = DataManSystem.createForPhoneCamera(activity, 0, previewOptions, container);
        events = new ReaderEvents(system);
        system.connect(0);
        // The first event after connecting has to be "online", so any earlier event fails the test
        // here.
        assertEquals("online", events.next());
        // The connector keeps some settings in static fields, as CommandBridgeTest reads them, so
        // a new system alone does not bring back the defaults; DEVICE.DEFAULT does.
        command("DEVICE.DEFAULT");
    }

    @After
    public void disconnect() throws Exception {
        // The field is null after disconnectEndsTheReaderThread, which disconnects itself, so a
        // second disconnect is skipped.
        if (system != null) {
            system.disconnect();
        }
    }

    /** Sends a command and returns its reply, as "NO_ERROR text". */
    private String command(String command) throws Exception {
        // sendCommand gives back the id that its response event carries. The response has to be
        // the very next event, so an unexpected read or xml event fails the startsWith check.
        int id = system.sendCommand(command);
        String reply = events.next();
        String prefix = "response " + id + " ";
        assertTrue(reply, reply.startsWith(prefix));
        // For example, "response 3 NO_ERROR 80" gives "NO_ERROR 80", and an empty text leaves
        // "NO_ERROR " with its trailing space.
        return reply.substring(prefix.length());
    }

    /**
     * Lists every descendant in depth-first order, each child before its own children, so shows
     * can find buttons nested at any depth.
     */
    private static List<View> views(ViewGroup group) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            views.add(child);
            if (child instanceof ViewGroup) {
                views.addAll(views((ViewGroup) child));
            }
        }
        return views;
    }

    private boolean shows(String buttonText) {
        return views(container).stream().anyMatch(v -> v instanceof Button && ((Button) v).getText().toString().equals(buttonText));
    }

    @Test
    public void pausedPreviewWaitsForTheSoftTriggerAndNoZoomButtonLeavesZoomOut() throws Exception {
        // With PAUSED, frames are not decoded until the on-screen trigger is pressed.
        // NO_ZOOM_BUTTON removes the Zoom button while Flash still shows.
        connect(PreviewOption.PAUSED | PreviewOption.NO_ZOOM_BUTTON);
        command("SET COM.DMCC-RESPONSE 1");
        assertEquals("NO_ERROR ", command("TRIGGER ON"));
        View trigger = container.findViewById(R.id.btnTrigger);
        assertTrue(trigger != null && shows("Flash"));
        assertFalse(shows("Zoom"));

        ReaderEvents.show(ReaderEvents.qrFrame("paused"));
        // The next event is the GET's response rather than a read, which shows the paused preview
        // queued no read for the frame shown before the trigger was pressed.
        assertEquals("no decoding before the trigger", "NO_ERROR MX-Mobile", command("GET DEVICE.TYPE"));
        trigger.performClick();
        assertTrue(trigger.isSelected());
        ReaderEvents.show(ReaderEvents.qrFrame("paused"));
        assertEquals("read 1 paused", events.next());
    }

    @Test
    public void theLicenceCheckStaysInForce() throws Exception {
        connect(PreviewOption.DEFAULTS);
        // Without license meta-data, creating the system logs a REG_ERROR asking for a key.
        assertTrue(ShadowLog.getLogsForTag("REG_ERROR").stream().anyMatch(l -> l.msg.contains("Please add your license key")));

        Bundle metaData = new Bundle();
        metaData.putString("MX_MOBILE_LICENSE", "ANY-KEY");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        DataManSystem.createForPhoneCamera(activity, 0, PreviewOption.DEFAULTS, container);
        // Once any MX_MOBILE_LICENSE value is in the app's meta-data, a new system checks it and
        // logs "Invalid Key" for this one.
        assertTrue(ShadowLog.getLogsForTag("REG_INFO").stream().anyMatch(l -> l.msg.endsWith("registration status: Invalid Key")));
    }

    @Test
    public void beepAnswersAndPlaysTheGoodReadCountOfTones() throws Exception {
        connect(PreviewOption.DEFAULTS);
        // The first BEEP.GOOD value sets how many tones BEEP plays: 3 here, counted below.
        command("SET BEEP.GOOD 3 1");
        assertEquals("NO_ERROR ", command("BEEP"));
        assertEquals(3, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void deviceQueries() throws Exception {
        connect(PreviewOption.DEFAULTS);
        assertEquals("NO_ERROR MX-Mobile", command("GET DEVICE.TYPE"));
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50);
        // The sticky battery broadcast gives level 45 of scale 50, which the reader reports as 45
        // * 100 / 50 = 90.
        activity.sendStickyBroadcast(battery);
        assertEquals("NO_ERROR 90", command("GET BATTERY.CHARGE"));
        // Both an unknown key and an unknown command verb answer INVALID_COMMAND with empty text.
        assertEquals("INVALID_COMMAND ", command("GET NO.SUCH-THING"));
        assertEquals("INVALID_COMMAND ", command("FLY"));
    }

    @Test
    public void settingsRoundTripThroughTheBridge() throws Exception {
        connect(PreviewOption.DEFAULTS);
        assertEquals("NO_ERROR ", command("SET IMAGE.QUALITY 80"));
        assertEquals("NO_ERROR 80", command("GET IMAGE.QUALITY"));
    }

    @Test
    public void triggerScanGivesTheReadStringAndTheXmlResult() throws Exception {
        connect(PreviewOption.DEFAULTS);
        command("SET COM.DMCC-RESPONSE 1");
        // With result type 3, both the XML result and the read string arrive, in that order.
        command("SET DATA.RESULT-TYPE 3");
        command("TRIGGER ON");
        ReaderEvents.show(ReaderEvents.qrFrame("hello"));
        String xml = events.next();
        assertTrue(xml, xml.startsWith("xml 1 <?xml") && xml.contains("<status>GOOD READ</status>")
                && xml.contains("<symbology>QR</symbology>") && xml.endsWith("</result>\n"));
        assertEquals("read 1 hello", events.next());

        // The default TRIGGER.TYPE 2 stops after one read, so this second frame yields no event
        // and the GET's response comes next.
        ReaderEvents.show(ReaderEvents.qrFrame("again"));
        assertEquals("TRIGGER.TYPE 2 reads once", "NO_ERROR 2", command("GET TRIGGER.TYPE"));
    }

    @Test
    public void aScanThatEndsWithoutAReadGivesABadRead() throws Exception {
        connect(PreviewOption.DEFAULTS);
        command("SET COM.DMCC-RESPONSE 1");
        command("SET DATA.RESULT-TYPE 2");
        command("TRIGGER ON");
        // sendCommand is used directly because the BAD READ XML arrives before this command's
        // response, which command would reject.
        int off = system.sendCommand("TRIGGER OFF");
        assertTrue(events.next().matches("(?s)xml 1 .*<status>BAD READ</status>.*<bad_reads>1</bad_reads>.*"));
        assertEquals("response " + off + " NO_ERROR ", events.next());
        // A TRIGGER OFF while nothing is scanning gives only its response, with no bad read.
        assertEquals("an idle scanner gives nothing", "NO_ERROR ", command("TRIGGER OFF"));

        // A scan now ends by itself after 1000 ms. Idling the main looper for that long ends it
        // with a second bad read, so both the id and the bad_reads count reach 2.
        command("SET DECODER.MAX-SCAN-TIMEOUT 1000");
        command("TRIGGER ON");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(events.next().matches("(?s)xml 2 .*<status>BAD READ</status>.*<bad_reads>2</bad_reads>.*"));
    }

    @Test
    public void continuousTriggerKeepsScanningAfterARead() throws Exception {
        connect(PreviewOption.DEFAULTS);
        command("SET COM.DMCC-RESPONSE 1");
        // TRIGGER.TYPE 5 keeps the scan going after a read, so the second frame gives read 2.
        command("SET TRIGGER.TYPE 5");
        command("TRIGGER ON");
        ReaderEvents.show(ReaderEvents.qrFrame("one"));
        assertEquals("read 1 one", events.next());
        ReaderEvents.show(ReaderEvents.qrFrame("two"));
        assertEquals("read 2 two", events.next());
    }

    @Test
    public void scanImageReadsAPictureOfACodeAndGivesABadReadForOneWithout() throws Exception {
        connect(PreviewOption.DEFAULTS);
        command("SET COM.DMCC-RESPONSE 1");
        command("SET DATA.RESULT-TYPE 3");
        system.scanImage(ReaderEvents.qrPng("from a file"));
        // scanImage's command response comes first, then the result events.
        assertTrue(events.next().endsWith("NO_ERROR "));
        assertTrue(events.next().contains("GOOD READ"));
        assertEquals("read 1 from a file", events.next());

        Bitmap blank = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        blank.compress(Bitmap.CompressFormat.PNG, 100, png);
        system.scanImage(png.toByteArray());
        assertTrue(events.next().endsWith("NO_ERROR "));
        assertTrue(events.next().contains("BAD READ"));
        // The blank PNG gives only the BAD READ XML: the next event is this GET's response, not a
        // read string.
        assertEquals("no read string", "NO_ERROR MX-Mobile", command("GET DEVICE.TYPE"));
    }

    @Test
    public void anImageResultArrivesAsABitmap() throws Exception {
        connect(PreviewOption.DEFAULTS);
        command("SET COM.DMCC-RESPONSE 1");
        command("SET DATA.RESULT-TYPE 8");
        command("SET IMAGE.FORMAT 0");
        command("SET IMAGE.SIZE 1");
        command("TRIGGER ON");
        ReaderEvents.show(ReaderEvents.qrFrame("picture"));
        // The 640x480 frame, turned upright for a portrait screen, cropped to 480x360 and halved
        assertEquals("image 1 240x180", events.next());
    }

    @Test
    public void disconnectEndsTheReaderThread() throws Exception {
        connect(PreviewOption.DEFAULTS);
        command("TRIGGER ON");
        // Disconnecting while a scan is on still gives "offline", empties the container and
        // releases the camera.
        system.disconnect();
        assertEquals("offline", events.next());
        assertEquals("the preview is taken away", 0, container.getChildCount());
        assertTrue(shadowOf(ShadowOpenedCamera.opened).isReleased());
        // Cleared so @After does not disconnect a second time.
        system = null;
    }

    @Test
    public void resultFramesInEachResponseModeWithAndWithoutTheHeader() throws Exception {
        connect(PreviewOption.DEFAULTS);
        byte[] code = ReaderEvents.qrPng("abc");
        system.scanImage(code);
        assertTrue(events.next().endsWith("NO_ERROR "));
        command("GET DEVICE.TYPE");
        // In the default response mode 0, the read string arrives as bare text outside the
        // response protocol rather than as a read event.
        assertEquals("mode 0 sends the bare text", "abc\r\n", events.offProtocol());

        // Ids count every scan: scan 1 was the mode 0 one above, so mode 1 with the header gives
        // id 2 and mode 2 with the header gives id 4, while each scan without the header gives -1
        // even though it is counted.
        String[] expected = {"read 2 abc", "read -1 abc", "read 4 abc", "read -1 abc"};
        int scan = 0;
        for (String mode : new String[] {"1", "2"}) {
            for (String header : new String[] {"1", "0"}) {
                command("SET COM.DMCC-RESPONSE " + mode);
                command("SET COM.DMCC-HEADER " + header);
                system.scanImage(code);
                assertTrue(events.next().endsWith("NO_ERROR "));
                assertEquals("mode " + mode + " header " + header, expected[scan++], events.next());
            }
        }
        // The loop ends in mode 2 without the header, so the XML result comes with id -1, and
        // "abc\r\n" then shows up as off-protocol data.
        command("SET DATA.RESULT-TYPE 2");
        system.scanImage(code);
        events.next();
        assertTrue("mode 2 counts the XML's length line", events.next().matches("(?s)xml -1 <\\?xml.*</result>\n"));
        assertEquals("abc\r\n", events.offProtocol());
    }
}
