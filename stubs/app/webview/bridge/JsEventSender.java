package app.webview.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Stand-in for the JS bridge SDK: sends events and answers to the page's JSBridge.
 */
public final class JsEventSender {

    private JsEventSender() {
    }

    /** Sends an event (pageShow, pageHide...) with its data to the page. */
    public static void send(String event, JSONObject data, WebView webView) {
        JSONObject message = new JSONObject();
        try {
            message.put("__msg_type", "event");
            message.put("__event_id", event);
            message.put("__params", data == null ? new JSONObject() : data);
        } catch (Exception ignored) {
        }
        sendToPage(webView, message);
    }

    static void sendToPage(final WebView webView, JSONObject message) {
        if (webView == null) {
            return;
        }
        final String script = "javascript:window.JSBridge&&window.JSBridge._handleMessageFromApp(" + message + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }
}
