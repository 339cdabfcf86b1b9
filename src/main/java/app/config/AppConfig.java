package app.config;

import android.content.Context;

import com.bytedance.common.utility.Logger;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK monitor of one app id (AppRegistry keeps one per aid): the pages it does not collect, the
 * view paths it treats as empty, and the events it is told. After init (AppRegistry.init, then
 * InitTask) it knows its context and header; events are logged and kept in memory (nothing is
 * uploaded).
 */
public class AppConfig {
    public final String aid;
    public volatile boolean initialized;
    public final List<String> notCollectPages = new CopyOnWriteArrayList<>();
    public final List<String> emptyViewPaths = new CopyOnWriteArrayList<>();
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public volatile Context context;
    public volatile JSONObject headerInfo;

    /** Told when a monitor has finished its initialisation. */
    public interface InitCallback {
        void onInitFinished(AppConfig config);
    }

    public AppConfig(String aid) {
        this.aid = aid;
    }

    /** Records a service's status and duration event. */
    public void monitorStatusAndDuration(String serviceName, int status, JSONObject duration, JSONObject extra) {
        JSONObject event = new JSONObject();
        try {
            event.put("service", serviceName);
            event.put("status", status);
            event.put("duration", duration);
            event.put("extra", extra);
        } catch (Exception ignored) {
        }
        events.add(event);
        Logger.d("SDKMonitor", aid + " " + event);
    }
}
