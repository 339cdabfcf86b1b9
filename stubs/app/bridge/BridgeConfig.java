package app.bridge;

/**
 * Stand-in for the JS bridge SDK's config: debug flag, the JS object name, compatibility and
 * auth switches, and the host the bridge's auth config is fetched from (none when null).
 */
public class BridgeConfig {

    private final Boolean isDebug;
    private final String jsObjectName;
    private final Boolean compatiblePreloadWebView;
    private final Boolean ignoreNameSpace;
    private final Boolean enableAuth;
    private final String configHost;

    public BridgeConfig(Boolean isDebug, String jsObjectName, Boolean compatiblePreloadWebView,
                        Boolean ignoreNameSpace, Boolean enableAuth, String configHost) {
        this.isDebug = isDebug;
        this.jsObjectName = jsObjectName;
        this.compatiblePreloadWebView = compatiblePreloadWebView;
        this.ignoreNameSpace = ignoreNameSpace;
        this.enableAuth = enableAuth;
        this.configHost = configHost;
    }

    public Boolean isDebug() {
        return isDebug;
    }

    public String getJsObjectName() {
        return jsObjectName;
    }

    public Boolean getCompatiblePreloadWebView() {
        return compatiblePreloadWebView;
    }

    public Boolean getIgnoreNameSpace() {
        return ignoreNameSpace;
    }

    public Boolean getEnableAuth() {
        return enableAuth;
    }

    public String getConfigHost() {
        return configHost;
    }
}
