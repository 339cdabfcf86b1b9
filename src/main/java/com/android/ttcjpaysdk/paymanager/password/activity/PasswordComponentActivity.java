/*
 * Hosts the password component page, whose behaviour depends on an execute type read from the
 * launch intent. initViews first takes that type from the TTCJPayKeyPasswordExecuteTypeParams
 * extra, keeping 3 when the extra is absent. It then uses the type: type 6 turns swipe-back off.
 * Later, the same field makes exitPage send the bind-card all-page finish broadcast for type 6.
 * initViews must therefore run before exitPage for the broadcast to follow the intent.
 */
package com.android.ttcjpaysdk.paymanager.password.activity;

import app.cashier.BaseFragment;
import app.cashier.base.BaseCashierActivity;
import app.cashier.password.setpwd.PasswordComponent;
import app.ui.verify.SwipeBackHelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

import app.device.DeviceUtils;

public class PasswordComponentActivity extends BaseCashierActivity {

    public PasswordComponent passwordFragment;
    public SwipeBackHelper swipeBackHelper;
    /**
     * Starts at 3 and is replaced only by initViews, and only when the intent carries the type
     * extra.
     */
    public int executeType = 3;

    @Override
    public BaseFragment getCurrentFragment() {
        if (passwordFragment == null) {
            passwordFragment = new PasswordComponent();
        }
        return passwordFragment;
    }

    @Override
    public void exitPage() {
        super.exitPage();
        // The broadcast goes out after super.exitPage returns. With executeType 3 (no extra)
        // nothing is sent; with 6, every exit sends it.
        if (executeType == 6) {
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("com.android.ttcjpaysdk.bind.card.all.page.finish.action"));
        }
    }

    @Override
    public void initViews() {
        // hasExtra is checked first, so an intent without the key keeps the field's current value.
        if (getIntent() != null && getIntent().hasExtra("TTCJPayKeyPasswordExecuteTypeParams")) {
            executeType = getIntent().getIntExtra("TTCJPayKeyPasswordExecuteTypeParams", 3);
        }
        DeviceUtils.setTransparentStatusBar(this);
        swipeBackHelper = new SwipeBackHelper(PasswordComponentActivity.this);
        View contentView = swipeBackHelper.swipeLayout.contentView;
        if (contentView != null) {
            contentView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // For example, executeType 6 gives isEnable false and the page cannot be swiped away; 3 or
        // any other value gives true.
        boolean isEnable = executeType != 6;
        setSwipeEnabled(isEnable);
        setRootBackgroundColor("#f4f5f6");
        DeviceUtils.applyStatusBarPadding(this, rootView, true);
    }

    @Override
    public void setSwipeEnabled(boolean isEnabled) {
        // Does nothing before swipeBackHelper is set or without a content view.
        if (swipeBackHelper != null && swipeBackHelper.swipeLayout.contentView != null) {
            swipeBackHelper.swipeLayout.swipeEnabled = isEnabled;
        }
    }

    @Override
    public void onUntiedBankCardChanged() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity",
                "onCreate", true);
        super.onCreate(savedInstanceState);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity",
                "onCreate", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity",
                "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity",
                "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
