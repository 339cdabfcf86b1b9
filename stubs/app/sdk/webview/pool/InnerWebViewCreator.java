package app.sdk.webview.pool;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the byte web view SDK: the default creator, a plain web view.
 */
public class InnerWebViewCreator implements WebViewCreator {
    @Override
    public WebView createWebView(Context context, boolean preInflate) {
        return new WebView(context);
    }
}
