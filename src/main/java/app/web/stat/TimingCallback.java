/*
 * Receives the string that evaluateJavascript returns for the timing result and parses it as a
 * JSON object. It reports the object through the owning PerformanceTimingStat, tagged "1" or "0"
 * by the page's success at callback time.
 */
package app.web.stat;

import android.webkit.ValueCallback;

import org.json.JSONObject;

import cashier.flow.CashierUtils;
import web.view.wrapper.monitor.PageLoadInfo;

public class TimingCallback implements ValueCallback<String> {

    public final PerformanceTimingStat timingStat;
    public final PageLoadInfo pageInfo;

    public TimingCallback(PerformanceTimingStat timingStat, PageLoadInfo pageInfo) {
        this.timingStat = timingStat;
        this.pageInfo = pageInfo;
    }

    @Override
    public void onReceiveValue(String value) {
        try {
            // A result that is not a JSON object, such as the literal null, makes this throw, and
            // the event is then only logged.
            JSONObject result = new JSONObject(value);
            JSONObject origin = new JSONObject();
            origin.put("original_url", pageInfo.originalUrl);
            origin.put("page_url", pageInfo.pageUrl);
            boolean success = pageInfo.isSuccess();
            timingStat.report("bw_js_window_performance_timing", success ? "1" : "0", null, result, origin);
        } catch (Exception e) {
            CashierUtils.logError("bw_JsPerformanceTimingStat", "injectPerformanceApi, e = " + e);
        }
    }

}
