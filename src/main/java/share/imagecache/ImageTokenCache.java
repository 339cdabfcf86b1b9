/*
 * Persists an insertion-ordered map of image paths to a validity flag in SharedPreferences, stored
 * as a JSON array of single-key objects such as [{"/a.jpg":true},{"/b.jpg":false}].
 * updateImageValidity reads the map through readPathMap, puts one path, trims the map to twenty
 * entries and writes the whole array back under one key.
 */
package share.imagecache;

import share.util.PrefsHelper;
import share.util.ShareLog;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageTokenCache {

    private static final String KEY_HIDDEN_IMAGE_PATH_LIST = "hidden_image_path_list";
    public PrefsHelper prefs = PrefsHelper.getInstance();



    private ImageTokenCache() {
    }

    /**
     * A missing key or empty value gives an empty map. A parse failure part way returns the
     * entries read before it. A path that appears again later overwrites the flag but keeps its
     * first position.
     */
    public LinkedHashMap<String, Boolean> readPathMap(final String key) {
        String valueStr = prefs.preferences.getString(key, "");
        LinkedHashMap<String, Boolean> pathMap = new LinkedHashMap<>();
        if (TextUtils.isEmpty(valueStr)) {
            return pathMap;
        }
        try {
            JSONArray array = new JSONArray(valueStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONArray names = item.names();
                // An empty object has no names and adds nothing.
                if (names == null) {
                    continue;
                }
                for (int j = 0; j < names.length(); j++) {
                    String name = names.getString(j);
                    boolean status = item.getBoolean(name);
                    pathMap.put(name, status);
                }
            }
        } catch (Throwable throwable) {
        }
        return pathMap;
    }



    public void updateImageValidity(String path, boolean isValid) {
        ShareLog.log("image token updateCheckImage", path + "is valid" + isValid);

        try {
            LinkedHashMap<String, Boolean> pathMap = readPathMap(KEY_HIDDEN_IMAGE_PATH_LIST);
            // Re-putting an existing path changes its flag but not its place in the LinkedHashMap
            // order.
            pathMap.put(path, isValid);
            JSONArray array = new JSONArray();
            Set<Map.Entry<String, Boolean>> entrySet = pathMap.entrySet();
            Iterator<Map.Entry<String, Boolean>> iterator = entrySet.iterator();
            // drop the oldest entry once the list grows past 20
            if (pathMap.size() > 20) {
                // Only one entry is removed per call: at 21 entries, the first-inserted one is
                // dropped to return to 20.
                if (iterator.hasNext()) {
                    pathMap.remove(iterator.next().getKey());
                }
            }
            for (Map.Entry<String, Boolean> entry : pathMap.entrySet()) {
                JSONObject item = new JSONObject();
                item.put(entry.getKey(), entry.getValue());
                array.put(item);
            }
            SharedPreferences.Editor editor = prefs.preferences.edit();
            editor.putString(KEY_HIDDEN_IMAGE_PATH_LIST, array.toString());
            editor.apply();
        } catch (Throwable throwable) {
            ShareLog.log("image token", throwable.toString());
        }
    }




    public static class InstanceHolder {
        public static ImageTokenCache instance = new ImageTokenCache();
    }
}
