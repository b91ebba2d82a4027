package com.solvilio.dataman.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.solvilio.dataman.sdk.ReaderEvents;
import com.solvilio.dataman.sdk.ShadowOpenedCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts ExampleActivity under Robolectric, sends it the DMCC commands of -Dcommands (separated by
 * ";") and prints what comes back. "SHOW text" shows the camera a QR code of the text, and
 * "LOAD text" scans a PNG file of one. Like a phone, it holds a sticky battery broadcast, at the
 * percent of -Dbattery (100 if not given).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowOpenedCamera.class)
public class ExampleRunner {

    @Test
    public void run() throws Exception {
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        // A sticky broadcast stays after it is sent, so whatever asks for ACTION_BATTERY_CHANGED
        // later still gets it; -Dbattery=40 gives level 40 of scale 100.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(System.getProperty("battery", "100")))
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        int printed = 0;
        for (String item : System.getProperty("commands", "GET DEVICE.TYPE").split(";")) {
            item = item.trim();
            System.out.println("> " + item);
            if (item.startsWith("SHOW ")) {
                // opened stays null until the camera is open, and a frame needs an open camera to
                // go to.
                if (ShadowOpenedCamera.opened == null) {
                    System.out.println("(the camera is off: send TRIGGER ON first)");
                } else {
                    ReaderEvents.show(ReaderEvents.qrFrame(item.substring("SHOW ".length())));
                }
            } else if (item.startsWith("LOAD ")) {
                activity.getSystem().scanImage(ReaderEvents.qrPng(item.substring("LOAD ".length())));
            } else if (!item.isEmpty()) {
                activity.getSystem().sendCommand(item);
            }
            // printed is the length already printed, so each command prints only the output it
            // added.
            printed = printNewOutput(activity, printed);
        }
        // Running the lifecycle to the end lets onDestroy disconnect the reader.
        controller.pause().stop().destroy();
    }

    /** Waits until the activity's output has been still for a moment, and prints what is new. */
    private static int printNewOutput(ExampleActivity activity, int printed) throws InterruptedException {
        // -1 matches no length, so the first pass never counts as still.
        int length = -1;
        // Five equal readings 50 ms apart after the first one: at least 300 ms for each command,
        // longer while the output keeps changing.
        for (int still = 0; still < 5; ) {
            Thread.sleep(50);
            // Replies reach the TextView through runOnUiThread, whose posts run only when the main
            // looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            int now = activity.getOutput().length();
            still = now == length ? still + 1 : 0;
            length = now;
        }
        System.out.print(activity.getOutput().subSequence(printed, length));
        return length;
    }
}
