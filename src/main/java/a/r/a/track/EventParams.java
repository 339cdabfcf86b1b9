package a.r.a.track;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of a tracking event or page: one map, reachable under the names callers use
 * (map, data, dataMap, values, commonParams).
 */
public class EventParams {
    public final HashMap<String, Object> map = new HashMap<>();
    public final HashMap<String, Object> data = map;
    public final HashMap<String, Object> dataMap = map;
    public final HashMap<String, Object> values = map;
    public final HashMap<String, Object> commonParams = map;

    public EventParams put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    /** Copies every entry of other over this one's; null is ignored. */
    public EventParams merge(EventParams other) {
        if (other != null && other != this) {
            map.putAll(other.map);
        }
        return this;
    }

    public EventParams merge(Map<String, ?> other) {
        if (other != null) {
            map.putAll(other);
        }
        return this;
    }

    public Object get(String key) {
        return map.get(key);
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
