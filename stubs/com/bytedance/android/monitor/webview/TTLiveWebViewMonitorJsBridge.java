package com.bytedance.android.monitor.webview;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Stand-in for the live web view monitor's JS interface ("iesJsBridgeTransferMonitor"): the
 * page's monitor data is logged.
 */
public class TTLiveWebViewMonitorJsBridge {

    private final WebView webView;

    public TTLiveWebViewMonitorJsBridge(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void batch(String data) {
        Log.i("TTLiveWebViewMonitor", "batch " + data);
    }
}
