/*
 * Reports bw_page_load_result once for each page error, success or failure callback. The reported
 * value is info.status on error, 1 on success and 0 on failure. The stored info.status, not the
 * passed value, decides which detail fields are attached.
 */
package app.web.stat;

import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

import cashier.flow.CashierUtils;
import web.view.wrapper.monitor.PageLoadInfo;
import web.view.wrapper.monitor.StatConfig;
import web.view.wrapper.monitor.WebStat;

/**
 *
 * 页面加载结果统计
 *
 */
public class PageLoadResultStat extends WebStat {


    public PageLoadResultStat(StatConfig config) {
        super(config);
    }

    @Override
    public void onPageError(PageLoadInfo info, WebView webView) {
        reportResult(info, info.status);
    }

    @Override
    public void onPageLoadSuccess(PageLoadInfo info, WebView webView) {
        reportResult(info, 1);
    }

    @Override
    public void onPageLoadFailure(PageLoadInfo info, WebView webView) {
        reportResult(info, 0);
    }

    public final void reportResult(PageLoadInfo info, int status) {
        try {
            JSONObject data = new JSONObject();
            data.put("original_url", info.originalUrl);
            data.put("page_url", info.pageUrl);

            JSONObject extra = null;
            // Extras are built only when the page status is not 1. The load time runs from
            // loadStartTime to now. A negative status also adds the error code, while a non-empty
            // error message goes into the URL object instead.
            if (info.status != 1) {
                extra = new JSONObject();
                extra.put("page_load_time", SystemClock.uptimeMillis() - info.loadStartTime);
                if (info.status < 0) {
                    extra.put("error_code", info.errorCode);
                    if (!TextUtils.isEmpty(info.errorMsg)) {
                        data.put("error_msg", info.errorMsg);
                    }
                }
            }

            report("bw_page_load_result", String.valueOf(status), extra, null, data);
        } catch (Exception e) {
            CashierUtils.logError("bw_PageLoadResultStat", "reportPageLoadResult, e = " + e);
        }
    }

    @Override
    public String getStatName() {
        return "bw_page_load_result";
    }
}
