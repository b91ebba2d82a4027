/*
 * Emulates a serial code-reader device on top of the phone camera, speaking the pipe-framed
 * command protocol that writeImpl receives and readImpl returns. Written bytes are decoded, split
 * into frames and parsed by handleCommand, which hands SET and GET to the static CommandBridge and
 * handles TRIGGER, BEEP, IMAGE.LOAD and the default-reset commands itself. Every reply and every
 * scan result is appended to readBuffer; readImpl drains it through feedBuffer, waking early when
 * writers notify readLock. connectImpl must run first because it creates the PartialView that the
 * trigger, flash, decoder and image paths use. Decode results arrive through foundBarcode, which
 * emits XML, statistics, plain text and image results as param_resultTypeArray selects and updates
 * the read counters they report.
 */
package com.solvilio.dataman.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manateeworks.BarcodeScanner;
import com.manateeworks.CameraManager;
import com.manateeworks.MWOverlay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the connector hooks of SystemConnectorBase with no transport underneath: commands are
 * answered locally and results are queued in memory. Most UI work is posted through the Context
 * cast to Activity, so the Context given to the constructor must be an Activity.
 */
class CameraConnector extends SystemConnectorBase {
    // region Global Variables
    private static final String DEVICE_TYPE = "MX-Mobile";

    private static final int DEFAULT_CONNECT_TIMEOUT = 5000;
    private static String TAG = "CameraConnector";
    /**
     * Static and replaced by each constructor call, so all instances share the bridge of the most
     * recently built one; handleCommand and PartialView both use it.
     */
    static CommandBridge commandBridge;

    private Context mContext;
    private static Context static_context;
    private Messenger mClientMessenger;
    private Messenger mServiceMessenger;
    long startCOM = System.currentTimeMillis();

    private boolean isScanning = false;

    /**
     * Charset name used to decode written commands in writeImpl, to render responses for logging,
     * and to encode result headers and XML bodies.
     */
    private final String encoding = "US-ASCII";

    /**
     * Static flag set by attachScanner and cleared by closeScanner and disconnectImpl; it decides
     * whether TRIGGER ON starts the scanner view or only turns the decoder back on.
     */
    public static boolean isPreviewAttached;

    PartialView partialView = null;
    /**
     * Byte count announced by IMAGE.LOAD; -1 means no image is pending, and the next write of
     * exactly this length is passed to the decoder instead of being parsed as commands.
     */
    int expectedDataValue = -1;

    /**
     * Outgoing queue read by readImpl; readBufferPos marks the next unread byte, and feedBuffer
     * empties the stream once every byte has been consumed.
     */
    private ByteArrayOutputStream readBuffer = new ByteArrayOutputStream();
    private final Object connectLock = new Object();
    /**
     * readImpl waits on this with a short timeout; writers notify it after queuing data so a
     * blocked reader rechecks the buffer sooner.
     */
    private final Object readLock = new Object();

    private boolean isBound = false;
    private boolean connected = false;
    private boolean didRegisterSDK = false;
    /**
     * Incremented once per emitted result; the same value appears as the XML result id and image
     * id and in the "::id" response header.
     */
    private int resultId = 0;
    /**
     * badReads, goodReads and triggersMissed are only reported inside the statistics XML built by
     * addXMLStatisticsToXMLResult.
     */
    private int badReads = 0;
    private int goodReads = 0;
    private int triggersMissed = 0;

    /**
     * These view and trigger flags are recomputed by loadPreviewOptions each time connectImpl
     * runs.
     */
    boolean param_showPreview = true;
    boolean param_showPreviewAlways = true;
    boolean param_showZoom = true;
    boolean param_showFlash = true;
    boolean param_useHWTrigger = true;
    boolean param_useSWTrigger = true;
    int param_previewOptions = 0;

    public static ViewGroup previewContainer;
    public static int param_cameraMode;
    /**
     * Any value above 0 adds "::" followed by resultId to result headers in returnResult.
     */
    public static int param_dmcc_header = 1;        // off / on
    /**
     * Selects the result framing in returnResult: 0 sends the payload with no header, 2 adds a
     * length field, and 1 or any other value sends status and payload only.
     */
    public static int param_dmcc_response = 0;
    public static int param_effortLevel = 2;
    public static int param_resultType = 1;
    /**
     * Index i matches bit 1 << i of the list below; the code reads index 0 for plain text, 1 for
     * XML, 2 for statistics and 3 for the image.
     */
    public static boolean[] param_resultTypeArray = {true, false, false, false, false, false, false, false, false, false, false};
    // 0x0001 = plain txt
    // 0x0002 = XML
    // 0x0004 = statistics
    // 0x0008 = image
    // 0x0010 = video
    // 0x0020 = symbol
    // 0x0040 = raw data
    // 0x0080 = adaptive, none, softbyte
    // 0x0100 = mailbox
    public static int numberOfBeeps = 1;
    public static int beepPitch = 1;
    public static boolean param_startWithFlash = false;
    /**
     * Milliseconds before timeoutRunnable stops a scan; 0 or less arms no timeout at all.
     */
    public static int param_timeout = 60000;
    public static int param_focusTime = 3000;
    public static boolean param_frontCamera = false;
    public static boolean param_lightInternalEnable = false;
    /**
     * foundBarcode treats 5 as continuous mode, where a read re-arms the timeout instead of
     * closing the scanner.
     */
    public static int param_triggerType = 2;
    public static int param_imageFormat = 1;        // bmp / jpg / png
    public static int param_jpegQuality = 50;
    /**
     * Number of times an image is halved before encoding; 1 turns 1280×720 into 640×360 and 0
     * keeps full size.
     */
    public static int param_imageSize = 1;
    public static ToneGenerator toneG = null;
    public static View displayView;
    public static TextView textView;

    private static final boolean DEBUG = true;
    private static String MWSDK_KEY = "";       // SDK registration key

    private ImageButton btnSoftTrigger;

