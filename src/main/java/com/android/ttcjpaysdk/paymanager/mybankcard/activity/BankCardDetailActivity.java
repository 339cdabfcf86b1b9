/*
 * Hosts the bank card detail page, which is a single lazily created BankCardDetailFragment inside
 * a base cashier activity. initViews sets a transparent status bar, installs a SwipeBackHelper
 * with a transparent content background, and only then enables swipe-back, because setSwipeEnabled
 * is a no-op before the helper exists. When an untied bank card change is reported, the page
 * closes itself without a transition animation. The lifecycle overrides add trace marks around the
 * base calls.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.activity;

import app.bankcard.ui.BankCardDetailFragment;
import app.cashier.BaseFragment;
import app.cashier.base.BaseCashierActivity;
import app.ui.verify.SwipeBackHelper;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

import app.device.DeviceUtils;

public class BankCardDetailActivity extends BaseCashierActivity {

    public BankCardDetailFragment bankCardDetailFragment;
    public SwipeBackHelper swipeBackHelper;

    /**
     * Returns the same fragment instance on every call after the first, creating it only while the
     * field is still null.
     */
    @Override
    public BaseFragment getCurrentFragment() {
        if (bankCardDetailFragment == null) {
            bankCardDetailFragment = new BankCardDetailFragment();
        }
        return bankCardDetailFragment;
    }

    @Override
    public void onUntiedBankCardChanged() {
        // The isFinishing check stops a second notification from calling finish on a page that is
        // already closing. overridePendingTransition(0, 0) then drops the exit animation.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void initViews() {
        DeviceUtils.setTransparentStatusBar(this);
        swipeBackHelper = new SwipeBackHelper(BankCardDetailActivity.this);
        View contentView = swipeBackHelper.swipeLayout.contentView;
        if (contentView != null) {
            contentView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        setSwipeEnabled(true);
    }

    @Override
    public void setSwipeEnabled(boolean isEnabled) {
        // A no-op before initViews assigns swipeBackHelper, or when there is no content view.
        if (swipeBackHelper != null && swipeBackHelper.swipeLayout.contentView != null) {
            swipeBackHelper.swipeLayout.swipeEnabled = isEnabled;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardDetailActivity",
                "onCreate", true);
        // Status bar styling is split around super.onCreate: light mode goes before it, and
        // setStatusBar(rootView) runs after it returns.
        setStatusBarLight();
        super.onCreate(savedInstanceState);
        setStatusBar(rootView);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardDetailActivity",
                "onCreate", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardDetailActivity",
                "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardDetailActivity",
                "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardDetailActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
