// Stand-in for the push SDK's local settings: the aliases kept per channel.
package push.core.config;

import java.util.HashMap;
import java.util.Map;

public class PushSettings {
    private final Map<String, String> aliases = new HashMap<>();

    public Map<String, String> getAliases() {
        return aliases;
    }
}
