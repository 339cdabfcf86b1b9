/* Stand-in for the Caijing pay SDK's observer interface (com.android.ttcjpaysdk.ttcjpayapi, not served):
 * the host is told the pay result, track events, monitor events and the web view's creation. */
package com.android.ttcjpaysdk.ttcjpayapi;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public interface TTCJPayObserver {
    void onPayCallback(TTCJPayResult result);

    void onEvent(String event, Map<String, String> params);

    void onMonitor(String serviceName, int status, JSONObject extra);

    void onWebViewInit(WeakReference<WebView> webViewRef);
}
