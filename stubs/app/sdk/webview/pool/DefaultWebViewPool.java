package app.sdk.webview.pool;

import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the byte web view SDK's pool: per tag the creator of its web views. Each obtain
 * makes a web view with the tag's creator; one handed back is not kept (the host destroys it).
 */
public class DefaultWebViewPool implements WebViewPool {

    private final Context context;
    private final Map<String, WebViewCreator> creators = new HashMap<>();

    public DefaultWebViewPool(Context context) {
        this.context = context.getApplicationContext();
    }

    public void register(String tag, WebViewCreator creator, int size) {
        creators.put(tag, creator);
    }

    public WebView obtainWebView(Context context, String tag) {
        WebViewCreator creator = creators.get(tag);
        return creator == null ? null : creator.createWebView(context != null ? context : this.context, false);
    }

    public boolean recycleWebView(String tag, WebView webView) {
        return false;
    }
}
