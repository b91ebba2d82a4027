package com.solvilio.dataman.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.manateeworks.BarcodeScanner;
import com.manateeworks.CameraManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera reader's preview: it shows the camera's picture in the app's container, with the
 * Flash and Zoom buttons and the soft trigger, decodes preview frames while decoding is on, and
 * hands each read to the connector.
 */
class PartialView {
    private static final String TAG = "PartialView";

    enum State {
        STOPPED,
        PREVIEW
    }

    /** PREVIEW starts decoding with the preview; STOPPED waits for the trigger. */
    static State startingState = State.STOPPED;

    /**
     * How the last frame lies on the screen, the code CameraConnector.returnLastImage turns it by:
     * 1 as it is (landscape), 2 upside-down portrait, 3 upside-down landscape, 0 portrait.
     */
    static int theLastFrameOrientation = 1;

    CameraConnector cameraConnector;
    boolean param_EnableFlash = true;
    boolean param_EnableZoom = true;

    private final Activity activity;
    private final ViewGroup previewContainer;
    private final List<View> addedViews = new ArrayList<>();
    private RelativeLayout softTrigger;
    private boolean flashOn = false;
    /**
     * Volatile because closeScanner clears it on its caller's thread while the frame callback
     * reads it.
     */
    private volatile boolean decoding = false;
    // The last preview frame, made a Bitmap only when asked for, or the last scanned image
    private byte[] lastFrame;
    private int lastFrameWidth;
    private int lastFrameHeight;
    private Bitmap lastImage;

    /**
     * The bridge has already written what the scanner needs (its enabled symbologies) into the
     * scanner, so nothing is read from it here.
     */
    PartialView(Context context, ViewGroup previewContainer, CommandBridge commandBridge) {
        // The context must be an Activity; anything else throws ClassCastException here.
        this.activity = (Activity) context;
        this.previewContainer = previewContainer;
    }

    void setSoftTrigger(RelativeLayout softTrigger) {
        this.softTrigger = softTrigger;
    }

    /** Opens the camera and shows its preview; runs on the UI thread. */
    void startPartialScanner() {
        // Set before the camera opens, so the first frame already follows startingState.
        decoding = startingState == State.PREVIEW;
        CameraManager.get().openDriver(this::onPreviewFrame);

        SurfaceView preview = new SurfaceView(activity);
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // The camera gets its display only once the surface exists.
                    CameraManager.get().setPreviewDisplay(holder);
                } catch (IOException e) {
                    Log.e(TAG, "No preview display: " + e.getMessage());
                }
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        // Every view added goes into addedViews, so closeScanner removes exactly these.
        addView(preview);

        LinearLayout controls = new LinearLayout(activity);
        if (param_EnableFlash) {
            controls.addView(button("Flash", v -> turnFlash_ON_OFF(!flashOn)));
        }
        if (param_EnableZoom) {
            controls.addView(button("Zoom", v -> CameraManager.get().zoom()));
        }
        if (softTrigger != null) {
            // A view that has a parent cannot be added again, which is why closeScanner takes the
            // trigger out of its row.
            controls.addView(softTrigger);
        }
        addView(controls);
    }

    private Button button(String text, View.OnClickListener onClick) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(onClick);
        return button;
    }

    private void addView(View view) {
        previewContainer.addView(view);
        addedViews.add(view);
    }

    /** Stops decoding at once, then closes the camera and takes the views away on the UI thread. */
    void closeScanner() {
        // Cleared at once on the caller's thread, so no frame is decoded while the rest waits for
        // the UI thread.
        decoding = false;
        activity.runOnUiThread(() -> {
            CameraManager.get().closeDriver();
            // Reset so that the Flash button's first press after reopening asks for on.
            flashOn = false;
            for (View view : addedViews) {
                previewContainer.removeView(view);
            }
            addedViews.clear();
            // The trigger is shown again with the next preview
            if (softTrigger != null && softTrigger.getParent() != null) {
                ((ViewGroup) softTrigger.getParent()).removeView(softTrigger);
            }
        });
    }

    void turnDecoder_ON_OFF(boolean on) {
        decoding = on;
    }

    void turnFlash_ON_OFF(boolean on) {
        flashOn = on;
        CameraManager.get().setTorch(on);
    }

    /** A copy of the last frame or scanned image, since the caller recycles what it is given. */
    Bitmap getLastFrame() {
        if (lastFrame != null) {
            // Only the first width × height bytes, NV21's Y plane, are read: for 640 × 480 that is
            // 307200 of the frame's 460800 bytes.
            int[] pixels = new int[lastFrameWidth * lastFrameHeight];
            for (int i = 0; i < pixels.length; i++) {
                int gray = lastFrame[i] & 0xFF;
                pixels[i] = Color.rgb(gray, gray, gray);
            }
            return Bitmap.createBitmap(pixels, lastFrameWidth, lastFrameHeight, Bitmap.Config.ARGB_8888);
        }
        return lastImage == null ? null : lastImage.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * A frame is kept even while decoding is off, so getLastFrame can return what the camera sees.
     */
    private void onPreviewFrame(byte[] frame, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        lastFrame = frame;
        lastFrameWidth = size.width;
        lastFrameHeight = size.height;
        // Updated with every frame, decoded or not, so the orientation always belongs to
        // lastFrame.
        theLastFrameOrientation = screenOrientation();
        if (decoding) {
            // The frame's first plane (NV21's Y) is the grayscale picture
            BarcodeScanner.MWResult result = BarcodeScanner.MWBscanGrayscaleImage(frame, size.width, size.height);
            if (result != null) {
                cameraConnector.foundBarcode(result);
            }
        }
    }

    private int screenOrientation() {
        // ROTATION_0 and any other value map to 0, portrait.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 1;
            case Surface.ROTATION_180:
                return 2;
            case Surface.ROTATION_270:
                return 3;
            default:
                return 0;
        }
    }

    /** Decodes an image file (BMP, JPEG or PNG); a picture with no code, or no picture, is a bad read. */
    void scanImage(byte[] image, int length) {
        // length lets the image sit at the start of a longer buffer.
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, length);
        BarcodeScanner.MWResult result = null;
        if (bitmap != null) {
            lastImage = bitmap;
            // Null so that getLastFrame returns this image until the next preview frame replaces
            // it.
            lastFrame = null;
            // A file is taken as it is, without turning.
            theLastFrameOrientation = 1;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            byte[] gray = new byte[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                // The same weights as the BMP writer's gray levels.
                gray[i] = (byte) BitmapGenerator.luminance(pixels[i]);
            }
            result = BarcodeScanner.MWBscanGrayscaleImage(gray, width, height);
        }
        // Called with null too, so a file that gives no picture or no code still reports a bad
        // read.
        cameraConnector.foundBarcode(result);
    }
}
