/*
 * Shows the phone camera's preview above a text view and logs everything the reader sends back
 * into that text. onCreate builds the layout, creates the camera reader inside the preview frame,
 * registers listeners that format each reply or result, then connects. onDestroy disconnects. The
 * listeners run on the reader thread, so every one of them goes through show.
 */
package com.solvilio.dataman.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilio.dataman.sdk.DataManSystem;
import com.solvilio.dataman.sdk.PreviewOption;

/**
 * The phone's camera as a reader: its preview above, and every reply and result below.
 */
public class ExampleActivity extends Activity {
    private DataManSystem system;
    private TextView output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        FrameLayout preview = new FrameLayout(this);
        // A height of 0 with weight 1 makes the preview take all the height the output text view
        // leaves.
        screen.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        output = new TextView(this);
        screen.addView(output);
        setContentView(screen);

        system = DataManSystem.createForPhoneCamera(this, 0, PreviewOption.DEFAULTS, preview);
        system.setOnResponseReceivedListener((s, response) -> show("reply " + response.getResponseId() + " "
                + response.getStatusCode() + " " + response.getPayload() + "\n"));
        system.setOnReadStringArrivedListener((s, id, text) -> show("read string " + id + ": " + text + "\n"));
        system.setOnXmlResultArrivedListener((s, id, xml) -> show("XML result " + id + ":\n" + xml));
        system.setOnXmlStatisticsArrivedListener((s, xml) -> show("XML statistics:\n" + xml));
        system.setOnImageArrivedListener((s, id, image) -> show("image " + id + ": "
                + image.getWidth() + "x" + image.getHeight() + "\n"));
        // Results in response mode 0 come bare, outside any frame
        system.setOnOffProtocolByteReceivedListener((s, b) -> show(String.valueOf((char) (b & 0xFF))));
        try {
            // If connect throws, the reader thread is not started and only the message appears.
            system.connect(0);
        } catch (Exception e) {
            show("no connection: " + e.getMessage() + "\n");
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // disconnect waits up to two seconds for the reader thread to finish.
            system.disconnect();
        } catch (Exception e) {
            show("disconnect failed: " + e.getMessage() + "\n");
        }
        super.onDestroy();
    }

    private void show(String text) {
        // Posting to the UI thread keeps TextView changes off the reader thread.
        runOnUiThread(() -> output.append(text));
    }

    public DataManSystem getSystem() {
        return system;
    }

    public CharSequence getOutput() {
        return output.getText();
    }
}
