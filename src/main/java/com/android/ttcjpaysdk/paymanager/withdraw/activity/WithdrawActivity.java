/*
 * Hosts the withdraw fragment as the only screen of a single-fragment activity and lets the app
 * drive it through two local broadcasts. QueryDataReceiver turns a query-data broadcast into a
 * showLoading call on the fragment, and CloseReceiver finishes the activity without animation.
 * Both receivers are registered in onCreate and unregistered in onDestroy. The back key reports a
 * result to CashierSdk before closing, and onNewIntent reruns the fragment's loading with the flag
 * from the new intent.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import pay.activity.SingleFragmentActivity;
import app.wallet.withdraw.ui.WithdrawFragment;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

public class WithdrawActivity extends SingleFragmentActivity {
    /**
     * Created lazily by getInitialTask; until then it is null, and the receivers, onNewIntent and
     * onBackPressed skip their fragment calls.
     */
    public WithdrawFragment withdrawFragment;

    public QueryDataReceiver queryDataReceiver = new QueryDataReceiver();
    public CloseReceiver closeReceiver = new CloseReceiver();

    @Override
    public void applyExitAnimation() {
        super.applyExitAnimation();
    }

    @Override
    public BaseFragment getInitialTask() {
        if (withdrawFragment == null) {
            withdrawFragment = new WithdrawFragment();
        }
        return withdrawFragment;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queryDataReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(queryDataReceiver);
        }
        if (closeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while loading or when ViewUtils.isClickValid rejects the click.
        // Otherwise the keyboard is hidden, result code 203 is set on the shared CashierSdk and
        // delivered through callbackResult, and only then does the activity finish and play its
        // exit animation.
        if (ViewUtils.isClickValid() && !isLoading()) {
            if (withdrawFragment != null) {
                withdrawFragment.hideKeyboard();
            }
            CashierSdk cashierSdk = CashierSdk.getInstance();
            cashierSdk.setResultCode(203);
            cashierSdk.callbackResult();
            finish();
            CashierUtils.applyExitAnimation(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (withdrawFragment != null) {
            // Reads "param_show_loading" from the new intent, defaulting to true when it is
            // absent, and always passes the "quickpay" type.
            boolean isShowLoading = intent.getBooleanExtra("param_show_loading", true);
            this.withdrawFragment.showLoading(isShowLoading, "quickpay");
        }
    }

    @Override
    public String getBackgroundColor() {
        return "#ffffff";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        // Both receivers are tied to this activity's lifetime: each is registered here after
        // super.onCreate, filtered on its own action, and removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(queryDataReceiver,
                new IntentFilter("com.android.ttcjpaysdk.withdraw.start.query.data.action"));
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver,
                new IntentFilter("com.android.ttcjpaysdk.withdraw.finish.myself.action"));
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity", "onCreate", false);
    }

    /**
     * isShowLoading is stored under "param_show_loading", the key onNewIntent reads; the query
     * broadcast uses a different key, "is_show_loading".
     */
    public static Intent createIntent(Context context, boolean isShowLoading) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("param_show_loading", isShowLoading);
        return intent;
    }

    public class QueryDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.ttcjpaysdk.withdraw.start.query.data.action".equals(intent.getAction())) {
                if (withdrawFragment != null) {
                    // When a pay cache is present, the loading flag comes from the broadcast and
                    // the type from payCache.payType, so a broadcast without "is_show_loading"
                    // yields showLoading(false, payType). Without a cache the call falls back to
                    // showLoading(true, "quickpay").
                    if (CashierSdk.payCache != null) {
                        boolean isShowLoading = false;

                        if (intent.hasExtra("is_show_loading")) {
                            isShowLoading = intent.getBooleanExtra("is_show_loading", false);
                        }
                        withdrawFragment.showLoading(isShowLoading, CashierSdk.payCache.payType);
                    } else {
                        withdrawFragment.showLoading(true, "quickpay");
                    }
                }
            }
        }
    }

    public class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike the back key, this close path sends no result to CashierSdk; a repeated
            // broadcast that arrives during finishing is ignored.
            if (isFinishing()) {
                return;
            }
            finish();
            overridePendingTransition(0, 0);
        }
    }
    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
