/*
 * Hosts a WebView page for the capture flow, loading either the shared config's custom URL or the
 * intent's "web_url" extra. A PhotoPickDialog bridge is built on that WebView, and the activity
 * forwards activity results and permission results to it. Back presses go to the bridge while
 * webCanGoBack is true and to ActivityExitHelper otherwise, and onDestroy releases the bridge.
 */
package com.ss.android.bytedcert.activities;

import app.common.util.CommonUtils;
import app.ui.dialog.listener.PhotoPickDialog;
import app.cert.sdk.core.config.CaptureConfig;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.ss.android.tutoring.R;

import androidx.appcompat.app.AppCompatActivity;

public class SDKWebActivity extends AppCompatActivity {

    public CaptureConfig webConfig;
    public String pageUrl;
    public WebView webView = null;
    public PhotoPickDialog webBridge = null;
    /**
     * Written through setWebCanGoBack; it decides whether back navigates inside the page or leaves
     * the activity.
     */
    public boolean webCanGoBack = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view reference and releases the bridge once, so later calls see null and skip
        // their work.
        webView = null;
        if (webBridge != null) {
            webBridge.release();
            webBridge = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (webCanGoBack) {
            // While the page can go back, a missing bridge makes the back press do nothing.
            if (webBridge != null) webBridge.goBack();
        } else {
            ActivityExitHelper.handleBack();
        }
    }

    public void loadWebPage() {
        // The view and its settings are set up only once, so repeated calls reuse the same WebView
        // and bridge and just reload.
        if (webView == null) {
            webView = (WebView) findViewById(R.id.webview);

            WebSettings webSettings = webView.getSettings();
            // The page needs JavaScript and DOM storage to run.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
        }
        // The bridge is built after the WebView is found because it takes the WebView as an
        // argument.
        if (webBridge == null) webBridge = new PhotoPickDialog(webView, this);
        String theURL;
        // The custom URL from the shared config takes precedence over the intent's "web_url".
        if (webConfig.useCustomUrl) {
            theURL = webConfig.getCustomUrl();
        } else {
            theURL = pageUrl;
        }
        webView.loadUrl(theURL);
    }

    public void setWebCanGoBack(boolean canGoBack) {
        webCanGoBack = canGoBack;
    }

    @Override
    public void onCreate(Bundle bundle) {
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.SDKWebActivity", "onCreate", true);
        super.onCreate(bundle);

        setContentView(R.layout.byted_activity_web);

        CommonUtils.setStatusBarColorCompat(this, 0xFFFFFFFF);

        Intent intent = getIntent();
        pageUrl = intent.getStringExtra("web_url");
        // The config must be set before loadWebPage, which reads useCustomUrl from it.
        webConfig = CaptureConfig.CaptureConfigHolder.INSTANCE;

        loadWebPage();

        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.SDKWebActivity", "onCreate", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webBridge != null) {
            // Only the request code and the data are passed on; resultCode is not forwarded to the
            // bridge.
            webBridge.handleActivityResult(requestCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webBridge != null) {
            webBridge.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.SDKWebActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.SDKWebActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean newHasFocus) {
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.SDKWebActivity", "onWindowFocusChanged", true);

        super.onWindowFocusChanged(newHasFocus);
    }

}
