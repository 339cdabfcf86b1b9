package app.hybrid.webview.core;

import android.webkit.WebResourceResponse;

import app.common.platform.preload.cache.entry.CacheEntry;

/**
 * Stand-in for the hybrid web kernel manager: switches (the Yoda kernel is not used, debug logs
 * off) and its prefetch cache, which holds nothing here.
 */
public class WebKernelManager {

    public boolean enabledDebugLog;

    public boolean enabledYoda() {
        return false;
    }

    public CacheEntry getCachedEntry(String url) {
        return null;
    }

    public WebResourceResponse buildResponse(CacheEntry entry) {
        return null;
    }

    public static final class Holder {
        public static final WebKernelManager INSTANCE = new WebKernelManager();
    }
}
