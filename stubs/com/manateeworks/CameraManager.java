/*
 * Stand-in for the scanner library com.manateeworks (no registry serves it): its camera manager,
 * a plain wrapper over android.hardware.Camera, the device. Frames reach the preview callback
 * given to openDriver; torch and zoom go through Camera.Parameters.
 */
package com.manateeworks;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public class CameraManager {

    public static boolean USE_FRONT_CAMERA = false;

    private static CameraManager cameraManager;

    private Camera camera;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** Opens the front or back camera, as USE_FRONT_CAMERA says, and starts its preview. */
    public void openDriver(Camera.PreviewCallback callback) {
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == USE_FRONT_CAMERA) {
                id = i;
                break;
            }
        }
        camera = Camera.open(id);
        camera.setPreviewCallback(callback);
        camera.startPreview();
    }

    /** A preview started without a surface takes one later, once. */
    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** Steps the zoom by half its range: none, half, full, then none again. */
    public void zoom() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            int max = parameters.getMaxZoom();
            int zoom = parameters.getZoom();
            parameters.setZoom(zoom >= max ? 0 : Math.min(max, zoom + Math.max(1, max / 2)));
            camera.setParameters(parameters);
        }
    }
}
