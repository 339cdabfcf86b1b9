/*
 * Hosts the password reset page and closes it on either of two signals. A local broadcast receiver
 * is registered in onCreate and unregistered in onDestroy; it finishes the page without animation
 * when the bind-card step-finish action arrives. A new intent built by buildResetResultIntent
 * finishes the page only when its success flag is true. initViews sets a transparent status bar,
 * installs a SwipeBackHelper with a transparent content view, paints the root white and pads it
 * for the status bar. It does not call setSwipeEnabled.
 */
package com.android.ttcjpaysdk.paymanager.password.activity;

import app.cashier.BaseFragment;
import app.cashier.base.BaseCashierActivity;
import app.cashier.password.setpwd.ResetPasswordFragment;
import app.ui.verify.SwipeBackHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

import app.device.DeviceUtils;

public class ForgotPasswordActivity extends BaseCashierActivity {

    /**
     * Extra key used by both buildResetResultIntent and onNewIntent, so the writer and the reader
     * stay on one name.
     */
    private static final String PARAM_IS_RESET_PASSWORD_SUCCESS = "PARAM_IS_RESET_PASSWORD_SUCCESS";
    public ResetPasswordFragment forgotPasswordFragment;
    public SwipeBackHelper swipeBackHelper;
    /**
     * Created with the activity, so the same instance is registered in onCreate and unregistered
     * in onDestroy.
     */
    public BindCardFinishReceiver bindCardReceiver = new BindCardFinishReceiver();

    @Override
    public BaseFragment getCurrentFragment() {
        if (forgotPasswordFragment == null) {
            forgotPasswordFragment = new ResetPasswordFragment();
        }
        return forgotPasswordFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through LocalBroadcastManager, the same manager used for registration, so
        // the receiver stops getting broadcasts once the page is destroyed.
        if (bindCardReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(bindCardReceiver);
        }
    }

    @Override
    public void initViews() {
        DeviceUtils.setTransparentStatusBar(this);
        swipeBackHelper = new SwipeBackHelper(ForgotPasswordActivity.this);
        View contentView = swipeBackHelper.swipeLayout.contentView;
        if (contentView != null) {
            contentView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        setRootBackgroundColor("#ffffff");
        DeviceUtils.applyStatusBarPadding(this, rootView, true);
    }

    @Override
    public void setSwipeEnabled(boolean isEnabled) {
        if (swipeBackHelper != null && swipeBackHelper.swipeLayout.contentView != null) {
            swipeBackHelper.swipeLayout.swipeEnabled = isEnabled;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra reads as false, so only an intent built with isResetSuccess true closes
        // the page. FullScreenVerificationActivity sends false from its back press, which leaves
        // this page open.
        if (intent.getBooleanExtra(PARAM_IS_RESET_PASSWORD_SUCCESS, false)) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity", "onCreate",
                true);
        super.onCreate(savedInstanceState);
        // Registration runs after super.onCreate and matches only the bind-card step-finish
        // action.
        LocalBroadcastManager.getInstance(this).registerReceiver(bindCardReceiver,
                new IntentFilter("com.android.ttcjpaysdk.bind.card.step.finish.action"));
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity", "onCreate",
                false);
    }

    /**
     * Targets this activity explicitly and stores the outcome under
     * PARAM_IS_RESET_PASSWORD_SUCCESS.
     */
    public static Intent buildResetResultIntent(Context context, boolean isResetSuccess) {
        return new Intent(context, ForgotPasswordActivity.class).putExtra(PARAM_IS_RESET_PASSWORD_SUCCESS, isResetSuccess);
    }

    @Override
    public void onUntiedBankCardChanged() {

    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity", "onResume",
                true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity", "onResume",
                false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

    public class BindCardFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips a page that is already finishing, so a repeated broadcast does not finish it
            // twice.
            if (isFinishing()) {
                return;
            }
            String action = intent.getAction();
            // The action is compared again even though the filter already restricts it; any other
            // action is ignored.
            if ("com.android.ttcjpaysdk.bind.card.step.finish.action".equals(action)) {
                finish();
                // Passing zero for both animations closes the page without a transition.
                overridePendingTransition(
                        0,
                        0);
            }
        }
    }
}
