/* Stand-in for the Caijing pay SDK's H5 page (com.android.ttcjpaysdk.web.H5Activity, not served): a web
 * container that loads the pay page URL it is started with (cashdesk, agreements, help, result pages),
 * with a back button, a title and a network-error view. The JS bridge of the real SDK is not there. */
package com.android.ttcjpaysdk.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.ui.h5.ActivityStack;

public class H5Activity extends Activity {
    public static final String EXTRA_URL = "link";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_HIDE_TITLE = "hide_title";
    public static final String EXTRA_FULL_PAGE = "fullpage";
    public static final String EXTRA_STATUS_BAR_COLOR = "status_bar_color";
    public static final String EXTRA_TOOLBAR_COLOR = "title_bar_bg_color";
    public static final String EXTRA_TOOLBAR_TEXT_COLOR = "title_bar_text_color";
    public static final String EXTRA_ENTER_FROM = "enter_from";
    public static final String EXTRA_PAYMENT_PROCESS = "is_payment_process";

    /** Handles double taps on the title (scrolls the page to the top). */
    /**
     * The page's pay call (the JS bridge's "pay" method): the third-party channel answers the page
     * through the bridge context of that call.
     */
    public static class ThirdPartyPaymentCallback implements com.android.ttcjpaysdk.service.TTCJPayThirdPartyPaymentIService.PaymentCallback {
        public final app.lib.jsbridge.core.model.BridgeContext bridgeContext;

        public ThirdPartyPaymentCallback(app.lib.jsbridge.core.model.BridgeContext bridgeContext) {
            this.bridgeContext = bridgeContext;
        }
    }

    public class GestureHandler {
        public void handleDoubleTap() {
            if (webView != null) {
                webView.scrollTo(0, 0);
            }
        }
    }

    public View rootView;
    public WebView webView;
    public TextView titleView;
    public View networkErrorView;
    public final GestureHandler gestureHandler = new GestureHandler();
    public JSONObject lastResult;
    private String pageUrl = "";

    // ---- intents -----------------------------------------------------------------------------

    public static Intent a(Context context, String url, String title, boolean showTitle, String fullPage, String statusBarColor) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_HIDE_TITLE, !showTitle);
        intent.putExtra(EXTRA_FULL_PAGE, fullPage);
        intent.putExtra(EXTRA_STATUS_BAR_COLOR, statusBarColor);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent createIntent(Context context, String url, String title, boolean showTitle, String fullPage, String statusBarColor) {
        return a(context, url, title, showTitle, fullPage, statusBarColor);
    }

    public static Intent buildIntent(Context context, String url, String title, boolean showTitle, String fullPage, String statusBarColor) {
        return a(context, url, title, showTitle, fullPage, statusBarColor);
    }

    /** A page opened from a flow (bind card...) that it reports back to. */
    public static Intent createIntent(Context context, String url, String title, boolean showTitle, String enterFrom) {
        Intent intent = a(context, url, title, showTitle, "0", "#ffffff");
        intent.putExtra(EXTRA_ENTER_FROM, enterFrom);
        return intent;
    }

    /** The H5 cashdesk: status bar and tool bar colours as the merchant set them. */
    public static Intent a(Context context, String url, String statusBarColor, boolean showTitle, String fullPage,
                           String toolbarColor, String toolbarTextColor) {
        Intent intent = a(context, url, "", showTitle, fullPage, statusBarColor);
        intent.putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor);
        intent.putExtra(EXTRA_TOOLBAR_TEXT_COLOR, toolbarTextColor);
        return intent;
    }

    /** A page of the SDK's own flows (all the options of the real SDK; the ones used here are kept). */
    public static Intent a(Context context, String url, String title, boolean showTitle, boolean hideStatusBar,
                           String fullPage, String statusBarColor, String toolbarTextColor, String backColor,
                           boolean showLoading, int screenType, Boolean transparent, String extra,
                           boolean disableHistory, boolean isPaymentProcess) {
        Intent intent = a(context, url, title == null ? "" : title, showTitle, fullPage, statusBarColor);
        intent.putExtra(EXTRA_TOOLBAR_TEXT_COLOR, toolbarTextColor);
        intent.putExtra(EXTRA_PAYMENT_PROCESS, isPaymentProcess);
        return intent;
    }

    /** WeChat H5 pay (trade type MWEB): opens the url of the pay params. */
    public static void a(Activity activity, JSONObject payParams) {
        open(activity, payParams);
    }

    public static void open(Activity activity, JSONObject payParams) {
        if (activity == null || payParams == null) {
            return;
        }
        String url = payParams.optString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(a(activity, url, "", true, "0", "#ffffff"));
    }

    // ---- page --------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        pageUrl = intent.getStringExtra(EXTRA_URL);
        if (pageUrl == null) {
            pageUrl = "";
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        rootView = root;

        titleView = new TextView(this);
        titleView.setText(intent.getStringExtra(EXTRA_TITLE));
        titleView.setTextSize(17);
        titleView.setPadding(32, 24, 32, 24);
        titleView.setOnClickListener(new app.ui.h5.BackClickListener(this));
        if (intent.getBooleanExtra(EXTRA_HIDE_TITLE, false)) {
            titleView.setVisibility(View.GONE);
        }
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showNetworkError();
            }
        });
        content.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView errorView = new TextView(this);
        errorView.setText(com.ss.android.tutoring.R.string.tt_cj_pay_network_error);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadPage();
            }
        });
        networkErrorView = errorView;
        content.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        ActivityStack.activities.add(new WeakReference<>(this));
        if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
        }
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void reloadPage() {
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(pageUrl);
        }
    }

    public void showNetworkError() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    /** A JSON answer of a request the page made; handed to the page's callback. */
    public void handleJsonResult(JSONObject result) {
        lastResult = result;
        if (webView != null && result != null) {
            webView.evaluateJavascript("window.ttcjpayRequestCallback && window.ttcjpayRequestCallback(" + result + ")", null);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        java.util.Iterator<WeakReference<H5Activity>> iter = ActivityStack.activities.iterator();
        while (iter.hasNext()) {
            H5Activity activity = iter.next().get();
            if (activity == null || activity == this) {
                iter.remove();
            }
        }
        super.onDestroy();
    }
}
