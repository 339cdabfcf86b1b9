/*
 * Shows the withdraw account fragment as the single screen of a SingleFragmentActivity, with a
 * light status bar and a white background; other behaviour is delegated to the base class.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import app.cashier.BaseFragment;
import pay.activity.SingleFragmentActivity;
import app.wallet.withdraw.ui.WithdrawAccountFragment;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

public class WithdrawFastArrivalActivity extends SingleFragmentActivity {
    /**
     * Built lazily on the first getInitialTask call and returned unchanged afterwards, so the
     * activity keeps one fragment instance.
     */
    public WithdrawAccountFragment arrivalFragment;

    @Override
    public BaseFragment getInitialTask() {
        if (arrivalFragment == null) {
            arrivalFragment = new WithdrawAccountFragment();
        }
        return arrivalFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing beyond the base implementation, which receives every result unchanged.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isLightStatusBar() {
        // Returns true, and getBackgroundColor below returns a white color string, for the base
        // class to apply.
        return true;
    }

    @Override
    public String getBackgroundColor() {
        return "#ffffff";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawFastArrivalActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawFastArrivalActivity", "onCreate", false);
    }
    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawFastArrivalActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawFastArrivalActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawFastArrivalActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
