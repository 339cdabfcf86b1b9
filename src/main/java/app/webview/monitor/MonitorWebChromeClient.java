/*
 * Forwards each WebChromeClient callback overridden here to the delegate field when it is set, and
 * to the WebChromeClient base implementation otherwise, returning whatever that call returns. The
 * delegate is read afresh on every callback, so it can be assigned or swapped after this client is
 * installed on a WebView. For callbacks that carry a result object, such as JS dialogs, window
 * creation or the file chooser, answering that object is left to whichever side handles the call.
 */
package app.webview.monitor;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * A chrome client that hands each callback on to the client the app set (delegate), or does the
 * platform default when there is none.
 */
@SuppressWarnings("deprecation")
public class MonitorWebChromeClient extends WebChromeClient {

    /**
     * Public and not synchronized. It is null at construction, so until something assigns it every
     * override below falls through to the base behavior.
     */
    public WebChromeClient delegate;

    @Override
    public View getVideoLoadingProgressView() {
        // With no delegate the base returns null, so no custom view is offered while a video
        // loads.
        return delegate != null ? delegate.getVideoLoadingProgressView() : super.getVideoLoadingProgressView();
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (delegate != null) delegate.onGeolocationPermissionsHidePrompt(); else super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onHideCustomView() {
        if (delegate != null) delegate.onHideCustomView(); else super.onHideCustomView();
    }

    @Override
    public boolean onJsTimeout() {
        // With no delegate the base returns true.
        return delegate != null ? delegate.onJsTimeout() : super.onJsTimeout();
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (delegate != null) delegate.onCloseWindow(window); else super.onCloseWindow(window);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // The base implementation denies the request, so without a delegate a page's permission
        // requests made this way are refused.
        if (delegate != null) delegate.onPermissionRequest(request); else super.onPermissionRequest(request);
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        if (delegate != null) delegate.onPermissionRequestCanceled(request); else super.onPermissionRequestCanceled(request);
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (delegate != null) delegate.onRequestFocus(view); else super.onRequestFocus(view);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // This is the ConsoleMessage form. The older String form further down is forwarded
        // separately, so a delegate receives the form the WebView calls.
        return delegate != null ? delegate.onConsoleMessage(consoleMessage) : super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The callback carries the decision for this origin. The base does not invoke it, so
        // without a delegate the page's geolocation request gets no answer from here.
        if (delegate != null) delegate.onGeolocationPermissionsShowPrompt(origin, callback); else super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (delegate != null) delegate.onReceivedIcon(view, icon); else super.onReceivedIcon(view, icon);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // This overload and the older one with a requested orientation are forwarded
        // independently, each to the same overload on the delegate.
        if (delegate != null) delegate.onShowCustomView(view, callback); else super.onShowCustomView(view, callback);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (delegate != null) delegate.onReceivedTitle(view, title); else super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress arrives as a value from 0 to 100.
        if (delegate != null) delegate.onProgressChanged(view, newProgress); else super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (delegate != null) delegate.onConsoleMessage(message, lineNumber, sourceID); else super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // The quota updater is how the new quota is granted, and whichever side handles the call
        // decides the value.
        if (delegate != null) delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater); else super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (delegate != null) delegate.onReceivedTouchIconUrl(view, url, precomposed); else super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        if (delegate != null) delegate.onShowCustomView(view, requestedOrientation, callback); else super.onShowCustomView(view, requestedOrientation, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A true result means the handler took over the chooser and must call filePathCallback,
        // passing null to cancel. The base returns false.
        return delegate != null ? delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams) : super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // A true result means the handler must send resultMsg carrying the new WebView. The base
        // returns false, so no window is opened without a delegate.
        return delegate != null ? delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg) : super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // For the JS dialog callbacks, true means the handler shows its own UI and must confirm or
        // cancel the result. False, which the base returns, lets the WebView show its own dialog.
        return delegate != null ? delegate.onJsAlert(view, url, message, result) : super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return delegate != null ? delegate.onJsBeforeUnload(view, url, message, result) : super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return delegate != null ? delegate.onJsConfirm(view, url, message, result) : super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // A prompt's answer goes back through JsPromptResult.confirm with the entered text, or
        // through cancel.
        return delegate != null ? delegate.onJsPrompt(view, url, message, defaultValue, result) : super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
                                        long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // As with the app cache quota above, the updater must be called with the quota granted to
        // this database.
        if (delegate != null) delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        else super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }
}
