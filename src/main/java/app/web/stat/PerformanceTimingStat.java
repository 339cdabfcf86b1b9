/*
 * After a successful page load, runs a script in the WebView that collects
 * window.performance.timing intervals into a global result object. It then reads that object back
 * and hands it to TimingCallback for reporting. The two evaluations must run in this order,
 * because the second only reads the variable the first defines.
 */
package app.web.stat;

import android.webkit.WebView;

import cashier.flow.CashierUtils;
import web.view.wrapper.monitor.PageLoadInfo;
import web.view.wrapper.monitor.StatConfig;
import web.view.wrapper.monitor.WebStat;

/**
 *
 * 使用 JS 的 window.performance.timing API 统计页面
 * 加载时间。此统计只在 Android 4.4 以上有效。
 *
 */
public class PerformanceTimingStat extends WebStat {

    /**
     * A JS helper that stores t2 minus t1 under key only when both marks are positive and the
     * difference is non-negative, so marks the browser left at zero produce no entry.
     */
    public static final String PUSH_FUNCTION = "var push = function(key, t1, t2) {" +
            "if(t1 > 0 && t2 > 0) {var t = t2 - t1; if(t >= 0) {result[key] = t;}}};";

    /**
     * The total interval ends at the first nonzero of loadEventEnd, loadEventStart, domComplete
     * and domLoading, so a page whose load event has not finished still yields a total.
     */
    public static final String TIMING_SCRIPT = "javascript:var result = {};" +
            PUSH_FUNCTION +
            "var timing = window.performance && window.performance.timing;" +
                    "push('total', timing.navigationStart, (timing.loadEventEnd || timing.loadEventStart || timing.domComplete || timing.domLoading));" +
                    "push('dom_ready', timing.domInteractive, timing.domComplete);"+
                    "push('redirect', timing.redirectStart, timing.redirectEnd);" +
                    "push('app_cache', timing.fetchStart, timing.domainLookupStart);" +
                    "push('dns', timing.domainLookupStart, timing.domainLookupEnd);" +
                    "push('connect', timing.connectStart, timing.connectEnd);" +
                    "push('request', timing.requestStart, timing.responseStart);" +
                    "push('response', timing.responseStart, timing.responseEnd);" +
                    "push('network', timing.requestStart, timing.responseEnd);" +
                    "push('render',  timing.navigationStart, timing.domInteractive);";

    /**
     * Reads the shared stat switch under the same name that getStatName returns.
     */
    public static boolean isConfigured() {
        return CashierUtils.isStatEnabled("bw_js_window_performance_timing");
    }


    public PerformanceTimingStat(StatConfig config) {
        super(config);
    }

    @Override
    public void onPageLoadSuccess(PageLoadInfo info, WebView webView) {
        if (webView != null) {
            try {
                webView.evaluateJavascript(TIMING_SCRIPT, null);
                // The callback receives the JSON-serialised value of the global result object
                // built by the previous script.
                webView.evaluateJavascript("javascript:result", new TimingCallback(this, info));
            } catch (Exception e) {
                CashierUtils.logError("bw_JsPerformanceTimingStat", "injectPerformanceApi" + e);
            }
        }
    }

    @Override
    public String getStatName() {
        return "bw_js_window_performance_timing";
    }
}
