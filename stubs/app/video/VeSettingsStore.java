// Stand-in for the video-editor SDK's settings store (VEConfigCenter): named values the SDK's
// settings set; getSetting answers null for a name never set.
package app.video;

import java.util.concurrent.ConcurrentHashMap;

public class VeSettingsStore {
    private static final VeSettingsStore INSTANCE = new VeSettingsStore();
    private final ConcurrentHashMap<String, Setting> settings = new ConcurrentHashMap<>();

    public static VeSettingsStore getInstance() {
        return INSTANCE;
    }

    public Setting getSetting(String key) {
        return settings.get(key);
    }

    public void setSetting(String key, Object value) {
        settings.put(key, new Setting(value));
    }

    public static class Setting {
        public final Object value;

        public Setting(Object value) {
            this.value = value;
        }

        public Object getValue() { return value; }
    }
}
