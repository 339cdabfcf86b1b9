package com.welsato.common.camera.sdk;

/**
 * Stand-in for the camera SDK's listener base class (see CameraView): callbacks default to nothing.
 */
public abstract class CameraListener {
    public void onPictureTaken(PictureResult result) {
    }
}
