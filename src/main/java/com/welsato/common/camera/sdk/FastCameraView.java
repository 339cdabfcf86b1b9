package com.welsato.common.camera.sdk;

public class FastCameraView extends CameraView {
    /**
     * Sets only the opened flag; super.open() is not called.
     */
    @Override
    public void open() {
        opened = true;
    }

    protected FastCameraView() {
        super(null);
    }
}
