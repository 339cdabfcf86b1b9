package app.sdk.webview.manager;

import app.sdk.webview.config.ByteWebViewConfig;
import app.sdk.webview.pool.WebViewPool;

/**
 * Stand-in for the byte web view SDK's manager: holds its config and web view pool once set up.
 */
public class ByteWebViewManager {
    public boolean initialized;
    public ByteWebViewConfig config;
    public WebViewPool webViewPool;
    public Object iesConfig;

    public static final class Holder {
        public static final ByteWebViewManager INSTANCE = new ByteWebViewManager();
    }
}
