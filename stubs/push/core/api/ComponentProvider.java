// Stand-in for the push SDK's component provider interface.
package push.core.api;

import java.util.Map;

public interface ComponentProvider {
    Map<String, String> getAliases();

    AliasStore getAliasManager();
}
