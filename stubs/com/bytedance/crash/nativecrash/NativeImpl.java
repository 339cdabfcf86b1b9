// Stand-in for the crash SDK's native-crash library: nothing native is loaded, so its flag (the
// field name the caller reads) stays false and the upload-end signal does nothing.
package com.bytedance.crash.nativecrash;

public final class NativeImpl {
    public static volatile boolean a_5;

    private NativeImpl() {
    }

    public static void doSetUploadEnd() {
    }
}
