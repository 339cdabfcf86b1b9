/*
 * A WebView subclass that reports page loads, client changes and window focus changes to a
 * per-instance WebViewMonitorWrapper, and hands drawing, touch and scroll callbacks to a parent
 * view that implements TouchHandler. Every constructor calls initWebClients, which installs the
 * wrapper's own clients and creates the PageMonitor before any setter can run. The enableIntercept
 * flag decides whether loads are reported and whether caller-supplied clients become delegates of
 * the wrapper or replace it. newInstance adds construction timing and a process-wide count of the
 * instances it has created.
 */
package com.bytedance.bytewebview;

import web.view.wrapper.TouchHandler;
import app.webview.monitor.WebViewMonitorWrapper;
import web.view.wrapper.monitor.MonitorConfig;
import web.view.wrapper.monitor.MonitorModule;
import web.view.wrapper.monitor.PageLoadInfo;
import web.view.wrapper.monitor.PageMonitor;
import cashier.flow.CashierUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerWebView extends WebView {
    /**
     * Only newInstance increments this; plain constructor calls leave it unchanged, so a value of
     * 0 marks the next newInstance call as the first.
     */
    public static final AtomicInteger sInstanceCount = new AtomicInteger(0);

    public final WebViewMonitorWrapper monitorHolder = new WebViewMonitorWrapper();
    public boolean enableIntercept = false;
    public MonitorConfig monitorConfig;

    public MonitorConfig getMonitorConfig() {
        return monitorConfig;
    }

    /**
     * Kept here and copied into the monitor so both hold the same config.
     */
    public void setMonitorConfig(MonitorConfig monitorConfig) {
        this.monitorConfig = monitorConfig;
        if (monitorHolder.monitor != null) {
            monitorHolder.monitor.config = monitorConfig;
        }
    }

    public static int getsInstanceCount() {
        return sInstanceCount.get();
    }

    public InnerWebView(Context context) {
        super(context);
        initWebClients();
    }

    public InnerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebClients();
    }

    public InnerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebClients();
    }

    public void setEnableIntercept(boolean enableIntercept) {
        this.enableIntercept = enableIntercept;
        // Mirrors the flag into the monitor, whose intercepting field onWindowFocusChanged also
        // checks.
        if (monitorHolder.monitor != null) {
            monitorHolder.monitor.intercepting = enableIntercept;
        }
        CashierUtils.logInfo("ByteWebView", "enable intercept " + enableIntercept);
    }

    public boolean getEnableIntercept() {
        return this.enableIntercept;
    }

    public void setEnableIesIntercept(boolean enableIesIntercept) {
        // Sets only the wrapper's reportEnabled flag; the local enableIntercept field is left as
        // it is.
        this.monitorHolder.reportEnabled = enableIesIntercept;
        CashierUtils.logInfo("ByteWebView", "enable ies intercept " + enableIesIntercept);
    }

    public boolean canLoadCache(String url) {
        return true;
    }

    /* --------------- 拦截所有的loadUrl方法 -------------- */
    @Override
    public void loadUrl(String url) {
        // Every load method reports to the wrapper before delegating, and only while
        // enableIntercept is true; the page loads either way.
        if (enableIntercept) {
            monitorHolder.onLoadUrl(this, url);
        }
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (enableIntercept) {
            monitorHolder.onLoadUrl(this, url);
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (enableIntercept) {
            // Raw data has no URL, so the monitor gets the fixed label "data"; loadDataWithBaseURL
            // instead reports "dataWithBaseURL:" plus the base URL, e.g. base "x" gives
            // "dataWithBaseURL:x".
            monitorHolder.onLoadUrl(this, "data");
        }
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (enableIntercept) {
            monitorHolder.onLoadUrl(this, "dataWithBaseURL:" + baseUrl);
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        if (enableIntercept) {
            monitorHolder.onLoadUrl(this, url);
        }
        super.postUrl(url, postData);
    }

    @Override
    public void reload() {
        if (enableIntercept) {
            // Reports the URL returned by getUrl before the reload starts.
            monitorHolder.onLoadUrl(this, getUrl());
        }
        super.reload();
    }

    /* --------------- 一些补全方法 -------------- */

    @Override
    public WebViewClient getWebViewClient() {
        return super.getWebViewClient();
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return super.getWebChromeClient();
    }

    public WebViewClient getWebViewClientCompat() {
        // Creates and installs a default client on first call if no setter has stored one; the
        // wrapper client from initWebClients is never stored in this field.
        if (webViewClient == null) {
            webViewClient = new WebViewClient();
            setWebViewClient(webViewClient);
        }
        return webViewClient;
    }

    public WebChromeClient getWebChromeClientCompat() {
        if (webChromeClient == null) {
            webChromeClient = new WebChromeClient();
            setWebChromeClient(webChromeClient);
        }
        return webChromeClient;
    }

    /* --------------- 统计相关方法 -------------- */
    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        // 1.改变底层的client
        this.webViewClient = webViewClient;

        // With intercept on, the wrapper client is re-installed, which undoes any earlier call
        // that replaced it, and the caller's client becomes its delegate. With intercept off, the
        // caller's client replaces the wrapper, so monitoring callbacks stop until a later call
        // with intercept on.
        if (enableIntercept) {
            if (monitorHolder.webView != null) {
                monitorHolder.webView.superSetWebViewClient(monitorHolder.webViewClient);
            }
            monitorHolder.webViewClient.delegate = webViewClient;
        } else {
            super.setWebViewClient(webViewClient);
        }

    }

    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        // 1.改变底层的client
        this.webChromeClient = webChromeClient;

        if (enableIntercept) {
            if (monitorHolder.webView != null) {
                monitorHolder.webView.superSetWebChromeClient(monitorHolder.webChromeClient);
            }
            monitorHolder.webChromeClient.delegate = webChromeClient;
        } else {
            super.setWebChromeClient(webChromeClient);
        }

    }

    /**
     * Last clients passed to the setters; null until a setter or a Compat getter runs.
     */
    public WebChromeClient webChromeClient;
    public WebViewClient webViewClient;

    public PageMonitor getWebViewMonitor() {
        return monitorHolder.monitor;
    }

    public PageLoadInfo getStatInfo() {
        return monitorHolder.monitor != null ? monitorHolder.monitor.info : null;
    }

    /**
     * Bypasses the overridden setters, so the client is installed without touching the cached
     * fields or the delegate chain.
     */
    public void superSetWebChromeClient(WebChromeClient chromeClient) {
        super.setWebChromeClient(chromeClient);
    }

    public void superSetWebViewClient(WebViewClient webViewClient) {
        super.setWebViewClient(webViewClient);
    }

    public final void initWebClients() {
        // 页面监听模块需要，每一个新webview都可以监听
        superSetWebViewClient(monitorHolder.webViewClient);
        superSetWebChromeClient(monitorHolder.webChromeClient);
        addOnAttachStateChangeListener(monitorHolder);

        // Set after the clients; setWebViewClient needs webView to be non-null before it can
        // re-install the wrapper client.
        monitorHolder.monitor = new PageMonitor(this);
        monitorHolder.webView = this;
    }

    public static InnerWebView newInstance(Context context) {
        // Times the constructor only, e.g. a start of 1000 ms and an end of 1035 ms gives
        // webview_init_time 35.
        long start = SystemClock.uptimeMillis();
        InnerWebView innerWebView = new InnerWebView(context);
        // Read before the increment below, so the first call reports the event with 0 and later
        // calls report it with 1.
        boolean isFirst = sInstanceCount.get() == 0;
        long init = SystemClock.uptimeMillis() - start;
        JSONObject params = new JSONObject();
        try {
            params.put("webview_init_time", init);
            CashierUtils.reportEvent("bw_webview_init", isFirst ? 0 : 1, params, null);
        } catch (JSONException e) {
            CashierUtils.logError("ByteWebView", "", e);
        }
        if (isFirst) {
            PageLoadInfo info = innerWebView.getStatInfo();
            if (info != null) {
                info.firstInstance = true;
            }
        }
        sInstanceCount.getAndIncrement();
        return innerWebView;
    }

    /*----- 父容器的触摸方法回调转达 ------*/
    private TouchHandler getParentWeb() {
        // Returns the direct parent only if it implements TouchHandler; any other parent, or none,
        // gives null and leaves plain WebView behaviour.
        ViewParent parent = getParent();
        if (parent instanceof TouchHandler) {
            return (TouchHandler) parent;
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        TouchHandler handler = getParentWeb();
        if (handler != null) {
            handler.onDrawOverlay(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        TouchHandler handler = getParentWeb();
        boolean res = false;
        if (handler != null) {
            // The parent handler sees the event first; if it returns true, the WebView's own
            // dispatch is skipped. onInterceptTouchEvent, onTouchEvent and overScrollBy follow the
            // same rule.
            res = handler.onTouchForward(event);
        }
        res = res ? res : super.dispatchTouchEvent(event);
        return res;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        TouchHandler handler = getParentWeb();
        boolean res = false;
        if (handler != null) {
            res = handler.onInterceptTouch(ev);
        }
        res = res ? res : super.onInterceptTouchEvent(ev);
        return res;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        TouchHandler handler = getParentWeb();
        boolean res = false;
        if (handler != null) {
            res = handler.onTouchPassThrough(event);
        }
        res = res ? res : super.onTouchEvent(event);
        return res;
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Runs after the WebView has updated, so the handler sees the new position but cannot
        // cancel the scroll.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        TouchHandler handler = getParentWeb();
        if (handler != null) {
            handler.onOverScrollUpdate(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    public boolean overScrollBy(
        int deltaX, int deltaY,
        int scrollX, int scrollY,
        int scrollRangeX, int scrollRangeY,
        int maxOverScrollX, int maxOverScrollY,
        boolean isTouchEvent
    ) {
        TouchHandler handler = getParentWeb();
        boolean res = false;
        if (handler != null) {
            res = handler.onOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        res = res ? res : super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        return res;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        TouchHandler handler = getParentWeb();
        if (handler != null) {
            handler.onScrollUpdate(l, t, oldl, oldt);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Modules are told only when enableIntercept and the monitor's intercepting flag are both
        // true, and only if their isEnabled returns true; this happens before the WebView's own
        // handling.
        if (enableIntercept) {
            if (monitorHolder.monitor != null && monitorHolder.monitor.intercepting) {
                for (MonitorModule monitorModule : monitorHolder.monitor.modules) {
                    if (monitorModule.isEnabled()) {
                        monitorModule.onFocusChanged(monitorHolder.monitor.info, this, hasWindowFocus);
                    }
                }
            }
        }

        super.onWindowFocusChanged(hasWindowFocus);
    }
}
