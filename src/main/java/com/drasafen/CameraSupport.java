package com.drasafen;

import android.hardware.Camera;

public class CameraSupport {

    /**
     * True when a camera opens; it is released at once.
     */
    public static boolean canUseCamera() {
        Camera camera;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            return false;
        }
        if (camera == null) {
            return false;
        }
        camera.release();
        return true;
    }
}
