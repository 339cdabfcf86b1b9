/*
 * Hosts the payment management page, which is one lazily created fragment inside a base cashier
 * activity with swipe-back. initViews makes the status bar transparent, installs the
 * SwipeBackHelper with a transparent content view and turns swipe-back on. It then paints the root
 * white and applies status bar padding to rootView. Unlike the bank card pages, onCreate does no
 * status bar styling of its own, and an untied card change is ignored. Trace marks wrap the
 * lifecycle calls.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.activity;

import app.cashier.BaseFragment;
import app.cashier.base.BaseCashierActivity;
import app.bankcard.ui.PaymentManagementFragment;
import app.ui.verify.SwipeBackHelper;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

import app.device.DeviceUtils;

public class PaymentManagementActivity extends BaseCashierActivity {

    public PaymentManagementFragment paymentManagementFragment;
    public SwipeBackHelper swipeBackHelper;

    /**
     * Creates the fragment on the first call and hands back that cached instance afterwards.
     */
    @Override
    public BaseFragment getCurrentFragment() {
        if (paymentManagementFragment == null) {
            paymentManagementFragment = new PaymentManagementFragment();
        }
        return paymentManagementFragment;
    }

    @Override
    public void initViews() {
        DeviceUtils.setTransparentStatusBar(this);
        swipeBackHelper = new SwipeBackHelper(PaymentManagementActivity.this);
        View contentView = swipeBackHelper.swipeLayout.contentView;
        if (contentView != null) {
            contentView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // Swipe-back is turned on only after swipeBackHelper exists, otherwise setSwipeEnabled would
        // ignore it.
        setSwipeEnabled(true);
        // The root gets an opaque white background, while the swipe layout's content view was made
        // transparent a few lines earlier.
        setRootBackgroundColor("#ffffff");
        DeviceUtils.applyStatusBarPadding(this, rootView, true);
    }

    @Override
    public void setSwipeEnabled(boolean isEnabled) {
        // Ignored while swipeBackHelper or its content view is absent.
        if (swipeBackHelper != null && swipeBackHelper.swipeLayout.contentView != null) {
            swipeBackHelper.swipeLayout.swipeEnabled = isEnabled;
        }
    }

    /**
     * Empty, so an untied card change leaves this page as it is.
     */
    @Override
    public void onUntiedBankCardChanged() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.mybankcard.activity.PaymentManagementActivity",
                "onCreate", true);
        super.onCreate(savedInstanceState);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.mybankcard.activity.PaymentManagementActivity",
                "onCreate", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.mybankcard.activity.PaymentManagementActivity",
                "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.mybankcard.activity.PaymentManagementActivity",
                "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.mybankcard.activity.PaymentManagementActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
