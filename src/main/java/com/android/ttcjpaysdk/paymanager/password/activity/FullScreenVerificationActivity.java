/*
 * Hosts the full-screen SMS code page and decides where back navigation goes, based on how the
 * page was opened. Two static builders create its launch intents. The risk builder tags the intent
 * with FROM_RISK, while the builder with ul parameters leaves the from-type unset, so it reads as
 * FROM_DEFAULT. On back press, a risk launch falls through to normal back handling. A default
 * launch instead starts ForgotPasswordActivity with a false reset result and finishes with a
 * transition. initViews sets a transparent status bar, installs a SwipeBackHelper with a
 * transparent content view and a light grey root, and leaves swipe-back untouched.
 */
package com.android.ttcjpaysdk.paymanager.password.activity;

import app.cashier.BaseFragment;
import app.cashier.base.BaseCashierActivity;
import cashier.flow.CashierUtils;
import app.cashier.password.setpwd.SmsCodeFragment;
import app.model.ParcelableStringMap;
import app.ui.verify.SwipeBackHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

import app.device.DeviceUtils;

public class FullScreenVerificationActivity extends BaseCashierActivity {

    /**
     * Extra keys written by the builders below; of these, the class itself reads back only
     * PARAM_FROM_TYPE.
     */
    private static final String PARAM_MOBILE = "param_mobile";
    private static final String PARAM_PASSWORD = "param_password";
    private static final String PARAM_UL = "param_ul";
    private static final String PARAM_UL_PAY_FOR_RISK = "param_ul_pay_for_risk";
    private static final String PARAM_FROM_TYPE = "param_from_type";

    /**
     * Values of PARAM_FROM_TYPE; a missing extra falls back to FROM_DEFAULT.
     */
    private static final int FROM_DEFAULT = 0;
    private static final int FROM_RISK = 1;

    public SmsCodeFragment fullScreenFragment;
    public SwipeBackHelper swipeBackHelper;

    @Override
    public BaseFragment getCurrentFragment() {
        if (fullScreenFragment == null) {
            fullScreenFragment = new SmsCodeFragment();
        }
        return fullScreenFragment;
    }

    @Override
    public void onBackPressed() {
        // Any type other than FROM_DEFAULT takes the normal back path, not just FROM_RISK. For
        // example, an intent from createRiskVerificationIntent reads 1 here and goes to
        // super.onBackPressed.
        int type = getIntent().getIntExtra(PARAM_FROM_TYPE, FROM_DEFAULT);
        if (type != FROM_DEFAULT) {
            super.onBackPressed();
        } else {
            // A default launch, such as one from createIntentWithUlParams, reads 0 here.
            // ForgotPasswordActivity is started with isResetSuccess false, so it stays open, and
            // this page closes.
            startActivity(ForgotPasswordActivity.buildResetResultIntent(this, false));
            CashierUtils.finishWithTransition(this);
        }
    }

    @Override
    public void initViews() {
        DeviceUtils.setTransparentStatusBar(this);
        swipeBackHelper = new SwipeBackHelper(FullScreenVerificationActivity.this);
        View contentView = swipeBackHelper.swipeLayout.contentView;
        if (contentView != null) {
            contentView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        setRootBackgroundColor("#f4f5f6");
        DeviceUtils.applyStatusBarPadding(this, rootView, true);
    }

    @Override
    public void setSwipeEnabled(boolean isEnabled) {
        // Ignored until swipeBackHelper exists and has a content view.
        if (swipeBackHelper != null && swipeBackHelper.swipeLayout.contentView != null) {
            swipeBackHelper.swipeLayout.swipeEnabled = isEnabled;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.FullScreenVerificationActivity",
                "onCreate", true);
        super.onCreate(savedInstanceState);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.FullScreenVerificationActivity",
                "onCreate", false);
    }

    @Override
    public void onUntiedBankCardChanged() {

    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.FullScreenVerificationActivity",
                "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.FullScreenVerificationActivity",
                "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.FullScreenVerificationActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Builds the risk-flow launch intent. The pay-for-risk value goes under PARAM_UL_PAY_FOR_RISK
     * rather than PARAM_UL, and FROM_RISK makes back presses use normal handling.
     */
    public static Intent createRiskVerificationIntent(Context context, String mobile,
                                                      String password, String ulPayForRisk) {
        Intent intent = new Intent(context, FullScreenVerificationActivity.class);
        intent.putExtra(PARAM_MOBILE, mobile);
        intent.putExtra(PARAM_PASSWORD, password);
        intent.putExtra(PARAM_UL_PAY_FOR_RISK, ulPayForRisk);
        intent.putExtra(PARAM_FROM_TYPE, FROM_RISK);
        return intent;
    }

    /**
     * Builds a default-flow launch intent. No from-type extra is written, so onBackPressed will
     * redirect to ForgotPasswordActivity.
     */
    public static Intent createIntentWithUlParams(Context context, String mobile,
                                                  String password, ParcelableStringMap ulParams) {
        Intent intent = new Intent(context, FullScreenVerificationActivity.class);
        intent.putExtra(PARAM_MOBILE, mobile);
        intent.putExtra(PARAM_PASSWORD, password);
        intent.putExtra(PARAM_UL, ulParams);
        return intent;
    }
}
