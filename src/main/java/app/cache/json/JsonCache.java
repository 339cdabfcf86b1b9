/*
 * Lazily creates one shared instance whose cache is bounded to 20 JSON objects.
 */
package app.cache.json;

import org.json.JSONObject;

import app.cache.util.BoundedCache;

public class JsonCache {

    public volatile static JsonCache instance;
    public BoundedCache<JSONObject> cache = new BoundedCache<>(20);

    public static JsonCache getInstance() {
        // The volatile field and the second null test inside the lock stop two threads from both
        // creating an instance.
        if (instance == null) {
            synchronized (JsonCache.class) {
                if (instance == null)
                    instance = new JsonCache();
            }
        }
        return instance;
    }

}
