// Stand-in for the push SDK's manifest check model: a component the vendor needs, with its
// package (process), permission and intent filters.
package app.core.push.check;

import java.util.ArrayList;
import java.util.List;

public class ComponentInfo {
    public final String name;
    public String packageName;
    public String permission;
    public final List<IntentFilterInfo> filters = new ArrayList<>();

    public ComponentInfo(String name) {
        this.name = name;
    }

    public static class IntentFilterInfo {
        public final List<String> actions;
        public final List<String> categories;

        public IntentFilterInfo(List<String> actions, List<String> categories) {
            this.actions = actions;
            this.categories = categories;
        }
    }
}
