// Stand-in back end (the app's servers can't be had): what earlier requests stored, by collection
// (users, questions, orders, bookmarks...), kept in memory while the server runs.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {
    private final Map<String, List<JsonObject>> collections = new ConcurrentHashMap<>();
    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    /** A fresh id, unique within the server's run. */
    public long nextId() {
        return ids.incrementAndGet();
    }

    /** Adds an item to a collection; returns it. */
    public JsonObject add(String collection, JsonObject item) {
        List<JsonObject> list = collections.computeIfAbsent(collection, k -> new ArrayList<>());
        synchronized (list) {
            list.add(item);
        }
        return item;
    }

    /** A copy of the collection's items, oldest first. */
    public List<JsonObject> list(String collection) {
        List<JsonObject> list = collections.get(collection);
        if (list == null) return new ArrayList<>();
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** The first item whose field equals the value (as text), or null. */
    public JsonObject find(String collection, String field, Object value) {
        for (JsonObject item : list(collection)) {
            JsonElement element = item.get(field);
            if (element != null && !element.isJsonNull() && element.getAsString().equals(String.valueOf(value))) {
                return item;
            }
        }
        return null;
    }

    /** Replaces the item whose field equals the item's own field value, or adds it. */
    public JsonObject put(String collection, String field, JsonObject item) {
        List<JsonObject> list = collections.computeIfAbsent(collection, k -> new ArrayList<>());
        synchronized (list) {
            JsonElement key = item.get(field);
            for (int i = 0; i < list.size(); i++) {
                JsonElement element = list.get(i).get(field);
                if (element != null && key != null && element.equals(key)) {
                    list.set(i, item);
                    return item;
                }
            }
            list.add(item);
        }
        return item;
    }

    /** Removes the items whose field equals the value; returns how many. */
    public int remove(String collection, String field, Object value) {
        List<JsonObject> list = collections.get(collection);
        if (list == null) return 0;
        int removed = 0;
        synchronized (list) {
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonElement element = list.get(i).get(field);
                if (element != null && !element.isJsonNull() && element.getAsString().equals(String.valueOf(value))) {
                    list.remove(i);
                    removed++;
                }
            }
        }
        return removed;
    }

    /** A single stored value (a sent sign-in code...). */
    public void set(String key, String value) {
        if (value == null) values.remove(key); else values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public void clear() {
        collections.clear();
        values.clear();
    }
}
