package app.sdk.webview.kernel.engine;

/**
 * Stand-in for the byte web view SDK's engine loader: no engine to load besides the system one.
 */
public class EngineLoader {
    public static final EngineLoader INSTANCE = new EngineLoader();
    public boolean loaded;

    public void load() {
        loaded = true;
    }
}
