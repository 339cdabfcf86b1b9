/*
 * Accumulates process-wide usage counters in static fields: visible time, pages started, page
 * errors and resource errors. It persists them to the sp_bw_use_stat preferences, so a later start
 * reports what an earlier run stored. The first page start moves reportState from 0 to 1 and runs
 * saveTask off the main thread; saveTask reports the stored record and sets the state to 2. After
 * that, a hide that ends a visible span of at least 10 s saves directly, and other hides only set
 * pendingSave, which saveTask acts on.
 */
package app.web.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import cashier.flow.CashierUtils;
import web.view.wrapper.monitor.MonitorModule;
import web.view.wrapper.monitor.PageLoadInfo;

/**
 * <p/>
 * 使用统计，统计使用时长、加载页面次数、
 * 页面加载失败次数、资源加载失败次数
 * <p/>
 * 此类会在主线程调用数据涉及到文件的读写，所以会在子线程调用
 * <p/>
 */
public class UsageStat extends MonitorModule.PageEventListener {


    /**
     * The application context from the latest page start; until one arrives, saveData does
     * nothing.
     */
    public Context context;
    public long pageStartTime;
    /**
     * Static like the counters below, so every instance adds to one shared total.
     */
    public static boolean pendingSave;

    // 0: 初始状态，1: 正在读取并上报上次数据，2: 上次数据已处理，可保存数据
    public static int reportState = 0;

    public static long useTime = 0;
    public static int loadPageCount = 0;
    public static int loadPageErrCount = 0;
    public static int resErrCount = 0;
    /**
     * A single shared object that each save rewrites and serialises.
     */
    public static final JSONObject useInfo = new JSONObject();

    public final Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            if (context != null) {
                // 读取上次信息，检测文件是否有效，是否需要上报
                SharedPreferences pref = context.getSharedPreferences("sp_bw_use_stat", Context.MODE_PRIVATE);
                String last = pref.getString("use_info", "");
                // Set before the stored record is reported, so hides from this point on may save
                // directly.
                reportState = 2;
                // With nothing stored, nothing is reported or cleared here; pending usage is saved.
                if (!TextUtils.isEmpty(last)) {
                    try {
                        JSONObject data = new JSONObject(last);
                        // Reports the previous run's record. A corrupt string is only logged, and
                        // the branch below still clears or overwrites it.
                        CashierUtils.reportStat("bw_usage_stat", null, data, null);
                    } catch (JSONException e) {
                        CashierUtils.logException("UsageStat", "", e);
                    }
                    // 期间有新的使用数据则直接保存，否则清除已上报的数据
                    if (pendingSave) {
                        saveData();
                    } else {
                        pref.edit().clear().apply();
                    }
                } else if (pendingSave) {
                    saveData();
                }
            }
        }
    };

    public final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            saveData();
        }
    };

    public static boolean isConfigured() {
        return CashierUtils.isStatEnabled("bw_usage_stat");
    }

    /**
     * Serialises the current counters into useInfo and stores them asynchronously with apply,
     * replacing any earlier record. use_time is written only once some visible time has been
     * counted.
     */
    public void saveData() {
        if (context == null) {
            return;
        }
        final JSONObject useInfo = UsageStat.useInfo;
        try {
            if (useTime > 0) {
                useInfo.put("use_time", useTime);
            }
            useInfo.put("load_page_times", loadPageCount);
            useInfo.put("load_page_err_times", loadPageErrCount);
            useInfo.put("load_res_err_times", resErrCount);
            SharedPreferences sp = context.getSharedPreferences("sp_bw_use_stat", Context.MODE_PRIVATE);
            sp.edit().putString("use_info", useInfo.toString()).apply();
        } catch (Exception e) {
            CashierUtils.logError("UsageStat", "saveData, e = " + e);
        }
    }

    @Override
    public void onPageError(PageLoadInfo info, WebView webView) {
        loadPageErrCount++;
    }

    @Override
    public void onPageStart(PageLoadInfo info, WebView webView) {
        loadPageCount++;
        // Keeps the application context rather than the view's own context.
        context = webView.getContext().getApplicationContext();
        // Only the first page start of the process launches saveTask, because nothing sets the
        // state back to 0.
        if (reportState == 0) {
            reportState = 1;
            AsyncTask.execute(saveTask);
        }
    }

    @Override
    public void onResLoadError(PageLoadInfo info, WebView webView, String errorUrl) {
        resErrCount++;
    }

    @Override
    public void onPageVisibility(PageLoadInfo info, WebView webView, boolean visibility) {
        if (visibility) {
            pageStartTime = SystemClock.uptimeMillis();
        } else {
            if (pageStartTime > 0) {
                // Example: a page visible for 12000 ms while the state is 2 adds 12000 to useTime
                // and saves at once. A 4000 ms span, or any span while the last record is still
                // being handled, only marks the save as pending.
                long l = SystemClock.uptimeMillis() - pageStartTime;
                useTime += l;

                // 上次数据已处理且本次可见时长不少于10秒时保存，否则标记待保存
                if (reportState == 2 && l >= 10000) {
                    AsyncTask.execute(reportTask);
                } else {
                    pendingSave = true;
                }
            }
            // Cleared so that a second hide without a show adds no time.
            pageStartTime = 0;
        }
    }

}
