// Stand-in for the TEA analytics agent: initialises the AppLog stand-in, tells the config
// listener that the ids are known (at once, from the ids kept, and again a second later on the
// main thread, as the device registration's answer comes back), and records events and misc logs
// locally.
package com.ss.android.common.applog;

import android.content.Context;
import org.json.JSONObject;

public final class TeaAgent {
    private static AppLog.ConfigUpdateListenerEnhanced configListener;

    private TeaAgent() {
    }

    public static void setConfigUpdateListener(AppLog.ConfigUpdateListenerEnhanced listener) {
        configListener = listener;
    }

    public static void init(TeaConfig config) {
        AppLog.init(config.getContext());
        AppLog.ConfigUpdateListenerEnhanced listener = configListener;
        if (listener instanceof AppLog.ILogSessionHook) {
            ((AppLog.ILogSessionHook) listener).onLogSessionStart(System.currentTimeMillis());
        }
        if (listener != null) {
            listener.onConfigUpdate();
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(listener::onConfigUpdate, REGISTER_ANSWER_MILLIS);
        }
    }

    /** How long the device registration's answer takes. */
    public static final long REGISTER_ANSWER_MILLIS = 1000;

    public static String getServerDeviceId() {
        return AppLog.getServerDeviceId();
    }

    public static String getInstallId() {
        return AppLog.getInstallId();
    }

    public static void onEvent(Context context, String category, String tag, String label, long value,
                               long extValue, JSONObject ext) {
        AppLog.record(category, tag, label, value, extValue, ext);
    }

    public static void recordMiscLog(Context context, String logType, JSONObject log) {
        AppLog.record("misc_log", logType, null, 0, 0, log);
    }
}
