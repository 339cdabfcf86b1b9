// Stand-in for the AppLog (TEA) analytics SDK: ids generated once and kept in SharedPreferences,
// events recorded in memory and logged instead of uploaded.
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import com.bytedance.common.utility.Logger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppLog {
    private static final String PREFS = "applog_stub";
    private static final String TAG = "AppLog";
    /** The app id the product reports (aid; LegendApplication.APP_ID). */
    private static final int APP_ID = 3772;
    private static final int MAX_EVENTS = 500;

    private static Context context;
    private static String deviceId;
    private static String installId;
    private static String clientId;
    private static String openUdid;
    private static String sessionKey;
    private static String userId = "0";
    private static final List<JSONObject> EVENTS = new ArrayList<>();

    private AppLog() {
    }

    public interface ConfigUpdateListenerEnhanced {
        void onConfigUpdate();

        void onRemoteConfigUpdate(boolean changed);

        void handleConfigUpdate(JSONObject config);
    }

    public interface ILogSessionHook {
        void onLogSessionStart(long nowMs);

        void onLogSessionBatchEvent(long sessionId, String session, JSONObject appLog);

        void onLogSessionTerminate(long sessionId, String session, JSONObject appLog);
    }

    /**
     * Setting deviceId to null makes ensureIds reload every id from this context's preferences
     * instead of keeping the earlier ones.
     */
    static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        deviceId = null;
        ensureIds();
    }

    /**
     * Numeric ids fall from 1000000000000 to just under 10^13 and are reused once stored; with no
     * context nothing is saved, so new ids last only this process, and the session key is new at
     * each load.
     */
    private static synchronized void ensureIds() {
        if (deviceId != null) {
            return;
        }
        SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Random random = new Random();
        deviceId = stored(prefs, "device_id", String.valueOf(1_000_000_000_000L + (long) (random.nextDouble() * 9_000_000_000_000L)));
        installId = stored(prefs, "install_id", String.valueOf(1_000_000_000_000L + (long) (random.nextDouble() * 9_000_000_000_000L)));
        clientId = stored(prefs, "client_id", UUID.randomUUID().toString());
        openUdid = stored(prefs, "openudid", UUID.randomUUID().toString().replace("-", ""));
        sessionKey = UUID.randomUUID().toString();
    }

    private static String stored(SharedPreferences prefs, String key, String fresh) {
        if (prefs == null) {
            return fresh;
        }
        String value = prefs.getString(key, null);
        if (value == null) {
            value = fresh;
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }

    public static String getServerDeviceId() {
        ensureIds();
        return deviceId;
    }

    public static String getInstallId() {
        ensureIds();
        return installId;
    }

    public static String getClientId() {
        ensureIds();
        return clientId;
    }

    public static String getSessionKey() {
        ensureIds();
        return sessionKey;
    }

    public static int getAppId() {
        return APP_ID;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(long id) {
        userId = String.valueOf(id);
    }

    /** Fills the device's ids under the keys the SDK uses. */
    public static void getSSIDs(Map<String, String> out) {
        if (out == null) {
            return;
        }
        ensureIds();
        out.put("device_id", deviceId);
        out.put("install_id", installId);
        out.put("clientudid", clientId);
        out.put("openudid", openUdid);
        out.put("user_id", userId);
        out.put("device_platform", "android");
        out.put("os_version", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
    }

    /** Records one event (what the SDK would upload) and logs it. */
    static void record(String category, String tag, String label, long value, long extValue, JSONObject ext) {
        JSONObject event = new JSONObject();
        try {
            event.put("category", category);
            event.put("tag", tag);
            event.put("label", label);
            event.put("value", value);
            event.put("ext_value", extValue);
            event.put("params", ext == null ? new JSONObject() : ext);
        } catch (JSONException ignored) {
            // keys are plain strings
        }
        synchronized (EVENTS) {
            // At most 500 events are kept, so the 501st drops the oldest.
            if (EVENTS.size() >= MAX_EVENTS) {
                EVENTS.remove(0);
            }
            EVENTS.add(event);
        }
        Logger.d(TAG, "event " + event);
    }

    /** The events recorded so far, oldest first. */
    public static List<JSONObject> getRecordedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