    // endregion
    public CameraConnector(Context context, int deviceMode, int previewOptions, ViewGroup previewContainer) {
        // Constructs the connector, registers the scanner SDK, wires the camera, overlay and
        // PartialView settings, and logs the outcome of license registration; it never throws on a
        // bad or missing license.
        if (DEBUG) Log.d(TAG, "Init CC");

        if (!didRegisterSDK) {
            // The cast means context must be an Activity, or this line throws ClassCastException.
            int registerStatus = com.manateeworks.BarcodeScanner.MWBregisterSDK(MWSDK_KEY, (Activity) context);
            Log.i(TAG, "RegisterSDK result = " + registerStatus);
            didRegisterSDK = true;
        }

        mContext = context;
        // Kept in a static so the Context is reachable without an instance.
        static_context = mContext;
        // Initialises the camera manager before any scanner view is built by connectImpl.
        CameraManager.init(mContext);
        MWOverlay.viewportLineColor = Color.WHITE;
        MWOverlay.blinkingLineWidth = 1.0f;
        MWOverlay.viewportLineWidth = 1.0f;
        MWOverlay.viewportLineAlpha = 1.0f;

        // Written through this but static, so a new instance replaces the container every existing
        // instance uses.
        this.previewContainer = previewContainer;
        this.param_previewOptions = previewOptions;
        this.param_cameraMode = deviceMode;
        // Device mode 3 selects the front camera; every other mode uses the back camera.
        CameraManager.USE_FRONT_CAMERA = deviceMode == 3;

        commandBridge = new CommandBridge();

        //get license key

        String license = null;
        boolean regGotKey = false;
        try {
            // Reads application meta-data; when the key is absent regGotKey stays false and only
            // an error is logged below.
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null && bundle.containsKey("MX_MOBILE_LICENSE")) {
                regGotKey = true;
                license = (String) bundle.getString("MX_MOBILE_LICENSE");
            }
        } catch (Exception e) {
            Log.e("REG_ERROR", "MX-Mobile - There is no meta-data element named MX_MOBILE_LICENSE for your license key in your AndroidManifest.xml file");
            e.printStackTrace();
        }

