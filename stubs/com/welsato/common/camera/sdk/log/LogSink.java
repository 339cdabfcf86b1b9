package com.welsato.common.camera.sdk.log;

/**
 * Stand-in for the camera SDK's log output (see CameraView): where the SDK's messages go.
 */
public interface LogSink {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);
}
