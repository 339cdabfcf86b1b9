package a.r.a.track;

import android.view.View;
import com.ss.android.common.applog.TeaAgent;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tracking event: a name and its parameters. track(host) lets the host's handler chain add
 * their page parameters, then sends it to AppLog as an event_v3 event.
 */
public class TrackEvent {
    public String eventName;
    public final EventParams params = new EventParams();

    public TrackEvent() {
    }

    public TrackEvent(String eventName) {
        this.eventName = eventName;
    }

    public static TrackEvent of(String eventName) {
        return new TrackEvent(eventName);
    }

    public static TrackEvent create(String eventName) {
        return new TrackEvent(eventName);
    }

    public static TrackEvent create() {
        return new TrackEvent();
    }

    public static TrackEvent newEvent() {
        return new TrackEvent();
    }

    public static TrackEvent newEvent(String eventName) {
        return new TrackEvent(eventName);
    }

    public String getEventName() {
        return eventName;
    }

    public TrackEvent put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public TrackEvent addInt(String key, int value) {
        return put(key, value);
    }

    public TrackEvent addLong(String key, long value) {
        return put(key, value);
    }

    public TrackEvent addDouble(String key, double value) {
        return put(key, value);
    }

    public TrackEvent addBoolean(String key, boolean value) {
        return put(key, value);
    }

    public TrackEvent addString(String key, String value) {
        return put(key, value);
    }

    /** Copies every key of json into the parameters; null adds nothing. */
    public TrackEvent addJson(JSONObject json) {
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, json.opt(key));
            }
        }
        return this;
    }

    /** Adds the page of the trackable (its name as page_name, and its parameters) and its source page. */
    public TrackEvent fromTrackable(Trackable trackable) {
        if (trackable == null) {
            return this;
        }
        PageInfo page = trackable.getPage();
        if (page != null) {
            for (Map.Entry<String, Object> e : page.params.map.entrySet()) {
                if (!params.map.containsKey(e.getKey())) {
                    params.put(e.getKey(), e.getValue());
                }
            }
            if (page.name != null && !params.map.containsKey("page_name")) {
                params.put("page_name", page.name);
            }
        }
        if (trackable instanceof TrackHandler) {
            PageInfo from = ((TrackHandler) trackable).getFromPage();
            if (from != null && from.name != null && !params.map.containsKey("from_page")) {
                params.put("from_page", from.name);
            }
        }
        return this;
    }

    public void track() {
        track(null);
    }

    /** host: a TrackHandler, or a View whose context is one; null sends the event as it is. */
    public void track(Object host) {
        TrackHandler handler = null;
        if (host instanceof TrackHandler) {
            handler = (TrackHandler) host;
        } else if (host instanceof View && ((View) host).getContext() instanceof TrackHandler) {
            handler = (TrackHandler) ((View) host).getContext();
        } else if (host instanceof Trackable) {
            fromTrackable((Trackable) host);
        }
        int depth = 0;
        while (handler != null && depth++ < 32) {
            handler.handle(this);
            handler = handler.getNextHandler();
        }
        send();
    }

    /** What every event passes on its way out (its name and parameters); the app may set one that watches them. */
    public interface Sender {
        void send(String name, JSONObject params);
    }

    public static volatile Sender sender = TrackEvent::sendToAppLog;

    /** Sends the event to AppLog as it stands (through the sender). */
    public void send() {
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        sender.send(eventName, toJson());
    }

    /** Hands an event to AppLog as an event_v3 event. */
    public static void sendToAppLog(String name, JSONObject params) {
        TeaAgent.onEvent(null, "event_v3", name, null, 0, 0, params);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : params.map.entrySet()) {
            try {
                json.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
            } catch (JSONException ignored) {
                // a non-finite number is left out
            }
        }
        return json;
    }

    @Override
    public String toString() {
        return "TrackEvent(" + eventName + ", " + params + ")";
    }
}
