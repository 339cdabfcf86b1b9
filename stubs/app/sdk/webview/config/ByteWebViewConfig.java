package app.sdk.webview.config;

import android.content.Context;

import java.util.List;

import app.sdk.webview.pool.WebViewPool;

/**
 * Stand-in for the byte web view SDK: its set-up (app info, monitor urls, pool, preload count).
 */
public class ByteWebViewConfig {
    public AppInfo appInfo;
    public boolean enableDebug;
    public List<String> slardarConfigUrls;
    public List<String> slardarReportUrls;
    public WebViewPool webViewPool;
    public int preloadCount;
    public Object iesConfig;

    public static class Builder {
        public AppInfo appInfo;
        public boolean enableDebug;
        public List<String> slardarConfigUrls;
        public List<String> slardarReportUrls;
        public int preloadCount = 1;

        /**
         * build ignores context and leaves webViewPool and iesConfig null in the built config.
         */
        public ByteWebViewConfig build(Context context) {
            ByteWebViewConfig config = new ByteWebViewConfig();
            config.appInfo = appInfo;
            config.enableDebug = enableDebug;
            config.slardarConfigUrls = slardarConfigUrls;
            config.slardarReportUrls = slardarReportUrls;
            config.preloadCount = preloadCount;
            return config;
        }
    }
}
