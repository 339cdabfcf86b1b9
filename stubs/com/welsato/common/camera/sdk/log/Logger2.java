package com.welsato.common.camera.sdk.log;

/**
 * Stand-in for the camera SDK's logger (see CameraView): one shared instance whose holder keeps
 * the sink the app set.
 */
public final class Logger2 {
    public static final Logger2 instance = new Logger2();

    public final Holder holder = new Holder();

    public static final class Holder {
        private LogSink sink;

        public void setSink(LogSink sink) {
            this.sink = sink;
        }

        public LogSink getSink() {
            return sink;
        }
    }

    public void e(String tag, String msg) {
        LogSink sink = holder.sink;
        if (sink != null) {
            sink.e(tag, msg);
        }
    }

    public void i(String tag, String msg) {
        LogSink sink = holder.sink;
        if (sink != null) {
            sink.i(tag, msg);
        }
    }
}
