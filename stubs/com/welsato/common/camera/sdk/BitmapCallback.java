package com.welsato.common.camera.sdk;

import android.graphics.Bitmap;

/**
 * Stand-in for the camera SDK's decode callback (see CameraView): receives the decoded picture, or
 * null when it could not be decoded.
 */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
