/*
 * On each page detach, probes the WebView through WebViewState and reports one bw_blank_screen
 * event. The value is "1" when the state equals 1 and "0" otherwise. Only a blank result gets an
 * origin object with URLs, error type, error code and resource-error count. Every event carries a
 * load status and timing extras, and any exception while building the JSON is logged rather than
 * thrown.
 */
package app.web.stat;

import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

import cashier.flow.CashierUtils;
import web.view.wrapper.detect.WebViewState;
import web.view.wrapper.monitor.PageLoadInfo;
import web.view.wrapper.monitor.StatConfig;
import web.view.wrapper.monitor.WebStat;

/**
 *
 * 白屏检测相关统计
 *
 */
public class BlankScreenStat extends WebStat {


    public BlankScreenStat(StatConfig config) {
        super(config);
    }

    @Override
    public void onPageDetach(PageLoadInfo info, WebView webView) {
        // The measured duration covers only the getState call between the two uptime readings, not
        // the page's load time.
        final long startTime = SystemClock.uptimeMillis();
        int status = WebViewState.getState(webView);
        final boolean blank = (status == 1);
        final long duration = SystemClock.uptimeMillis() - startTime;

        JSONObject origin = null;
        try {
            if (blank) {
                origin = new JSONObject();
                origin.put("original_url", info.originalUrl);
                origin.put("page_url", info.pageUrl);
                if (!TextUtils.isEmpty(info.getErrorUrl())) {
                    origin.put("error_url", info.getErrorUrl());
                }
                origin.put("error_type", info.status);
                origin.put("error_code", info.errorCode);
                origin.put("load_res_err_times", info.resErrorCount);
            }

            JSONObject result = new JSONObject();
            // 页面出错时为页面状态，静态资源出错时为 1，否则为 0
            result.put("load_status", info.pageError ? info.status : (info.hasResError() ? 1 : 0));

            JSONObject extra = new JSONObject();
            extra.put("detect_duration", duration);
            extra.put("detect_result", blank ? 1 : 0);
            // The attach-to-detach span is added only when positive, so a zero span or an attach
            // time later than the detach time leaves the key out; attach 1200 and detach 4200
            // stores 3000.
            final long i = info.detachTime - info.getAttachTime();
            if (i > 0) {
                extra.put("attach_detach_time", i);
            }

            report("bw_blank_screen", blank ? "1" : "0", result, extra, origin);
        } catch (Exception e) {
            CashierUtils.logError("bw_BlankScreenStat", "detectBlankScreen e = " + e);
        }
    }

    @Override
    public String getStatName() {
        return "bw_blank_screen";
    }


}
