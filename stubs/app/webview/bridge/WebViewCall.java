package app.webview.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;

import org.json.JSONObject;

import app.lib.jsbridge.core.model.BridgeContext;
import app.lib.jsbridge.core.model.BridgeResult;

/**
 * Stand-in for the JS bridge SDK: a call from the page in a web view. The answer goes back to the
 * page's JSBridge with the call's callback id.
 */
public class WebViewCall implements BridgeContext {

    public final WebView webView;
    public final String method;
    public final String callbackId;
    public final JSONObject params;
    private BridgeResult result;

    public WebViewCall(WebView webView, String method, String callbackId, JSONObject params) {
        this.webView = webView;
        this.method = method;
        this.callbackId = callbackId;
        this.params = params;
    }

    /**
     * The activity that shows the page: the web view's own context, else (a pooled web view is made on
     * the application context) the context of the page layout it is attached to.
     */
    @Override
    public Activity getActivity() {
        Activity activity = activityOf(webView == null ? null : webView.getContext());
        ViewParent parent = webView == null ? null : webView.getParent();
        while (activity == null && parent instanceof View) {
            activity = activityOf(((View) parent).getContext());
            parent = parent.getParent();
        }
        return activity;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean hasResponded() {
        return result != null;
    }

    /** The answer sent to the page, null until there is one. */
    public BridgeResult getResult() {
        return result;
    }

    @Override
    public void respond(BridgeResult result) {
        if (this.result != null || result == null) {
            return;
        }
        this.result = result;
        JSONObject message = new JSONObject();
        try {
            message.put("__msg_type", "callback");
            message.put("__callback_id", callbackId);
            message.put("__params", result.toJson());
        } catch (Exception ignored) {
        }
        JsEventSender.sendToPage(webView, message);
    }
}
