/*
 * Shows the withdraw limit flow fragment on a cashier activity with swipe-back support. initViews
 * makes the status bar transparent, wraps the screen in a SwipeBackHelper, clears the swipe
 * content background, paints the root white and pads the root for the status bar. The activity
 * opts out of the base class's receivers, ignores untied-bank-card changes and exits through
 * CashierUtils.exitWithAnimation.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import app.cashier.BaseFragment;
import app.cashier.base.BaseCashierActivity;
import app.wallet.withdraw.ui.LimitFlowFragment;
import cashier.flow.CashierUtils;
import app.ui.verify.SwipeBackHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

import app.device.DeviceUtils;

public class WithdrawLimitFlowActivity extends BaseCashierActivity {
    public LimitFlowFragment limitFlowFragment;
    /**
     * Created in initViews and null before that, which setSwipeEnabled checks for.
     */
    public SwipeBackHelper swipeBackHelper;

    @Override
    public void exitPage() {
        CashierUtils.exitWithAnimation(this);
    }

    @Override
    public BaseFragment getCurrentFragment() {
        if (limitFlowFragment == null) {
            limitFlowFragment = new LimitFlowFragment();
        }
        return limitFlowFragment;
    }

    @Override
    public void initViews() {
        DeviceUtils.setTransparentStatusBar(this);
        swipeBackHelper = new SwipeBackHelper(this);
        // The swipe layout's content view is given a fully transparent background only when it
        // exists.
        if (swipeBackHelper.swipeLayout.contentView != null) {
            swipeBackHelper.swipeLayout.contentView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        this.setRootBackgroundColor("#ffffff");
        // The status bar was made transparent at the start of this method, so the root view is
        // padded for it here.
        DeviceUtils.applyStatusBarPadding(this, this.rootView, true);
    }

    @Override
    public boolean shouldRegisterReceivers() {
        // Returning false opts this screen out of the base class's receiver registration.
        return false;
    }

    @Override
    public void onUntiedBankCardChanged() {
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, WithdrawLimitFlowActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawLimitFlowActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawLimitFlowActivity", "onCreate", false);
    }

    @Override
    public void setSwipeEnabled(boolean isEnabled) {
        // Calls made before initViews, or while the swipe layout has no content view, are dropped
        // without effect.
        if (swipeBackHelper != null && swipeBackHelper.swipeLayout.contentView != null) {
            swipeBackHelper.swipeLayout.swipeEnabled = isEnabled;
        }
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawLimitFlowActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawLimitFlowActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawLimitFlowActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
