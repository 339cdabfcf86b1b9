/*
 * Hosts the withdraw result screen as a single fragment on a white page. createIntent carries an
 * optional response model and the trade number to it. Back, when allowed, plays the exit
 * animation, then after 300 ms finishes the page and its task and reports the result through the
 * CashierSdk instance.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.wallet.withdraw.ui.WithdrawResultFragment;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;
import pay.activity.SingleFragmentActivity;
import pay.model.ResponseModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

public class WithdrawResultActivity extends SingleFragmentActivity {
    /**
     * Created once in getInitialTask and reused on later calls.
     */
    public WithdrawResultFragment resultFragment;

    @Override
    public String getBackgroundColor() {
        return "#ffffff";
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public BaseFragment getInitialTask() {
        if (this.resultFragment == null) {
            this.resultFragment = new WithdrawResultFragment();
        }
        return this.resultFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawResultActivity", "onCreate", true);
        super.onCreate(bundle);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawResultActivity", "onCreate", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawResultActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawResultActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawResultActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(z);
    }

    @Override
    public void setLoading(boolean z) {
        // Only stores the flag that onBackPressed reads through isLoading, so back is ignored
        // while the page is loading.
        this.loading = z;
    }

    @Override
    public void onBackPressed() {
        if (ViewUtils.isNotFastClick() && !isLoading()) {
            // Disabled before the delayed finish so the page does not close through another path
            // during the 300 ms wait.
            setFinishEnabled(false);
            CashierUtils.applyExitAnimation(this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The finishing check skips a second finish, but the result callback below
                    // still runs whenever an SDK instance exists.
                    if (!WithdrawResultActivity.this.isFinishing()) {
                        WithdrawResultActivity.this.finish();
                        CashierUtils.finishTask(WithdrawResultActivity.this);
                    }
                    if (CashierSdk.getInstance() != null) {
                        CashierSdk.getInstance().callbackResult();
                    }
                }
            }, 300L);
        }
    }

    public static Intent createIntent(Context context, ResponseModel responseModel, String str) {
        Intent intent = new Intent(context, WithdrawResultActivity.class);
        // The result bean is optional: with a null model the extra is left out, while the trade
        // number is always put, even when null.
        if (responseModel != null) {
            intent.putExtra("PARAM_RESULT_BEAN", responseModel);
        }
        intent.putExtra("PARAM_TRADE_NO", str);
        return intent;
    }
}
