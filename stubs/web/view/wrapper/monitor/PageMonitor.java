/*
 * Keeps one web view's load record and passes load errors and load ends to each enabled module
 * that follows page events, while statistic reports go to the Android log and, when a callback is
 * set, reach it as a JSON object that carries status, result and extra.
 */
package web.view.wrapper.monitor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the web view monitor SDK: follows one web view's page loads (info), runs its
 * statistic modules and logs their reports.
 */
public class PageMonitor implements StatConfig {

    private static final String TAG = "PageMonitor";

    public final WebView webview;
    public boolean enabled = true;
    public boolean intercepting;
    public boolean detachReported;
    public PageLoadInfo info = new PageLoadInfo();
    public MonitorConfig config;
    public final List<MonitorModule> modules = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Fires when a page has not finished within the load timeout: reported as not finished. */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            reportPage(webview, false, false);
        }
    };

    public PageMonitor(WebView webView) {
        this.webview = webView;
    }

    public static boolean isIgnoredUrl(String url) {
        return url == null || url.isEmpty() || "about:blank".equals(url) || url.startsWith("javascript:");
    }

    /** A load error of the page: the modules are told. */
    public void report(WebView view) {
        info.pageError = info.mainFrameError || info.errorType != 0;
        if (!info.pageError) {
            info.resErrorCount++;
        }
        for (MonitorModule module : modules) {
            if (module.isEnabled() && module instanceof MonitorModule.PageEventListener) {
                MonitorModule.PageEventListener listener = (MonitorModule.PageEventListener) module;
                if (info.pageError) {
                    listener.onPageError(info, view);
                } else {
                    listener.onResLoadError(info, view, info.errorUrl);
                }
            }
        }
    }

    /** The end of a page load (finished, timed out, or detached). */
    public void reportPage(WebView view, boolean finished, boolean detached) {
        if (detached) {
            detachReported = true;
        }
        info.loadDone = finished;
        info.loadSuccess = finished && !info.pageError;
        for (MonitorModule module : modules) {
            if (module.isEnabled() && module instanceof MonitorModule.PageEventListener) {
                MonitorModule.PageEventListener listener = (MonitorModule.PageEventListener) module;
                if (info.loadSuccess) {
                    listener.onPageLoadSuccess(info, view);
                } else if (!detached) {
                    listener.onPageLoadFailure(info, view);
                }
            }
        }
    }

    @Override
    public void report(String name, String status, JSONObject result, JSONObject extra, JSONObject origin) {
        Log.i(TAG, name + " status=" + status + " result=" + result + " extra=" + extra + " origin=" + origin);
        if (config != null && config.callback != null) {
            JSONObject data = new JSONObject();
            try {
                data.put("status", status);
                data.put("result", result);
                data.put("extra", extra);
            } catch (Exception ignored) {
            }
            config.callback.onReport(name, data);
        }
    }
}
