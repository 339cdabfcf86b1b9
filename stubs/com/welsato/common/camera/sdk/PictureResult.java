package com.welsato.common.camera.sdk;

import android.util.Size;

/**
 * Stand-in for the camera SDK's captured picture (see CameraView): JPEG bytes, their size and the
 * rotation the picture must be turned by.
 */
public final class PictureResult {
    private final byte[] data;
    private final Size size;
    private final int rotation;

    public PictureResult(byte[] data, Size size, int rotation) {
        this.data = data;
        this.size = size;
        this.rotation = rotation;
    }

    public byte[] getData() {
        return data;
    }

    public Size getSize() {
        return size;
    }

    public int getRotation() {
        return rotation;
    }
}
