/*
 * Hosts the bank card list page, which is a single fragment inside a base cashier activity. The
 * fragment is created on first request and then reused. initViews makes the status bar
 * transparent, wraps the page in a SwipeBackHelper with a fully transparent content background,
 * and then enables swipe-back. That order matters because setSwipeEnabled ignores calls while
 * swipeBackHelper is still null. The lifecycle overrides wrap the base calls in trace marks.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.activity;

import app.bankcard.ui.BankCardFragment;
import app.cashier.BaseFragment;
import app.cashier.base.BaseCashierActivity;
import app.ui.verify.SwipeBackHelper;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

import app.device.DeviceUtils;

public class BankCardActivity extends BaseCashierActivity {

    public BankCardFragment bankCardFragment;
    public SwipeBackHelper swipeBackHelper;

    /**
     * Creates the fragment only while the field is null and returns the cached instance on every
     * later call, so callers share one BankCardFragment.
     */
    @Override
    public BaseFragment getCurrentFragment() {
        if (bankCardFragment == null) {
            bankCardFragment = new BankCardFragment();
        }
        return bankCardFragment;
    }

    @Override
    public void initViews() {
        DeviceUtils.setTransparentStatusBar(this);
        swipeBackHelper = new SwipeBackHelper(BankCardActivity.this);
        View contentView = swipeBackHelper.swipeLayout.contentView;
        if (contentView != null) {
            // In #AARRGGBB form the alpha byte here is 00, so the content view is fully
            // transparent.
            contentView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        setSwipeEnabled(true);
    }

    @Override
    public void setSwipeEnabled(boolean isEnabled) {
        // Does nothing until initViews has assigned swipeBackHelper, or when the swipe layout has no
        // content view.
        if (swipeBackHelper != null && swipeBackHelper.swipeLayout.contentView != null) {
            swipeBackHelper.swipeLayout.swipeEnabled = isEnabled;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity", "onCreate",
                true);
        // The light status bar style is set before super.onCreate. setStatusBar runs after it, so
        // it sees rootView as the base setup left it.
        setStatusBarLight();
        super.onCreate(savedInstanceState);
        setStatusBar(rootView);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity", "onCreate",
                false);
    }

    /**
     * Empty, so an untied card change leaves this list page open; BankCardDetailActivity finishes
     * in the same case.
     */
    @Override
    public void onUntiedBankCardChanged() {

    }

    /**
     * Answers false to the base class's receiver-registration check.
     */
    @Override
    public boolean shouldRegisterReceivers() {
        return false;
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity", "onResume",
                true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity", "onResume",
                false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
