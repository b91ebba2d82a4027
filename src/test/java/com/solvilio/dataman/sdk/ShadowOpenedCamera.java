package com.solvilio.dataman.sdk;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** Robolectric's camera, keeping the last one opened so that a test can show it a frame. */
@Implements(Camera.class)
public class ShadowOpenedCamera extends ShadowCamera {
    /**
     * Holds the camera from the latest open(); nothing here clears it, even after release.
     */
    public static Camera opened;

    @Implementation
    protected static Camera open(int cameraId) {
        opened = ShadowCamera.open(cameraId);
        return opened;
    }
}