        //register SDK
        if (!regGotKey) {
            Log.e("REG_ERROR", "MX-Mobile - Please add your license key in your AndroidManifest.xml file under MX_MOBILE_LICENSE");
        }
        else {
            // Registers again with the manifest license; the switch below only turns the result
            // code into log text, and the constructor continues whatever the code is.
            int regResult = com.manateeworks.BarcodeScanner.MWBregisterSDK(license, mContext);
            String regInfo;
            switch (regResult) {
                case 0:
                    regInfo = "OK";
                    break;
                case -1:
                    regInfo = "Invalid Key";
                    break;
                case -2:
                    regInfo = "Invalid Checksum";
                    break;
                case -3:
                    regInfo = "Invalid Application";
                    break;
                case -4:
                    regInfo = "Invalid SDK Version";
                    break;
                case -5:
                    regInfo = "Invalid Key Version";
                    break;
                case -6:
                    regInfo = "Invalid Platform";
                    break;
                case -7:
                    regInfo = "Key Expired";
                    break;
                default:
                    regInfo = "Unknown Error";
            }
            Log.i("REG_INFO", "MX-Mobile - SDK registration status: " + regInfo);
        }
    }

    /**
     * Asks the bound service to send events back to mClientMessenger, naming this app's package; a
     * failed or impossible send is caught and logged.
     */
    private void registerEventReceiver() {
        Message msg = Message.obtain(null, ServiceConstants.MESSAGE_ID_REGISTER_EVENT_RECEIVER, 0, 0);
        msg.replyTo = mClientMessenger;
        Bundle bundle = new Bundle();
        bundle.putString(ServiceConstants.EXTRA_CLIENT_PACKAGE_NAME, mContext.getApplicationContext().getPackageName());
        msg.setData(bundle);

        try {
            mServiceMessenger.send(msg);
        } catch (Exception e) {
            log("registerEventReceiver", "Failed to send message " + e.getMessage());
        }
    }

    /**
     * Marks the connection as down and wakes one thread waiting on connectLock.
     */
    private void terminate() {
        log("MXConnectServiceConnector.terminate", "");
        connected = false;

        synchronized (connectLock) {
            connectLock.notify();
        }
    }

    /**
     * Clears the outgoing queue, builds the PartialView once, applies preview options and installs
     * the soft trigger button; it always reports success with 0.
     */
    @Override
    protected int connectImpl(int connectTimeoutMs) throws Exception {
        // Setting readBufferPos back to 0 also lifts the -1 end-of-stream state that
        // disconnectImpl leaves behind.
        synchronized (readBuffer) {
            readBufferPos = 0;
            readBuffer.reset();
        }

        // The view is reused across reconnects until disconnectImpl discards it.
        if (partialView == null) {
            partialView = new PartialView(mContext, previewContainer, commandBridge);
            partialView.cameraConnector = this;
        }

        loadPreviewOptions();
        if (param_useSWTrigger) {
            // The button layout is inflated only once and reused by later connects.
            if (softTrigger == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                softTrigger = (RelativeLayout) inflater.inflate(R.layout.btn_soft_trigger, null);

                btnSoftTrigger = softTrigger.findViewById(R.id.btnTrigger);
                btnSoftTrigger.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Flips the decoder to the opposite of the button's selected state, and
                        // toggleDecoder then sets the button to match, so the button shows whether
                        // decoding is on.
                        toggleDecoder(!btnSoftTrigger.isSelected());
                    }
                });
            }

            partialView.setSoftTrigger(softTrigger);
        }
        partialView.param_EnableFlash = param_showFlash;
        partialView.param_EnableZoom = param_showZoom;

        // Empties the queue again so nothing produced during view setup is left for the reader.
        synchronized (readBuffer) {
            readBuffer.reset();


            return 0;
        }
    }

    /**
     * Decodes param_previewOptions as a bit mask; 0 selects a fixed default set and leaves both
     * trigger modes off.
     */
    private void loadPreviewOptions() {
        if (param_previewOptions != 0) {

            // Padding with eight zeros before reversing guarantees charAt(0) to charAt(4) exist;
            // 12 (binary 1100) becomes "001100000000", giving zoom shown, flash shown, hardware
            // trigger on, software trigger on and preview off.
            String strBinary = "00000000" + Integer.toBinaryString(param_previewOptions);
            strBinary = new StringBuilder(strBinary).reverse().toString();
            // Bits 0 and 1 are inverted: a set bit hides the zoom or flash control.
            param_showZoom = strBinary.charAt(0) == '0';
            param_showFlash = strBinary.charAt(1) == '0';
            param_useHWTrigger = strBinary.charAt(2) == '1';
            param_useSWTrigger = strBinary.charAt(3) == '1';
            param_showPreview = strBinary.charAt(4) == '1';
            // Both preview flags come from bit 4, and the nonzero branch leaves
            // param_startWithFlash untouched.
            param_showPreviewAlways = strBinary.charAt(4) == '1';

        } else {
            param_showPreview = true;
            param_showPreviewAlways = false;
            param_showZoom = true;
            param_showFlash = true;
            param_useHWTrigger = false;
            param_useSWTrigger = false;
            param_startWithFlash = false;
        }

    }

    /**
     * Tears down scanning and marks the stream ended, so blocked and later reads return -1 until
     * connectImpl resets it.
     */
    @Override
    protected void disconnectImpl() throws Exception {
        synchronized (readBuffer) {
            readBufferPos = 0;
            readBuffer.reset();
        }
        // Wakes any reader waiting so it sees the cleared buffer promptly.
        synchronized (readLock) {
            readLock.notify();
        }


        // Dropping the view forces connectImpl to build a fresh one on the next connect.
        if (partialView != null) {
            PartialView.startingState = PartialView.State.STOPPED;
            partialView.closeScanner();
            partialView = null;
        }
        toggleFlash(false);
        try {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        } catch (Exception e) {
        }
        try {
            if (btnSoftTrigger != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        btnSoftTrigger.setSelected(false);
                    }
                });
            }
        } catch (Exception e) {
        }
        isScanning = false;
        isPreviewAttached = false;



        synchronized (readBuffer) {
            // -1 is the end-of-stream marker that readImpl checks before every read attempt.
            readBufferPos = -1;
        }

        // Second wake-up so a waiting reader observes the -1 marker and returns.
        synchronized (readLock) {
            readLock.notify();


        }
    }

    /**
     * Runs on the UI thread, posted by TRIGGER ON; it starts the scanner view on first use or only
     * re-enables decoding when the view is already attached.
     */
    private void attachScanner() {

        // With a soft trigger the view opens stopped and waits for the button; otherwise it opens
        // decoding at once and arms the timeout here.
        if (param_useSWTrigger) {
            PartialView.startingState = PartialView.State.STOPPED;
        } else {
            PartialView.startingState = PartialView.State.PREVIEW;

            isScanning = true;
            if (param_timeout > 0) {
                timeoutHandler.postDelayed(timeoutRunnable, param_timeout);
            }
        }

        if (!isPreviewAttached) {
            partialView.startPartialScanner();
            if (!param_useSWTrigger) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        // Applies the start-with-flash setting 300 ms after the scanner starts,
                        // and only if the view still exists then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (partialView != null) {
                                    toggleFlash(param_startWithFlash);
                                }
                            }
                        }, 300);
                    }
                });

            }
        } else {
            // View already attached: decoding is resumed, which also re-arms the timeout and sets
            // the flash.
            toggleDecoder(true);
        }

        isPreviewAttached = true;
    }

    /**
     * new Handler() binds to the Looper of the thread that builds this instance, so construction
     * needs a thread with a Looper, and timeoutRunnable runs on it.
     */
    final Handler timeoutHandler = new Handler();
    /**
     * On timeout a soft-trigger session only stops decoding and deselects the button, leaving the
     * view open; otherwise cancelScanner closes the scanner and reports a no-read result.
     */
    final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (param_useSWTrigger) {
                toggleDecoder(false);
                if (btnSoftTrigger != null) {
                    btnSoftTrigger.setSelected(false);
                }
            } else {
                cancelScanner();
            }
        }
    };

    /**
     * Posts to the UI thread and then 1 ms later, so the flash change runs after work already
     * queued there; it does nothing if the view has been dropped by then.
     */
    private void toggleFlash(final boolean toggle) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (partialView != null) {
                            partialView.turnFlash_ON_OFF(toggle);
                        }
                    }
                }, 1);
            }
        });
    }

    RelativeLayout softTrigger = null;

    /**
     * Turns decoding on or off with the flash following it, re-arms or stops the timeout, and
     * updates the button; partialView must exist, since it is used without a null check.
     */
    private void toggleDecoder(boolean status) {

        toggleFlash(status && param_startWithFlash);
        try {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        } catch (Exception e) {
        }

        if (status) {
            isScanning = true;

            if (param_timeout > 0) {
                timeoutHandler.postDelayed(timeoutRunnable, param_timeout);
            }

        } else {
            isScanning = false;
            // Each switch-off through this path, including a timeout in soft-trigger mode, is
            // reported as a missed trigger in the statistics.
            triggersMissed++;
        }
        if (btnSoftTrigger != null) {
            btnSoftTrigger.setSelected(status);
        }

        partialView.turnDecoder_ON_OFF(status);
    }

    long startR = System.currentTimeMillis();

    /**
     * Stops the flash, timeout and button state and closes the view but keeps the PartialView
     * object, so a later TRIGGER ON can start it again.
     */
    private void closeScanner() {
        toggleFlash(false);
        try {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        } catch (Exception e) {
        }
        try {
            if (btnSoftTrigger != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        btnSoftTrigger.setSelected(false);
                    }
                });
            }
        } catch (Exception e) {
        }
        if (partialView != null) {
            PartialView.startingState = PartialView.State.STOPPED;
            partialView.closeScanner();
        }

        isScanning = false;
        isPreviewAttached = false;

    }

    /**
     * Ends a scan that produced no code and reports it as a bad read; plain text is never sent for
     * a no-read.
     */
    private void cancelScanner() {
        // The guard keeps a repeated TRIGGER OFF or a late timeout from counting another bad read
        // once the scanner is closed.
        if (isPreviewAttached || isScanning) {
            closeScanner();
            badReads++;
            resultId++;

            //Return no_read message result
            if (param_resultTypeArray[1]) {
                returnXMLResult(null);
            }
            //Return xml statistic result
            if (param_resultTypeArray[2]) {
                returnXMLStatistics();
            }
            //Return image result
            if (param_resultTypeArray[3]) {
                returnLastImage();
            }
        }
    }

    /**
     * Returns a new bitmap rotated by degree, with filtering enabled for the resampling.
     */
    private Bitmap getRotatedBitmap(Bitmap bitmapOrg, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);

        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
    }

    /**
     * Landscape frames are returned unchanged; portrait and square frames are cropped to a centred
     * band whose height is width × width / height, so 480×640 gives 480×360 starting at row 140,
     * and a square frame is kept whole.
     */
    private Bitmap getMiddlePortionOfBitmap(Bitmap bitmapOrg) {
        int newHeight;
        Bitmap finalBitmap;
        if (bitmapOrg.getWidth() > bitmapOrg.getHeight()) {
            finalBitmap = bitmapOrg;
        } else {
            float ratio = bitmapOrg.getHeight() / (float) bitmapOrg.getWidth();
            newHeight = (int) (bitmapOrg.getWidth() / ratio);
            finalBitmap = Bitmap.createBitmap(bitmapOrg, 0, (bitmapOrg.getHeight() / 2 - newHeight / 2), bitmapOrg.getWidth(), newHeight);
        }
        return finalBitmap;
    }


    /**
     * Builds the image result on the UI thread from the last decoded frame, turned upright
     * according to the orientation PartialView recorded.
     */
    private void returnLastImage() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {

                Bitmap img = partialView != null ? partialView.getLastFrame() : null;
                if (img != null) {

                    // Orientation 1 is used as is, 3 is turned 180 degrees, and 2 and every other
                    // value are rotated and then cropped to a landscape band.
                    switch (PartialView.theLastFrameOrientation) {
                        case 1:
                            break;
                        case 2:
                            Bitmap rotatedBitmap = getRotatedBitmap(img, 270);
                            img = getMiddlePortionOfBitmap(rotatedBitmap);
                            break;
                        case 3:
                            img = getRotatedBitmap(img, 180);
                            break;
                        default:
                            Bitmap defaultBitmap = getRotatedBitmap(img, 90);
                            img = getMiddlePortionOfBitmap(defaultBitmap);
                            break;
                    }

                    processImageConfig(img, param_imageFormat, param_jpegQuality, param_imageSize);
                } else {
                    // Without a frame a 1×1 bitmap is sent; size 0 skips downscaling, which would
                    // otherwise shrink it to zero pixels and make the bitmap call fail.
                    Bitmap empty = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    processImageConfig(empty, param_imageFormat, param_jpegQuality, 0);
                }
            }
        });
    }

    /**
     * Scales both sides by 2 to the power of -times, truncating; times 2 turns 1280×720 into
     * 320×180.
     */
    private Bitmap downscaleImage(Bitmap bitmap, int times) {
        double scale = Math.pow(2d, -times);
        int scaledWidth = (int) (bitmap.getWidth() * scale);
        int scaledHeight = (int) (bitmap.getHeight() * scale);
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
    }

    /**
     * Encodes the bitmap as BMP (0), JPEG with the given quality (1) or PNG (2) and queues it as
     * an IMAGE result; any other type sends nothing.
     */
    private void processImageConfig(Bitmap bm, int imgType, int quality, int imgSize) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (imgSize > 0) {
            bm = downscaleImage(bm, imgSize);
        }
        switch (imgType) {
            case 0:
                byte newBMP[] = BitmapGenerator.generateBitmap(bm, true);
                returnResult(DmccResponseStatusCode.IMAGE, "", newBMP);
                // The bitmap is recycled right after encoding, so callers must not use it again.
                bm.recycle();
                break;
            case 1:

                bm.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                returnResult(DmccResponseStatusCode.IMAGE, "", stream.toByteArray());
                bm.recycle();
                break;
            case 2:
                // PNG is lossless, so the quality argument has no effect on it.
                bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                returnResult(DmccResponseStatusCode.IMAGE, "", stream.toByteArray());
                bm.recycle();
                break;
        }

    }

    /**
     * Receives each decode result from the scanner; null counts as a bad read and still produces
     * the XML, statistics and image results that are enabled.
     */
    public void foundBarcode(final BarcodeScanner.MWResult result) {
        // Outside continuous mode one read ends the session; in continuous mode scanning goes on
        // and the timeout counts again from this read.
        if (param_triggerType != 5) { // not continuous
            closeScanner();
        } else {
            //restart timeout for continuous
            try {
                timeoutHandler.removeCallbacks(timeoutRunnable);
            } catch (Exception e) {
            }

            if (param_timeout > 0) {
                timeoutHandler.postDelayed(timeoutRunnable, param_timeout);
            }
        }


        // Counters change before any output so the statistics sent below already include this
        // read.
        if (result != null) {
            goodReads++;
        } else {
            badReads++;
        }
        resultId++;
        //Return xml result
        if (param_resultTypeArray[1]) {
            returnXMLResult(result);
        }
        //Return xml statistic result
        if (param_resultTypeArray[2]) {
            returnXMLStatistics();
        }
        //Return plaintext
        if (result != null) {
            if (param_resultTypeArray[0]) {
                returnResult(DmccResponseStatusCode.READ_STRING, result.text, null);
            }
        }
        //Return image result
        if (param_resultTypeArray[3]) {
            returnLastImage();
        }
    }

    /**
     * Builds the result XML with status, base64 of the raw code bytes, symbology on a good read
     * only, and the statistics block; decode_time is always written as 0.
     */
    private void returnXMLResult(BarcodeScanner.MWResult result) {
        String outXml = "";
        //xml definition line
        outXml = XMLaddKeyAndValue(outXml, "?xml version=\"1.0\"?", "\r\n");
        //result line
        outXml = XMLaddKeyAndValue(outXml, "result id=\"" + resultId + "\" image_id=\"" + resultId + "\" version=\"1\"", "\r\n");
        //general line
        outXml = XMLaddKeyAndValue(outXml, "general", "\r\n");
        //status line
        outXml = XMLaddKeyAndValue(outXml, "status", (result != null ? "GOOD READ" : "BAD READ"));
        // With a null result the status is BAD READ and full_string is left empty.
        outXml = XMLcloseKey(outXml, "status");
        //full string line
        outXml = XMLaddKeyAndValue(outXml, "full_string encoding=\"base64\"", (result != null ? Base64.encodeToString(result.bytes, Base64.DEFAULT) : ""));
        outXml = XMLcloseKey(outXml, "full_string");
        //result lines
        if (result != null) {
            //symbology line
            outXml = XMLaddKeyAndValue(outXml, "symbology", symbologyTypeToStringName(result.type));
            outXml = XMLcloseKey(outXml, "symbology");
        }
        //decode line
        outXml = XMLaddKeyAndValue(outXml, "decode_time", "0");
        outXml = XMLcloseKey(outXml, "decode_time");
        //close general line
        outXml = XMLcloseKey(outXml, "general");
        //add statistics xml lines
        outXml = addXMLStatisticsToXMLResult(outXml);
        //close result section
        outXml = XMLcloseKey(outXml, "result");

        // Because the byte form is non-null, returnResult sends it like binary data: a header with
        // its length, then the bytes, and the string argument is not sent.
        try {
            byte byteXml[] = outXml.getBytes(encoding);
            returnResult(DmccResponseStatusCode.XML_RESULT, outXml, byteXml);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the statistics block in a status element with version 2 and queues it as an
     * XML_STATISTICS result through returnResult's binary branch.
     */
    private void returnXMLStatistics() {
        String outXml = "";
        //xml definition line
        outXml = XMLaddKeyAndValue(outXml, "?xml version=\"1.0\"?", "\r\n");
        //status version line
        outXml = XMLaddKeyAndValue(outXml, "status version = \"2\"", "\r\n");
        //add statistics xml lines
        outXml = addXMLStatisticsToXMLResult(outXml);
        //close status line
        outXml = XMLcloseKey(outXml, "status");

        try {
            byte byteXml[] = outXml.getBytes(encoding);
            returnResult(DmccResponseStatusCode.XML_STATISTICS, outXml, byteXml);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the statistics block; only good_reads, bad_reads and triggers_missed carry counters,
     * and every other figure is fixed at 0.
     */
    private String addXMLStatisticsToXMLResult(String inXML) {
        String outXml = inXML;
        //statistics line
        outXml = XMLaddKeyAndValue(outXml, "statistics", "\r\n");
        //read_stats line
        outXml = XMLaddKeyAndValue(outXml, "read_stats", "\r\n");
        //good_reads line
        outXml = XMLaddKeyAndValue(outXml, "good_reads", String.valueOf(goodReads));
        outXml = XMLcloseKey(outXml, "good_reads");
        //bad_reads line
        outXml = XMLaddKeyAndValue(outXml, "bad_reads", String.valueOf(badReads));
        outXml = XMLcloseKey(outXml, "bad_reads");
        //other params
        outXml += "<passed_validations>0</passed_validations>\r\n<failed_validations>0</failed_validations>\r\n" +
                "<triggers_missed>" + triggersMissed + "</triggers_missed>\r\n<trigger_overruns>0</trigger_overruns>\r\n" +
                "<buffer_overflows>0</buffer_overflows>\r\n<item_count>0</item_count>\r\n";
        //close read stats line
        outXml = XMLcloseKey(outXml, "read_stats");
        //close statistics line
        outXml = XMLcloseKey(outXml, "statistics");
        return outXml;
    }

    /**
     * Opens a tag and appends val directly after it, without a closing tag; the "?xml ...?" key
     * yields the XML declaration line.
     */
    private String XMLaddKeyAndValue(String inText, String key, String val) {
        return inText + "<" + key + ">" + val;
    }

    /**
     * Appends the closing tag followed by a single "\n".
     */
    private String XMLcloseKey(String inText, String key) {
        return inText + "</" + key + ">" + "\n";
    }

    /**
     * Formats a command reply as "||0:" + id + "[status]" + response + "\r\n"; an id of -1 gives
     * "||0[status]...", for example a failed parse.
     */
    private byte[] completeCommand(int id, DmccResponseStatusCode status, String response) {
        response += "\r\n";
        String command = "||0";
        // Negative ids mark a request whose id could not be parsed, so the ":id" part is left out.
        if (id >= 0) {
            command += ":" + id;
        }
        command += "[" + status.getValue() + "]" + response;

        return command.getBytes();
    }

    /**
     * Queues one result on readBuffer; with image bytes it writes a header and then the raw bytes,
     * otherwise a single text frame.
     */
    private void returnResult(DmccResponseStatusCode statusCode, String response, byte[] image) {

        Log.i(TAG, "RESULT TYPE: " + statusCode + " ID: " + resultId);
        String newResponse = response + "\r\n";
        String responseToSend = "";

        if (image != null) {
            String status = String.valueOf(statusCode.getValue());
            String len = String.valueOf(image.length);
            String idStr = "";

            // With resultId 5, idStr becomes "::5"; with header off it stays empty.
            if (param_dmcc_header > 0) {
                idStr = "::" + String.valueOf(resultId);
            }

            // For 1234 bytes and resultId 5: mode 1 writes "||::5[s]1234\r\n"; mode 2 writes
            // "||::5:6[s]1234\r\n", where 6 is the byte length of "1234\r\n"; mode 0 writes no
            // header.
            switch (param_dmcc_response) {
                case 0:
                    responseToSend = null;
                    break;
                // The header-off form here is "||:::" rather than "||", unlike mode 1.
                case 2:
                    responseToSend = "||" + (param_dmcc_header > 0 ? "::" + String.valueOf(resultId) : "::") + ":";
                    len = len + "\r\n";
                    byte[] intSize = len.getBytes();
                    String intLen = String.valueOf(intSize.length);

                    responseToSend += intLen + "[" + status + "]" + len;
                    break;
                case 1:
                default:
                    responseToSend = "||" + idStr + "[" + status + "]" + len + "\r\n";
            }

            byte resultB[] = null;
            // The reader also rechecks on its poll timeout, so data written after these notifies
            // is still picked up on its next pass.
            if (responseToSend != null) {
                resultB = responseToSend.getBytes(Charset.forName(encoding));
                synchronized (readLock) {
                    readLock.notify();
                }
            }

            synchronized (readLock) {
                readLock.notify();
            }
            try {
                if (resultB != null) {
                    readBuffer.write(resultB);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            synchronized (readLock) {
                readLock.notify();
            }

            synchronized (readLock) {
                readLock.notify();
            }

            try {
                // The payload follows the header directly with no trailing terminator; its length
                // is only known from the header.
                readBuffer.write(image);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // When plain-text output is off the text is replaced by an empty string, so only the
            // framing is sent.
            if (!param_resultTypeArray[0]) {
                newResponse = "";
            }
            String idStr = "";

            if (param_dmcc_header > 0) {
                idStr = "::" + String.valueOf(resultId);
            }

            int statusNumber = statusCode.getValue();
            int size = newResponse.getBytes().length;


            // For text "ABC" and resultId 3, newResponse is "ABC\r\n" of 5 bytes: mode 2 gives
            // "||::3:5[s]ABC\r\n", mode 1 "||::3[s]ABC\r\n", and mode 0 just "ABC\r\n".
            switch (param_dmcc_response) {
                case 0:
                    responseToSend = newResponse;
                    break;
                case 2:
                    responseToSend = "||" + (param_dmcc_header > 0 ? "::" + String.valueOf(resultId) : "::") + ":" + String.valueOf(size) + "[" + String.valueOf(statusNumber) + "]" + newResponse;
                    break;
                case 1:
                default:
                    responseToSend = "||" + idStr + "[" + String.valueOf(statusNumber) + "]" + newResponse;
                    break;
            }


            byte resultB[] = responseToSend.getBytes(Charset.forName(encoding));

            synchronized (readLock) {
                readLock.notify();
            }

            //keep all data in buffer
            try {
                readBuffer.write(resultB);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Hands the whole received array to the decoder; partialView must already exist.
     */
    private void scanImage(byte[] img) {
        partialView.scanImage(img, img.length);
    }

    /**
     * Parses one CRLF-terminated frame and queues exactly one reply on readBuffer; a frame without
     * the "||0:" or "||:" prefix leaves the placeholder, so a single zero byte is queued.
     */
    private void handleCommand(String cmd) {
        // One-byte placeholder; completeCommand output is always longer, which lets the check near
        // the end spot branches that set no reply.
        byte[] response = new byte[1];
        // The whole frame is upper-cased, parameters included, so every comparison below uses
        // upper-case names.
        cmd = cmd.toUpperCase();
        Log.d(TAG, cmd);

        if (cmd.startsWith("||0:") || cmd.startsWith("||:")) {
            String cut = cmd.startsWith("||0:") ? cmd.substring(4) : cmd.substring(3);

            String command = "";
            String commandKey = "";
            String param1 = "";
            String param2 = "";
            String param3 = "";

            // Expects "id;1…>command\r\n": "||:12;1>GET DEVICE.TYPE\r\n" gives id "12" and command
            // text "GET DEVICE.TYPE"; the middle group is ignored.
            Pattern pattern = Pattern.compile("(.*);1(.*)>(.*)\\r\\n");
            Matcher matcher = pattern.matcher(cut);

            if (matcher.matches()) {
                int id = -1;
                try {
                    // An empty or non-numeric id leaves -1, so the reply carries no id.
                    id = Integer.parseInt(matcher.group(1));
                } catch (Exception e) {
                }
                String command_raw = matcher.group(3);
                // Splits on single spaces into the command and up to four arguments; extra tokens
                // are ignored and double spaces yield empty ones.
                command = command_raw.contains(" ") ? command_raw.split(" ")[0] : command_raw;
                commandKey = command_raw.contains(" ") && command_raw.split(" ").length > 1 ? command_raw.split(" ")[1] : "";
                param1 = command_raw.contains(" ") && command_raw.split(" ").length > 2 ? command_raw.split(" ")[2] : "";
                param2 = command_raw.contains(" ") && command_raw.split(" ").length > 3 ? command_raw.split(" ")[3] : "";
                param3 = command_raw.contains(" ") && command_raw.split(" ").length > 4 ? command_raw.split(" ")[4] : "";


                if (command.equals("SET")) {
                    String sdkResponse = commandBridge.run(command, commandKey, param1, param2, param3);
                    if (sdkResponse != "501") {  // SDK command
                        // Bridge reply 101 maps to INVALID_COMMAND, 102 to
                        // INVALID_PARAM_OR_MISSING_FEATURE, and any other text is returned as the
                        // NO_ERROR payload.
                        switch (sdkResponse) {
                            case "101":
                                response = completeCommand(id, DmccResponseStatusCode.INVALID_COMMAND, "");
                                break;
                            case "102":
                                response = completeCommand(id, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                break;
                            default:
                                response = completeCommand(id, DmccResponseStatusCode.NO_ERROR, sdkResponse);
                        }
                    } else { // handle other command SET
                        // No SET key is handled locally; both branches answer INVALID_COMMAND.
                        if (commandKey.equals("DEVICE.TYPE")) {
                            response = completeCommand(id, DmccResponseStatusCode.INVALID_COMMAND, "");
                        } else {
                            response = completeCommand(id, DmccResponseStatusCode.INVALID_COMMAND, "");
                        }
                    }
                } else if (command.equals("GET")) {
                    String sdkResponse = commandBridge.run(command, commandKey, param1, param2, param3);
                    if (sdkResponse != "501") {  // SDK command
                        // Same reply mapping as for SET.
                        switch (sdkResponse) {
                            case "101":
                                response = completeCommand(id, DmccResponseStatusCode.INVALID_COMMAND, "");
                                break;
                            case "102":
                                response = completeCommand(id, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                break;
                            default:
                                response = completeCommand(id, DmccResponseStatusCode.NO_ERROR, sdkResponse);
                        }
                    } else { // handle other command GET
                        // Local GET keys: the fixed device type string and the battery level; any
                        // other key is rejected.
                        if (commandKey.equals("DEVICE.TYPE")) {
                            response = completeCommand(id, DmccResponseStatusCode.NO_ERROR, DEVICE_TYPE);
                        } else if (commandKey.equals("BATTERY.CHARGE")) {
                            // A null receiver returns the last sticky battery broadcast without
                            // registering anything.
                            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                            Intent batteryStatus = mContext.registerReceiver(null, ifilter);
                            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                            // Percent is level / scale × 100 truncated, so level 45 with scale 50
                            // reports 90.
                            float batteryPct = (float) (100.0 * ((float) level / scale));
                            response = completeCommand(id, DmccResponseStatusCode.NO_ERROR, String.valueOf((int) batteryPct));
                        } else {
                            response = completeCommand(id, DmccResponseStatusCode.INVALID_COMMAND, "");
                        }
                    }
                } else if (command.equals("BEEP")) {
                    // The reply is set before the tones play; toneG is created once and kept in a
                    // static.
                    response = completeCommand(id, DmccResponseStatusCode.NO_ERROR, "");
                    if (toneG == null) {
                        toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
                    }
                    for (int i = 0; i < numberOfBeeps; i++) {
                        // Pitches 0 to 2 choose a 90 ms tone; any other pitch plays nothing but
                        // still answers NO_ERROR.
                        switch (beepPitch) {
                            case 0:
                                toneG.startTone(ToneGenerator.TONE_CDMA_SOFT_ERROR_LITE, 90);
                                break;
                            case 1:
                                toneG.startTone(ToneGenerator.TONE_DTMF_D, 90);
                                break;
                            case 2:
                                toneG.startTone(ToneGenerator.TONE_CDMA_MED_SS, 90);
                                break;
                        }
                    }

                } else if (command.equals("CONFIG.DEFAULT") || command.equals("DEVICE.DEFAULT")) {
                    // CONFIG.DEFAULT resets the bridge with false and DEVICE.DEFAULT with true.
                    if (command.equals("CONFIG.DEFAULT")) {
                        commandBridge.resetSDK(false);
                    } else if (command.equals("DEVICE.DEFAULT")) {
                        commandBridge.resetSDK(true);
                    }
                    response = completeCommand(id, DmccResponseStatusCode.NO_ERROR, "");
                } else {
                    // Splits dotted commands: "IMAGE.LOAD 1234" gives type IMAGE, action LOAD and
                    // key "1234"; "TRIGGER ON" gives no type and action TRIGGER.
                    String type = "";
                    String active = "";
                    if (command.contains(".")) {
                        String[] parts = command.split("\\.");
                        type = parts.length > 0 ? parts[0] : "";
                        active = parts.length > 1 ? parts[1] : "";
                    } else {
                        active = command;
                    }


                    Log.d(TAG, "OTHER COMMAND: [" + command + "] VALUE: [" + commandKey + "]");


                    if (type.equals("")) { // handle other command
                        if (active.equals("TRIGGER")) {
                            if (commandKey.equals("ON")) {

                                // The reply is queued before the scanner starts, because
                                // attachScanner is posted to the UI thread.
                                response = completeCommand(id, DmccResponseStatusCode.NO_ERROR, "");
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    public void run() {
                                        attachScanner();
                                    }
                                });
                            } else if (commandKey.equals("OFF")) {
                                response = completeCommand(id, DmccResponseStatusCode.NO_ERROR, "");
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    public void run() {
                                        cancelScanner();
                                    }
                                });
                            } else {
                                response = completeCommand(id, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else {
                            response = completeCommand(id, DmccResponseStatusCode.INVALID_COMMAND, "");
                        }
                    } else {
                        if (type.equals("IMAGE")) {
                            // handle image command
                            if (active.equals("LOAD")) {
                                try {
                                    // Stores the announced byte count so writeImpl treats the next
                                    // matching write as an image; a non-number answers
                                    // INVALID_PARAM_OR_MISSING_FEATURE.
                                    expectedDataValue = Integer.parseInt(commandKey);
                                    response = completeCommand(id, DmccResponseStatusCode.NO_ERROR, "");
                                } catch (Exception e) {
                                    response = completeCommand(id, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                }
                            }
                        }
                    }
                }

                // no branch produced a response
                if (response.length == 1) {
                    response = completeCommand(id, DmccResponseStatusCode.INVALID_COMMAND, "");
                }

            } else {
                // Lines that match the prefix but not the pattern get INVALID_COMMAND with no id.
                response = completeCommand(-1, DmccResponseStatusCode.INVALID_COMMAND, ""); // UNKNOWN INVALID_COMMAND
                Log.e(TAG, "NO MATCH: [" + cut + "]");
            }
        }

        // Decoded only for the debug log; the bytes themselves are queued below.
        String strResponse = "";
        try {
            strResponse = new String(response, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (DEBUG) Log.d(TAG, "Returned response: [" + strResponse + "]");

        synchronized (readLock) {
            readLock.notify();
        }

        // Locks readBuffer while appending, the same monitor readImpl holds while draining.
        synchronized (readBuffer) {
            try {
                readBuffer.write(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes each write: text with a command prefix is split into frames, and anything else is
     * taken as the image announced by IMAGE.LOAD.
     */
    @Override
    protected void writeImpl(byte[] data, int offset, int byteCount) throws Exception {
        String strCommand = "";

        try {
            strCommand = new String(data, offset, byteCount, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Detection uses contains, while handleCommand needs the prefix at the very start of each
        // frame.
        if (strCommand.contains("||0:") || strCommand.contains("||:")) {
            // CRLF is added back to each frame because the parse pattern requires a trailing
            // "\r\n"; split drops trailing empty pieces, so "A\r\nB\r\n" gives two frames.
            if (!strCommand.contains("\r\n")) { // single command
                handleCommand(strCommand + "\r\n");
            } else { // multiple commands
                String[] cmds = strCommand.split("\r\n");
                for (int i = 0; i < cmds.length; i++) {
                    handleCommand(cmds[i] + "\r\n");
                }
            }

        } else {
            // image
            if (expectedDataValue != -1 && expectedDataValue == data.length) {
                // The size compared is the whole data array, not byteCount; a write of any other
                // size is dropped and the pending count kept.
                expectedDataValue = -1;
                scanImage(data);
            }
        }
    }

    /**
     * Accepts every authentication mode without any check.
     */
    @Override
    protected boolean authenticate(int authMode) throws IOException {
        return true;
    }

    /**
     * Delegates to the base class read with a timeout of 0.
     */
    @Override
    protected int readImpl(byte[] buffer, int offset, int byteCount) {
        return read(buffer, offset, byteCount, 0);
    }

    /**
     * Blocks until at least one byte is available or the stream is marked ended; timeout only sets
     * how often the buffer is rechecked, not a deadline.
     */
    @Override
    protected int readImpl(byte[] buffer, int offset, int byteCount, int timeout) {
        // A zero-length request returns 0 at once without waiting.
        if (byteCount == 0) return 0;
        // Timeouts of 0 or less would make wait block until notified, so they are replaced by a 10
        // ms poll.
        if (timeout <= 0) timeout = 10;
        int readCount = -1;
        try {
            while (true) {
                synchronized (readBuffer) {
                    // -1 set by disconnectImpl ends the read with -1.
                    if (readBufferPos == -1) {
                        readCount = -1;
                        break;
                    }
                    readCount = feedBuffer(buffer, offset, byteCount);
                    if (readCount > 0) {
                        log("MXConnectServiceConnector.readImpl", "ReadLen " + readCount);
                        break;
                    }
                }
                // The wait happens outside the readBuffer lock, so writers can append meanwhile;
                // an interrupt lands in the catch and returns -1.
                synchronized (readLock) {
                    readLock.wait(timeout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            readCount = -1;
        }
        return readCount;
    }

    /**
     * Index of the next unread byte in readBuffer, or -1 after disconnect.
     */
    private int readBufferPos = 0;

    /**
     * Copies up to byteCount unread bytes from a snapshot of the stream; for 10 queued bytes and
     * requests of 4 it returns 4, 4 and then 2, resetting the stream after the last copy.
     */
    private int feedBuffer(byte[] buffer, int offset, int byteCount) {
        byte[] bufferData = readBuffer.toByteArray();
        int readAbleLen = byteCount;
        // Clamps the copy to what is left; with nothing queued it copies 0 bytes and returns 0.
        if (readBufferPos + readAbleLen > bufferData.length)
            readAbleLen = bufferData.length - readBufferPos;

        System.arraycopy(bufferData, readBufferPos, buffer, offset, readAbleLen);

        readBufferPos += readAbleLen;
        // Once everything is read the stream is emptied and the index rewound so the buffer does
        // not keep growing.
        if (readBufferPos >= bufferData.length) {
            readBuffer.reset();
            readBufferPos = 0;
        }

        return readAbleLen;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Service connection
    ///////////////////////////////////////////////////////////////////////////

    interface ServiceConstants {
        // Message ids
        int MESSAGE_ID_REGISTER_EVENT_RECEIVER = 100;
        int MESSAGE_ID_DISCONNECT = 101;
        int MESSAGE_ID_DATA = 102;
        int MESSAGE_ID_CONNECTED = 1001;
        int MESSAGE_ID_DISCONNECTED = 1002;
        int MESSAGE_ID_ISCONNECTED = 1004;
        int MESSAGE_ID_CONNECTION_FAILED = 1005;
        // Extra
        String EXTRA_ERROR_MESSAGE = "errorMessage";
        /**
         * Bundle key under which registerEventReceiver sends the client package name.
         */
        String EXTRA_CLIENT_PACKAGE_NAME = "package_name";
        String EXTRA_DATA = "data";
        String EXTRA_FULL_DISCONNECT = "full_disconnect";
    }

    /**
     * Maps a numeric symbology code to the name written in the XML result; several codes share a
     * name and any code outside 0 to 34 gives "Unknown".
     */
    private String symbologyTypeToStringName(int numericSymCode){
        String strSym = "QR";

        switch(numericSymCode){
            case 0: strSym = "None"; break;
            case 1: strSym = "Data Matrix"; break;
            case 2: strSym = "Code 39"; break;
            case 3:
            case 4:
            case 5:
            case 6: strSym = "Databar"; break;
            case 7:
            case 8:
            case 9:
            case 10: strSym = "UPC/EAN"; break;
            case 11:
            case 20: strSym = "Code 128"; break;
            case 12: strSym = "PDF417"; break;
            case 13:
            // Codes 13 and 28 break without assigning, so they keep the initial value "QR".
            case 28: break;
            case 14: strSym = "AztecCode"; break;
            case 15: strSym = "Interleaved 2 of 5"; break;
            case 16:
            case 21:
            case 24:
            case 25:
            case 26:
            case 27: strSym = "Code 25"; break;
            case 17: strSym = "Code 93"; break;
            case 18: strSym = "Codabar"; break;
            case 19: strSym = "DotCode"; break;
            case 22: strSym = "Code 11"; break;
            case 23: strSym = "MSI"; break;
            case 29: strSym = "MaxiCode"; break;
            case 30: strSym = "POSTNET"; break;
            case 31: strSym = "PLANET"; break;
            case 32: strSym = "USPS OneCode"; break;
            case 33: strSym = "British Post"; break;
            case 34: strSym = "Micro PDF417"; break;
            default: strSym = "Unknown"; break;
        }

        return strSym;
    }

}
