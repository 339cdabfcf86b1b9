package app.sdk.webview.pool;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the byte web view SDK: makes the web views of a pool tag.
 */
public interface WebViewCreator {
    WebView createWebView(Context context, boolean preInflate);
}
