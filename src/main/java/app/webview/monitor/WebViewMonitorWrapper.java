/*
 * Wraps a WebView's client and chrome-client callbacks to record page-load timing, resource counts
 * and errors into a shared PageMonitor. It also serves requests from an offline package or a
 * preload cache when no delegate answers them. onLoadUrl starts each measurement: it resets or
 * creates the PageLoadInfo, builds the stat modules once, and posts a 3000 ms timeout task. Later
 * callbacks fill in that info, and onPageFinished or a detach from the window reports it. When
 * enabledYoda() and reportEnabled both hold, a MonitorBridge path also adds a JavaScript bridge,
 * injects a config script per URL and triggers a one-time auto report, each guarded by a tag set
 * on the view.
 */
package app.webview.monitor;

import cashier.flow.CashierUtils;
import app.hybrid.live.monitor.bridge.ConfigBuilder;
import app.hybrid.live.monitor.bridge.MonitorBridge;
import app.hybrid.live.monitor.bridge.MonitorConfig;
import app.hybrid.live.monitor.bridge.state.MonitorState;
import app.preload.cache.CacheRegistry;
import app.preload.cache.PreloadConfig;
import app.common.platform.preload.cache.entry.CacheEntry;
import web.view.wrapper.WebViewContainer;
import app.hybrid.webview.core.WebKernelManager;
import web.view.wrapper.monitor.MonitorModule;
import web.view.wrapper.monitor.PageLoadInfo;
import web.view.wrapper.monitor.PageMonitor;
import app.web.stat.BlankScreenStat;
import app.web.stat.LoadingTimeStat;
import app.web.stat.PageLoadResultStat;
import app.web.stat.PageStayTimeStat;
import app.web.stat.PerformanceTimingStat;
import app.web.stat.ResLoadErrorStat;
import app.web.stat.UsageStat;
import app.hybrid.webview.offline.OfflinePackageConfig;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.bytedance.android.monitor.webview.TTLiveWebViewMonitorJsBridge;
import com.bytedance.bytewebview.InnerWebView;

/**
 * Registered as an attach-state listener so that attach and detach times land in the same
 * PageLoadInfo that the client callbacks fill.
 */
public class WebViewMonitorWrapper implements View.OnAttachStateChangeListener {

    /**
     * Gates every MonitorBridge path (auto report, script injection, JS bridge); when false, only
     * the PageMonitor bookkeeping and the offline interception run.
     */
    public boolean reportEnabled;
    /**
     * Must be set before any callback that reaches findContainer or interceptOfflineRequest, since
     * both dereference it without a null check.
     */
    public InnerWebView webView;
    /**
     * A null monitor, or one whose enabled flag is false, turns off all timing and counting here;
     * the other behaviour of each callback still runs.
     */
    public PageMonitor monitor;

