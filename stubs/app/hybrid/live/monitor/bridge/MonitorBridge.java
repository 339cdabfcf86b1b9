package app.hybrid.live.monitor.bridge;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import app.hybrid.live.monitor.bridge.state.MonitorState;

/**
 * Stand-in for the hybrid (live) web monitor SDK: per web view monitor states and tags. No view
 * has a state unless one is set, so the live monitor stays off.
 */
public class MonitorBridge {

    public static final Object instance = new MonitorBridge();

    public ReportHandler reportHandler;
    private final Map<WebView, MonitorState> states = new WeakHashMap<>();
    private final Map<WebView, Map<String, String>> tags = new WeakHashMap<>();

    public MonitorState getState(WebView view) {
        return states.get(view);
    }

    public void setState(WebView view, MonitorState state) {
        states.put(view, state);
    }

    public boolean isReady(WebView view) {
        return view != null && states.containsKey(view);
    }

    public String getTag(WebView view, String key) {
        Map<String, String> map = tags.get(view);
        return map == null ? null : map.get(key);
    }

    public void setTag(WebView view, String key, String value) {
        Map<String, String> map = tags.get(view);
        if (map == null) {
            map = new HashMap<>();
            tags.put(view, map);
        }
        map.put(key, value);
    }

    public void track(String url) {
    }

    public interface ReportHandler {
        void report(WebView view);
    }
}
