/*
 * Forwards each WebViewClient callback overridden here to the delegate when one is set, and to the
 * WebViewClient base otherwise, returning that call's result unchanged. The delegate is read on
 * every call, so it can be assigned or replaced after the WebView has been given this client. For
 * the pairs of newer and deprecated overloads, the base newer form calls the older one on this
 * object. With no delegate, both therefore end in the base implementation.
 */
package app.webview.monitor;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view client that hands each callback on to the client the app set (delegate), or does
 * the platform default when there is none.
 */
public class MonitorWebViewClient extends WebViewClient {

    /**
     * Null until assigned and not synchronized. While it is null, every override below uses the
     * base behavior.
     */
    public WebViewClient delegate;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (delegate != null) delegate.onPageStarted(view, url, favicon); else super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (delegate != null) delegate.onPageFinished(view, url); else super.onPageFinished(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (delegate != null) delegate.doUpdateVisitedHistory(view, url, isReload); else super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Exactly one of dontResend or resend must be sent. The base sends dontResend, so the form
        // is not posted again.
        if (delegate != null) delegate.onFormResubmission(view, dontResend, resend); else super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (delegate != null) delegate.onLoadResource(view, url); else super.onLoadResource(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (delegate != null) delegate.onPageCommitVisible(view, url); else super.onPageCommitVisible(view, url);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (delegate != null) delegate.onScaleChanged(view, oldScale, newScale); else super.onScaleChanged(view, oldScale, newScale);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        // The base sends cancelMsg, which stops the load.
        if (delegate != null) delegate.onTooManyRedirects(view, cancelMsg, continueMsg); else super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // The base cancels the request, so without a delegate no client certificate is offered.
        if (delegate != null) delegate.onReceivedClientCertRequest(view, request); else super.onReceivedClientCertRequest(view, request);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // False tells the system that the loss of the render process was not handled, and the app
        // process is killed. True means the handler has already dropped this WebView.
        return delegate != null ? delegate.onRenderProcessGone(view, detail) : super.onRenderProcessGone(view, detail);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (delegate != null) delegate.onUnhandledKeyEvent(view, event); else super.onUnhandledKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // True means the handler consumed the key event and the WebView does not process it. The
        // base returns false.
        return delegate != null ? delegate.shouldOverrideKeyEvent(view, event) : super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // True means the handler took the navigation and the WebView does not load it. With no
        // delegate, the base calls the String overload below on this object, which again reaches
        // the base and gives false.
        return delegate != null ? delegate.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return delegate != null ? delegate.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A non-null response is used in place of the network load, and null lets the WebView
        // fetch the resource. With no delegate, the base calls the String overload below on this
        // object.
        return delegate != null ? delegate.shouldInterceptRequest(view, request) : super.shouldInterceptRequest(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return delegate != null ? delegate.shouldInterceptRequest(view, url) : super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // With no delegate, the base passes main-frame errors on to the four-argument form below
        // on this object.
        if (delegate != null) delegate.onReceivedError(view, request, error); else super.onReceivedError(view, request, error);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (delegate != null) delegate.onReceivedError(view, errorCode, description, failingUrl); else super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Called for HTTP status errors of resources. The response holds the status code and
        // headers.
        if (delegate != null) delegate.onReceivedHttpError(view, request, errorResponse); else super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The handler must be told to proceed or cancel. The base cancels, so without a delegate
        // the load stops on any SSL error.
        if (delegate != null) delegate.onReceivedSslError(view, handler, error); else super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // The base cancels the authentication request.
        if (delegate != null) delegate.onReceivedHttpAuthRequest(view, handler, host, realm); else super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (delegate != null) delegate.onReceivedLoginRequest(view, realm, account, args); else super.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        // The base shows the platform's warning page through the callback.
        if (delegate != null) delegate.onSafeBrowsingHit(view, request, threatType, callback); else super.onSafeBrowsingHit(view, request, threatType, callback);
    }
}