    /**
     * Most overrides call the base behaviour and then notifyWebViewClient; the others also write
     * fields of monitor.info or route requests through the offline and preload lookup.
     */
    public final MonitorWebViewClient webViewClient = new MonitorWebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A non-zero startTime is kept, so repeated page starts within one load keep the first
            // timestamp; onLoadUrl clears it by replacing the whole info object.
            if (monitor != null && monitor.enabled) {
                monitor.info.url = url;
                if (monitor.info.startTime == 0L) {
                    monitor.info.startTime = SystemClock.uptimeMillis();
                }
            }
            if (WebKernelManager.Holder.INSTANCE.enabledYoda()) {
                if (reportEnabled) {
                    MonitorBridge monitorBridge = (MonitorBridge) MonitorBridge.instance;
                    MonitorState state = monitorBridge.getState(view);
                    // The auto-report tag is stored on the view after the first report, so each
                    // view reports at most once per tag lifetime, however many pages it starts.
                    if ((state == null ? false : state.enabled)
                            && monitorBridge.isReady(view) && !"ttlive_web_view_auto_report_tag".equals(monitorBridge.getTag(view, "ttlive_web_view_auto_report_tag"))) {
                        if (monitorBridge.reportHandler != null && monitorBridge.isReady(view)) {
                            monitorBridge.reportHandler.report(view);
                        }
                        monitorBridge.setTag(view, "ttlive_web_view_auto_report_tag", "ttlive_web_view_auto_report_tag");
                    }
                }
            }
            notifyWebViewClient();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The base callback runs first here, unlike onPageStarted, where it runs last.
            super.onPageFinished(view, url);
            if (monitor != null && monitor.enabled) {
                // finishTime doubles as a "reported" marker: only the first finish of a
                // non-ignored URL records a time and calls reportPage(view, true, false).
                if (monitor.info.finishTime == 0L && !PageMonitor.isIgnoredUrl(url)) {
                    monitor.info.url = url;
                    monitor.info.finishTime = SystemClock.uptimeMillis();
                    if (monitor.enabled) {
                        monitor.reportPage(view, true, false);
                    }
                }
                // Cancels the 3000 ms timeout posted by onLoadUrl whenever the monitor is enabled,
                // even for an ignored URL or a second finish.
                monitor.handler.removeCallbacks(monitor.timeoutTask);
            }
            notifyWebViewClient();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // A null request or null URI yields a null url, which is then passed on to
            // interceptOfflineRequest.
            String url = (request != null && request.getUrl() != null) ? request.getUrl().toString() : null;
            if (WebKernelManager.Holder.INSTANCE.enabledDebugLog) {
                CashierUtils.logDebug("bw_ByteWebClientWrapper", "byte_webview_shouldInterceptRequest url = " + url);
            }
            if (monitor != null && monitor.enabled) {
                // Android runs this callback off the main thread, so the counters are incremented
                // while holding the monitor's lock, the same lock onLoadUrl uses when it swaps in
                // a new info.
                synchronized (monitor) { monitor.info.resourceCount++; }
            }
            // Order of precedence is delegate, then offline package, then preload cache. Example:
            // a request the delegate answers adds 1 to resourceCount and 1 to interceptCount. One
            // it declines adds 1 to resourceCount and may then add 1 to offlineCount or
            // preloadCount.
            WebResourceResponse response = delegate != null ? delegate.shouldInterceptRequest(view, request)
                    : null;
            if (response == null) {
                notifyWebViewClient();
            }
            // 如果用户没有拦截就去看我们本地或者预加载列表有没有URL
            if (response != null) {
                if (monitor != null && monitor.enabled) {
                    synchronized (monitor) { monitor.info.interceptCount++; }
                }
                return response;
            } else {
                return interceptOfflineRequest(url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (WebKernelManager.Holder.INSTANCE.enabledDebugLog) {
                CashierUtils.logDebug("bw_ByteWebClientWrapper", "byte_webview_shouldInterceptRequest   url = " + url);
            }
            if (monitor != null && monitor.enabled) {
                synchronized (monitor) { monitor.info.resourceCount++; }
            }
            WebResourceResponse response = delegate != null ? delegate.shouldInterceptRequest(view, url)
                    : null;
            if (response == null) {
                notifyWebViewClient();
            }
            // 如果用户没有拦截就去看我们本地或者预加载列表有没有URL
            if (response != null) {
                if (monitor != null && monitor.enabled) {
                    synchronized (monitor) { monitor.info.interceptCount++; }
                }
                return response;
            } else {
                return interceptOfflineRequest(url);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            notifyWebViewClient();
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
            notifyWebViewClient();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            notifyWebViewClient();
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            notifyWebViewClient();
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            notifyWebViewClient();
        }

        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
            notifyWebViewClient();
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            notifyWebViewClient();
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Here and in the other boolean callbacks below, the container is notified only when
            // the base returns false, that is, when the event was not consumed.
            boolean result = super.onRenderProcessGone(view, detail);
            if (!result) {
                notifyWebViewClient();
            }
            return result;
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
            notifyWebViewClient();
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            boolean result = super.shouldOverrideKeyEvent(view, event);
            if (!result) {
                notifyWebViewClient();
            }
            return result;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            boolean result = super.shouldOverrideUrlLoading(view, request);
            if (!result) {
                notifyWebViewClient();
            }
            return result;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = super.shouldOverrideUrlLoading(view, url);
            if (!result) {
                notifyWebViewClient();
            }
            return result;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Forwards straight to delegate when one is set instead of calling super; invalid or
            // null URLs are skipped so they are not recorded.
            if (delegate != null) delegate.onReceivedError(view, request, error);
            if (monitor != null && monitor.enabled) {
                Uri uri = (request != null) ? request.getUrl() : null;
                if (uri != null && CashierUtils.isValidUrl(uri.toString())) {
                    // errorType encodes the source: -1 from onReceivedError, -2 from
                    // onReceivedHttpError and -3 from onReceivedSslError. Each monitor.report call
                    // sees the values just written.
                    monitor.info.errorType = -1;
                    monitor.info.mainFrameError = request.isForMainFrame();
                    monitor.info.errorUrl = uri.toString();
                    // A missing error object records code 0 rather than skipping the report.
                    monitor.info.errorCode = (error != null) ? error.getErrorCode() : 0;
                    monitor.report(view);
                }
            }
            notifyWebViewClient();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
            super.onReceivedHttpError(view, request, error);
            if (monitor != null && monitor.enabled && request != null && request.getUrl() != null) {
                monitor.info.errorType = -2;
                monitor.info.mainFrameError = request.isForMainFrame();
                monitor.info.errorUrl = request.getUrl().toString();
                monitor.info.errorCode = (error != null) ? error.getStatusCode() : 0;
                monitor.report(view);
            }
            notifyWebViewClient();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (delegate != null) delegate.onReceivedError(view, errorCode, description, failingUrl);
            if (monitor != null && monitor.enabled && CashierUtils.isValidUrl(failingUrl)) {
                monitor.info.errorType = -1;
                monitor.info.errorCode = errorCode;
                monitor.info.errorUrl = failingUrl;
                monitor.report(view);
            }
            notifyWebViewClient();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            if (WebKernelManager.Holder.INSTANCE.enabledDebugLog) {
                CashierUtils.logDebug("bw_ByteWebClientWrapper", "byte_webview_onReceivedSslError   ");
            }
            if (monitor != null && monitor.enabled && error != null) {
                monitor.info.errorType = -3;
                // For SSL failures the primary error constant is stored as errorCode, and the
                // error's string form is kept in sslErrorMessage.
                monitor.info.errorCode = error.getPrimaryError();
                monitor.info.errorUrl = error.getUrl();
                monitor.info.sslErrorMessage = error.toString();
                monitor.report(view);
            }
            notifyWebViewClient();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            notifyWebViewClient();
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            notifyWebViewClient();
        }

        @Override
        public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
            super.onSafeBrowsingHit(view, request, threatType, callback);
            notifyWebViewClient();
        }
    };

    /**
     * Mirrors the client wrapper. Most overrides call the base and then notifyChromeClient, while
     * onReceivedTitle and onProgressChanged also feed the monitor and the bridge.
     */
    public final MonitorWebChromeClient webChromeClient = new MonitorWebChromeClient() {
        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
            notifyChromeClient();
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            notifyChromeClient();
        }

        @Override
        public boolean onJsTimeout() {
            boolean result = super.onJsTimeout();
            // Unlike the other boolean callbacks, this one notifies only when the base returns
            // true.
            if (result) {
                notifyChromeClient();
            }
            return result;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            notifyChromeClient();
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            super.onPermissionRequest(request);
            notifyChromeClient();
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            super.onPermissionRequestCanceled(request);
            notifyChromeClient();
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
            notifyChromeClient();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            boolean result = super.onConsoleMessage(consoleMessage);
            if (!result) {
                notifyChromeClient();
            }
            return result;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            notifyChromeClient();
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            notifyChromeClient();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            notifyChromeClient();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only the first title of a load is timed; a later title change leaves titleTime as it
            // is.
            if (monitor != null && monitor.enabled && monitor.info.titleTime == 0L) {
                monitor.info.titleTime = SystemClock.uptimeMillis();
            }
            notifyChromeClient();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (monitor != null && monitor.enabled) {
                // Progress is overwritten on every call, so the info holds the most recent value,
                // not the maximum.
                monitor.info.progress = newProgress;
            }
            if (WebKernelManager.Holder.INSTANCE.enabledYoda()) {
                if (reportEnabled) {
                    final MonitorBridge monitorBridge = (MonitorBridge) MonitorBridge.instance;
                    MonitorState enabledState = monitorBridge.getState(view);
                    // Injection waits until progress is at least 15, bridge state exists and is
                    // enabled, and view is non-null.
                    if ((enabledState == null ? false : enabledState.enabled) && newProgress >= 15 && view != null) {
                        boolean b = view.getSettings().getJavaScriptEnabled();
                        // JavaScript is switched on when off so that the evaluated config script
                        // can run in the page.
                        if (!b) {
                            view.getSettings().setJavaScriptEnabled(true);
                        }
                        try {
                            final String currentUrl = view.getUrl();
                            final String lastUrl = monitorBridge.getTag(view, "ttlive_web_view_last_url_tag");
                            // 同一个URL只注入一次配置脚本
                            if (!TextUtils.isEmpty(currentUrl) && !currentUrl.equals(lastUrl)) {
                                String script;
                                boolean keepConfig = true;
                                MonitorState monitorState = monitorBridge.getState(view);
                                if (monitorState == null) {
                                    // Built-in default config script, used when no MonitorState
                                    // exists for the view; otherwise the state's own script is
                                    // used.
                                    script = "SlardarHybrid('config',{sendCommonParams:{},monitors:{StaticErrorMonitor:{ignore:[]},StaticPerformanceMonitor:{slowSession:8000,sampleRate:0.1},FPSMonitor:{interval:3000},MemoryMonitor:{interval:3000},PerformanceMonitor:{interval:100,checkPoint:['DOMContentLoaded','load']}}});";
                                } else {
                                    script = monitorState.script;
                                }
                                // With no state, appName is empty and keepConfig stays true;
                                // keepConfig becomes false only when a state exists and its
                                // keepConfig is false.
                                String appName = (monitorState == null) ? "" : monitorState.appName;
                                if (monitorState != null && !monitorState.keepConfig) {
                                    keepConfig = false;
                                }
                                view.evaluateJavascript(ConfigBuilder.build(view.getContext(), appName, script, keepConfig), null);
                                // The tag is written after evaluateJavascript is issued, so an
                                // exception thrown before it leaves the tag unchanged, and a later
                                // progress event retries the injection.
                                monitorBridge.setTag(view, "ttlive_web_view_last_url_tag", currentUrl);
                                monitorBridge.track(currentUrl);
                                MonitorState monitorState2 = monitorBridge.getState(view);
                                if (monitorState2 != null) {
                                    MonitorConfig config2 = monitorState2.config;
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
            notifyChromeClient();
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
            notifyChromeClient();
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            notifyChromeClient();
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
            notifyChromeClient();
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            super.onShowCustomView(view, requestedOrientation, callback);
            notifyChromeClient();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            boolean result = super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            if (!result) {
                notifyChromeClient();
            }
            return result;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            boolean result = super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            if (!result) {
                notifyChromeClient();
            }
            return result;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            boolean b = super.onJsAlert(view, url, message, result);
            if (!b) {
                notifyChromeClient();
            }
            return b;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            boolean b = super.onJsBeforeUnload(view, url, message, result);
            if (!b) {
                notifyChromeClient();
            }
            return b;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            boolean b = super.onJsConfirm(view, url, message, result);
            if (!b) {
                notifyChromeClient();
            }
            return b;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            boolean b = super.onJsPrompt(view, url, message, defaultValue, result);
            if (!b) {
                notifyChromeClient();
            }
            return b;
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                            long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
            notifyChromeClient();
        }
    };

    /**
     * Returns null when the web view has no parent or its parent is not a WebViewContainer; the
     * notify methods then do nothing.
     */
    public WebViewContainer findContainer() {
        ViewParent parent = webView.getParent();
        return parent instanceof WebViewContainer ? (WebViewContainer) parent : null;
    }

    /**
     * Looks up the container and calls its chrome-client getter when a container is found.
     */
    public void notifyChromeClient() {
        WebViewContainer container = findContainer();
        if (container != null) {
            container.getWebChromeClient();
        }
    }

    /**
     * Same lookup as notifyChromeClient, calling the container's web-view-client getter instead.
     */
    public void notifyWebViewClient() {
        WebViewContainer container = findContainer();
        if (container != null) {
            container.getWebViewClient();
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // attachTime is written whenever a monitor exists, without checking its enabled flag,
        // unlike the detach path.
        if (monitor != null) {
            WebView attachedView = (WebView) view;
            monitor.info.attachTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        if (monitor != null) {
            WebView detachedView = (WebView) view;
            // On detach: record detachTime, cancel the pending timeout, send one detach report
            // (reportPage with false, true) unless detachReported is already set, then let each
            // enabled module handle the detach.
            if (monitor.enabled) {
                monitor.info.detachTime = SystemClock.uptimeMillis();
                monitor.handler.removeCallbacks(monitor.timeoutTask);
                if (!monitor.detachReported) {
                    monitor.reportPage(detachedView, false, true);
                }
                for (MonitorModule module : monitor.modules) {
                    if (module.isEnabled()) {
                        module.onDetach(monitor.info, detachedView);
                    }
                }
            }
        }
    }

    public WebResourceResponse interceptOfflineRequest(String url) {
        // The web view decides per URL whether cached content may be used; a null return lets the
        // normal network load proceed.
        if (!webView.canLoadCache(url)) return null;
        // 优先从离线包取
        OfflinePackageConfig config = ((OfflinePackageConfig.OfflineHolder) null).config;
        WebResourceResponse response = null;
        // With offline disabled, the offline package is skipped and only the preload cache below
        // is consulted.
        if (!config.offlineEnabled) {
            if (WebKernelManager.Holder.INSTANCE.enabledDebugLog) {
                CashierUtils.logDebug("shouldInterceptRequest", "offlineEnable is false!");
            }
        } else {
            // An empty or null url skips the store lookup, leaving response null.
            if (config.resourceStore != null && !TextUtils.isEmpty(url)) {
                response = config.resourceStore.getResponse(url);
            }
            String mimeType = (response != null) ? response.getMimeType() : null;
            if (WebKernelManager.Holder.INSTANCE.enabledDebugLog) {
                CashierUtils.logDebug("shouldInterceptRequest", "[mimeType: " + mimeType + "] [url: " + url + "]");
            }
        }
        // An offline hit adds 1 to offlineCount and returns at once, so the preload cache is never
        // checked for that URL.
        if (response != null) {
            if (monitor != null && monitor.enabled) {
                synchronized (monitor) { monitor.info.offlineCount++; }
            }
            return response;
        }
        // 没找到再看看有没有预加载
        if (PreloadConfig.getInstance() != null) {
            CacheEntry entry = WebKernelManager.Holder.INSTANCE.getCachedEntry(url);
            if (entry != null) {
                if (monitor != null && monitor.enabled) {
                    synchronized (monitor) { monitor.info.preloadCount++; }
                }
                CacheRegistry.register(url);
                return WebKernelManager.Holder.INSTANCE.buildResponse(entry);
            }
        }

        return null;
    }

    /**
     * Entry point for each load: it prepares the monitor state that the client callbacks then
     * fill, and sets up the bridge for the view. A null url does nothing.
     */
    public void onLoadUrl(WebView webView, String url) {
        if (url != null) {
            if (monitor != null && monitor.enabled && !PageMonitor.isIgnoredUrl(url)) {
                // The module list is built only on the first call, with each stat added when its
                // switch or configuration allows. If none is added, the list stays empty, so later
                // calls take this branch again and keep the existing info.
                if (monitor.modules.isEmpty()) {
                    if (CashierUtils.isEnabled("bw_page_load_time")) {
                        monitor.modules.add(new LoadingTimeStat(monitor));
                    }
                    if (CashierUtils.isEnabled("bw_page_load_result")) {
                        monitor.modules.add(new PageLoadResultStat(monitor));
                    }
                    if (CashierUtils.isEnabled("bw_res_load_error")) {
                        monitor.modules.add(new ResLoadErrorStat(monitor));
                    }
                    if (CashierUtils.isEnabled("bw_blank_screen")) {
                        monitor.modules.add(new BlankScreenStat(monitor));
                    }
                    if (PerformanceTimingStat.isConfigured()) {
                        monitor.modules.add(new PerformanceTimingStat(monitor));
                    }
                    if (CashierUtils.isEnabled("bw_page_stay_time")) {
                        monitor.modules.add(new PageStayTimeStat(monitor));
                    }
                    if (UsageStat.isConfigured()) {
                        monitor.modules.add(new UsageStat());
                    }
                } else {
                    // 如果这边走了两次loadUrl，就需要把所有状态回到初始化状态
                    CashierUtils.logWarn("bw_WebViewMonitor", "onLoadUrl more than one time!");
                    // A repeat load clears detachReported and replaces the info under the
                    // monitor's lock, so counters incremented by intercept callbacks do not land
                    // in a half-replaced object.
                    monitor.detachReported = false;
                    synchronized (monitor) { monitor.info = new PageLoadInfo(); }
                }
                // loadUrl and url start equal; onPageStarted and onPageFinished later overwrite
                // url with the URL being loaded.
                monitor.info.loadUrl = url;
                monitor.info.url = url;
                monitor.info.loadStartTime = SystemClock.uptimeMillis();
                // Modules receive onPageStart with the fresh info, after the load fields are set,
                // so they can read loadStartTime.
                for (MonitorModule module : monitor.modules) {
                    if (module.isEnabled()) {
                        module.onPageStart(monitor.info, webView);
                    }
                }
                // Removing before posting keeps at most one pending timeout per monitor, which
                // fires 3000 ms after the latest load unless onPageFinished or a detach cancels
                // it.
                monitor.handler.removeCallbacks(monitor.timeoutTask);
                monitor.handler.postDelayed(monitor.timeoutTask, 3000L);
            }
            if (WebKernelManager.Holder.INSTANCE.enabledYoda() && reportEnabled) {
                MonitorBridge monitorBridge = (MonitorBridge) MonitorBridge.instance;
                MonitorState state = monitorBridge.getState(webView);
                MonitorConfig config = state != null ? state.config : null;
                MonitorState enabledState = monitorBridge.getState(webView);
                // The JS bridge is added only once per view; the tag set afterwards makes later
                // loads skip this block even when the state stays enabled.
                if ((enabledState != null ? enabledState.enabled : false) && !"ttlive_web_view_tag".equals(monitorBridge.getTag(webView, "ttlive_web_view_tag"))) {
                    final TTLiveWebViewMonitorJsBridge bridge = new TTLiveWebViewMonitorJsBridge(webView);
                    // JavaScript is turned on before the interface is added, so the page can reach
                    // the bridge under the name registered below.
                    if (!webView.getSettings().getJavaScriptEnabled()) {
                        webView.getSettings().setJavaScriptEnabled(true);
                    }
                    webView.addJavascriptInterface(bridge, "iesJsBridgeTransferMonitor");
                    monitorBridge.setTag(webView, "ttlive_web_view_tag", "ttlive_web_view_tag");
                }
            }

            if (WebKernelManager.Holder.INSTANCE.enabledDebugLog) {
                CashierUtils.logDebug("bw_ByteWebClientWrapper", "load url, page_original_url = " + url);
            }
        }
    }
}
