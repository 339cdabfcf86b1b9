/*
 * When a page detaches after loading has finished, turns the timestamps collected in PageLoadInfo
 * into phase durations, resource source rates and a three-bit result code, and reports them as
 * bw_page_load_time. Pages whose loadDone flag is false report nothing. JSON errors are caught and
 * logged.
 */
package app.web.stat;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import cashier.flow.CashierUtils;
import web.view.wrapper.monitor.PageLoadInfo;
import web.view.wrapper.monitor.StatConfig;
import web.view.wrapper.monitor.WebStat;

/**
 *
 * 计算页面加载时间统计
 *
 */
public class LoadingTimeStat extends WebStat {


    public LoadingTimeStat(StatConfig config) {
        super(config);
    }

    @Override
    public void onPageDetach(PageLoadInfo info, WebView webView) {
        if (info.loadDone) {
            try {
                JSONObject time = new JSONObject();
                // Each phase is written through putDuration, so a phase whose start or end was
                // never recorded simply has no key.
                putDuration(time, "load_started_time", info.loadStartTime, info.startTime);
                putDuration(time, "started_receivedtitle_time", info.startTime, info.receivedTitleTime);
                putDuration(time, "started_finished_time", info.startTime, info.finishTime);
                putDuration(time, "attached_finished_time", info.attachTime, info.finishTime);
                putDuration(time, "user_experience_time", info.userStartTime, info.finishTime);

                // Rates are fractions of all loaded resources and are skipped when the count is
                // zero, which avoids dividing by zero; 3 offline out of 12 gives 0.25.
                if (info.resCount > 0) {
                    float p = info.offlineResCount / (float) info.resCount;
                    float p2 = info.preloadResCount / (float) info.resCount;
                    float p3 = info.customerResCount / (float) info.resCount;
                    time.put("offline_res_rate", p);
                    time.put("preload_res_rate", p2);
                    time.put("customer_res_rate", p3);
                }

                // Bit 1 marks a main frame, bit 2 a load not served from cache and bit 4 a
                // successful load; a main-frame, uncached, successful load yields 7, and a cached
                // failed subframe yields 0.
                int result = 0;
                if (info.mainFrame) {
                    result |= 0x01;
                }
                if (!info.fromCache) {
                    result |= 0x02;
                }
                if (info.loadSuccess) {
                    result |= 0x04;
                }

                JSONObject origin = new JSONObject();
                origin.put("original_url", info.originalUrl);
                origin.put("page_url", info.pageUrl);
                report("bw_page_load_time", String.valueOf(result), null, time, origin);
            } catch (Exception e) {
                CashierUtils.logError("bw_LoadingTimeStat", "reportLoadingTime, e = " + e);
            }
        }
    }

    /**
     * Writes time2 minus time1 under key only when both timestamps are positive and the difference
     * is positive. Unset zero timestamps and out-of-order pairs therefore add no entry; start 1000
     * and finish 1450 store 450.
     */
    public final void putDuration(JSONObject time, String key, long time1, long time2)
            throws JSONException {
        if (time1 > 0 && time2 > 0) {
            time2 = time2 - time1;
            if (time2 > 0) {
                time.put(key, time2);
            }
        }
    }

    @Override
    public String getStatName() {
        return "bw_page_load_time";
    }
}
