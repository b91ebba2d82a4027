package com.solvilio.dataman.sdk;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Everything a DataManSystem tells its listeners, as lines in arrival order ("response 3
 * NO_ERROR MX-Mobile", "read 2 hello", ...); off-protocol bytes are kept apart as text. Also makes
 * the pictures of QR codes that the camera is shown.
 */
public class ReaderEvents {
    /**
     * Listeners add and next() waits; the queue is unbounded, so add never blocks or throws.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * StringBuffer's methods are synchronized, so a listener's appends and offProtocol() need no
     * further lock.
     */
    private final StringBuffer offProtocol = new StringBuffer();

    public ReaderEvents(DataManSystem system) {
        system.setOnSystemWentOnlineListener(s -> events.add("online"));
        system.setOnSystemWentOfflineListener(s -> events.add("offline"));
        system.setOnResponseReceivedListener((s, r) ->
                events.add("response " + r.getResponseId() + " " + r.getStatusCode() + " " + r.getPayload()));
        system.setOnReadStringArrivedListener((s, id, text) -> events.add("read " + id + " " + text));
        system.setOnXmlResultArrivedListener((s, id, xml) -> events.add("xml " + id + " " + xml));
        system.setOnXmlStatisticsArrivedListener((s, xml) -> events.add("stats " + xml));
        system.setOnImageArrivedListener((s, id, bitmap) ->
                events.add("image " + id + " " + bitmap.getWidth() + "x" + bitmap.getHeight()));
        // The mask maps a signed byte to 0..255: 0xE9 (-23) becomes U+00E9, where a plain cast
        // gives U+FFE9.
        system.setOnOffProtocolByteReceivedListener((s, b) -> offProtocol.append((char) (b & 0xFF)));
    }

    /** The next event, waiting up to five seconds for it. */
    public String next() throws InterruptedException {
        String event = events.poll(5, TimeUnit.SECONDS);
        // A missing event fails the test here instead of returning null.
        assertNotNull("no event came", event);
        return event;
    }

    public String offProtocol() {
        return offProtocol.toString();
    }

    /** An NV21 preview frame of the opened camera's size showing a QR code of the text. */
    public static byte[] qrFrame(String text) throws WriterException {
        // Needs a camera opened through ShadowOpenedCamera; before that, opened is null.
        Camera.Size size = ShadowOpenedCamera.opened.getParameters().getPreviewSize();
        // Square and as tall as the frame: for 640x480 the code is 480 wide and left is 80.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 is a full Y plane, then interleaved VU at quarter resolution; 640x480 gives 460800
        // bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the VU part stays grey.
        Arrays.fill(frame, (byte) 128);
        int left = (size.width - code.getWidth()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int codeX = x - left;
                boolean dark = codeX >= 0 && codeX < code.getWidth() && y < code.getHeight() && code.get(codeX, y);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** Shows the opened camera one preview frame. */
    public static void show(byte[] frame) {
        ShadowCamera camera = Shadow.extract(ShadowOpenedCamera.opened);
        camera.invokePreviewCallback(frame);
    }

    /** A PNG file of a QR code of the text. */
    public static byte[] qrPng(String text) throws WriterException {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                bitmap.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }
}
