/*
 * Reports each failed static resource as a bw_res_load_error event whose value is the page's
 * current status. The failing URL from the callback, the page URLs and any non-empty error message
 * go in one object, and the error code goes in another. JSON errors are logged and swallowed.
 */
package app.web.stat;

import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

import cashier.flow.CashierUtils;
import web.view.wrapper.monitor.PageLoadInfo;
import web.view.wrapper.monitor.StatConfig;
import web.view.wrapper.monitor.WebStat;

/**
 *
 * 加载失败的静态资源统计
 *
 */
public class ResLoadErrorStat extends WebStat {

    public ResLoadErrorStat(StatConfig config) {
        super(config);
    }

    @Override
    public void onResLoadError(PageLoadInfo info, WebView webView,
                               String errorUrl) {
        try {
            JSONObject extra = new JSONObject();
            JSONObject origin = new JSONObject();
            origin.put("original_url", info.originalUrl);
            origin.put("page_url", info.pageUrl);
            origin.put("error_url", errorUrl);
            if (!TextUtils.isEmpty(info.errorMsg)) {
                origin.put("error_msg", info.errorMsg);
            }

            // The error code comes from the page record, not from this resource callback.
            extra.put("error_code", info.errorCode);
            report("bw_res_load_error", String.valueOf(info.status), extra, null, origin);
        } catch (Exception e) {
            CashierUtils.logError("ResLoadErrorStat", "reportResLoadError, e = " + e);
        }
    }

    @Override
    public String getStatName() {
        return "bw_res_load_error";
    }
}
