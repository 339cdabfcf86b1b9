// Stand-in for the TTVideoEngine SDK's event log queue (com.ss.ttvideoengine.log.VideoEventManager), not served:
// events are queued with addEvent, the listener is told, and popAll returns and clears the queue.
package com.ss.ttvideoengine.log;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoEventManager {
    public static final VideoEventManager instance = new VideoEventManager();

    private JSONArray events = new JSONArray();
    private JSONArray eventsV2 = new JSONArray();
    private VideoEventListener listener;
    private int loggerVersion = 1;

    public void setLoggerVersion(int version) {
        this.loggerVersion = version;
    }

    public int getLoggerVersion() {
        return loggerVersion;
    }

    public void setListener(VideoEventListener listener) {
        this.listener = listener;
    }

    public void addEvent(JSONObject event) {
        VideoEventListener l;
        synchronized (this) {
            events.put(event);
            l = listener;
        }
        if (l != null) l.onEvent();
    }

    public void addEventV2(String name, JSONObject event) {
        VideoEventListener l;
        synchronized (this) {
            eventsV2.put(event);
            l = listener;
        }
        if (l != null) l.onEventV2(name);
    }

    public synchronized JSONArray popAllEvents() {
        if (events.length() == 0) return null;
        JSONArray out = events;
        events = new JSONArray();
        return out;
    }

    public synchronized JSONArray popAllEventsV2() {
        if (eventsV2.length() == 0) return null;
        JSONArray out = eventsV2;
        eventsV2 = new JSONArray();
        return out;
    }
}
