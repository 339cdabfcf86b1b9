/*
 * Measures how long a page stays visible, from a show event or from construction until the next
 * hide, and reports stays of at least 500 ms as bw_page_stay_time.
 */
package app.web.stat;

import android.os.SystemClock;
import android.webkit.WebView;

import org.json.JSONObject;

import cashier.flow.CashierUtils;
import web.view.wrapper.monitor.PageLoadInfo;
import web.view.wrapper.monitor.StatConfig;
import web.view.wrapper.monitor.WebStat;

/**
 *
 * 计算页面驻留时间
 *
 */
public class PageStayTimeStat extends WebStat {

    /**
     * Starts at construction time, so a hide that arrives before any show is timed from when this
     * object was created.
     */
    public long pageStartTime = SystemClock.uptimeMillis();

    public PageStayTimeStat(StatConfig config) {
        super(config);
    }

    @Override
    public void onPageVisibility(PageLoadInfo info, WebView webView,
                                 boolean visibility) {
        if (visibility) {
            pageStartTime = SystemClock.uptimeMillis();
        } else {
            if (pageStartTime > 0) {
                long cost = SystemClock.uptimeMillis() - pageStartTime;
                // Stays under 500 ms are only logged, not reported; 499 ms is dropped and 500 ms
                // is reported.
                if (cost < 500) {
                    CashierUtils.logInfo("bw_PageStayTimeStat",
                            "monitorPageStayTime, too short! time = " + cost);
                } else {
                    try {
                        JSONObject extra = new JSONObject();
                        extra.put("stay_time", cost);

                        JSONObject origin = new JSONObject();
                        origin.put("original_url", info.originalUrl);
                        origin.put("page_url", info.pageUrl);

                        report("bw_page_stay_time", "0", null, extra, origin);
                    } catch (Exception e) {
                        CashierUtils.logError("bw_PageStayTimeStat", "monitorPageStayTime, e = " + e);
                    }
                }
            }

            // Cleared after every hide, so a second hide without a new show is skipped by the
            // positive check above.
            pageStartTime = 0;
        }
    }

    @Override
    public String getStatName() {
        return "bw_page_stay_time";
    }
}
