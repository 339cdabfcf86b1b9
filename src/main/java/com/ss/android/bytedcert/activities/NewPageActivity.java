/*
 * Displays a web page chosen by the caller. The intent's "web_url" extra is loaded into the
 * WebView, and "web_title" is shown as the bar text. Both extras are read once in onCreate, which
 * also wires the back button to close the activity.
 */
package com.ss.android.bytedcert.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.CommonUtils;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.ss.android.tutoring.R;

import androidx.appcompat.app.AppCompatActivity;

public class NewPageActivity extends AppCompatActivity {
    public ImageView backButton;
    public TextView titleView;
    public WebView webView;

    @Override
    public void onCreate(Bundle bundle) {
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.NewPageActivity", "onCreate", true);
        super.onCreate(bundle);
        setContentView(R.layout.byted_activity_new_page);
        CommonUtils.setStatusBarColorCompat(this, -1);
        Intent intent = getIntent();
        // These keys must match the ones the launching code puts on the intent, or nothing is
        // loaded and no title is shown.
        String stringExtra = intent.getStringExtra("web_url");
        String stringExtra2 = intent.getStringExtra("web_title");
        this.backButton = (ImageView) findViewById(R.id.return_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whichever activity launched this page.
                NewPageActivity.this.finish();
            }
        });
        this.titleView = (TextView) findViewById(R.id.bar_text);
        this.titleView.setText(stringExtra2);
        this.webView = (WebView) findViewById(R.id.new_page_webview);
        WebSettings settings = this.webView.getSettings();
        // JavaScript and DOM storage are switched on so that pages relying on scripts and web
        // storage can work in this view.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URLs to another app.
        this.webView.setWebViewClient(new WebViewClient());
        this.webView.loadUrl(stringExtra);
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.NewPageActivity", "onCreate", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.NewPageActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.NewPageActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        // Like onCreate and onResume, this records an ActivityAgent trace entry before calling
        // through to the superclass.
        ActivityAgent.onTrace("com.ss.android.bytedcert.activities.NewPageActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(z);
    }
}
