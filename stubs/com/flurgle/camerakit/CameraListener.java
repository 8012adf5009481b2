// Stand-in for com.flurgle.camerakit.CameraListener (CameraKit library, not served by any registry here).
package com.flurgle.camerakit;

import android.graphics.YuvImage;

import java.io.File;

/**
 * Events of a CameraView. Every method does nothing; override those of interest.
 */
public abstract class CameraListener {

    public void onCameraOpened() {
    }

    public void onCameraClosed() {
    }

    public void onPictureTaken(byte[] jpeg) {
    }

    public void onPictureTaken(YuvImage yuv) {
    }

    public void onVideoTaken(File video) {
    }
}
