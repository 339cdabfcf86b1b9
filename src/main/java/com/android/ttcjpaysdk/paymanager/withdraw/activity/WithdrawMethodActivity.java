/*
 * Shows the withdraw-method panel as one fragment over a nearly clear window and closes it in
 * three ways: a tap on the root view, the back key, or a local broadcast of the start-query-data
 * action. getInitialTask creates a single WithdrawMethodFragment, and both the tap handler and the
 * back handler pass that same instance to dismissAfterDelay. The receiver is registered in
 * onCreate and unregistered in onDestroy, so it only listens while the page exists.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.ui.verify.DebouncedClickListener;
import app.wallet.withdraw.ui.WithdrawMethodFragment;
import cashier.flow.CashierUtils;
import pay.activity.SingleFragmentActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

import java.util.Map;

public class WithdrawMethodActivity extends SingleFragmentActivity {
    /**
     * Stays null until getInitialTask runs; the tap and back handlers dismiss whatever this holds
     * at that moment.
     */
    public WithdrawMethodFragment methodFragment;
    public QueryDataReceiver queryDataReceiver = new QueryDataReceiver();

    @Override
    public String getBackgroundColor() {
        return "#01000000";
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public BaseFragment getInitialTask() {
        // Lazy creation means repeated calls return the same fragment instead of stacking new
        // ones.
        if (this.methodFragment == null) {
            this.methodFragment = new WithdrawMethodFragment();
        }
        return this.methodFragment;
    }

    @Override
    public void applyExitAnimation() {
        CashierUtils.applyExitAnimation(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMethodActivity", "onCreate", true);
        super.onCreate(bundle);
        // Registered through LocalBroadcastManager, so only broadcasts sent through that
        // in-process manager with this exact action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.queryDataReceiver, new IntentFilter("com.android.ttcjpaysdk.withdraw.start.query.data.action"));
        // A tap outside the panel closes it
        this.rootView.setOnClickListener(new DebouncedClickListener(500L) {
            @Override
            public void onSafeClick(View view) {
                WithdrawMethodActivity.this.dismissAfterDelay(WithdrawMethodActivity.this.methodFragment);
            }
        });
        // Fades the backdrop from 0x01000000, the same nearly clear black that getBackgroundColor
        // returns, to black at alpha 0x4d (77 of 255, about 30%).
        animateBackgroundColor(rootView, 0x1000000, 0x4d000000);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMethodActivity", "onCreate", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMethodActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMethodActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMethodActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(z);
    }

    public class QueryDataReceiver extends BroadcastReceiver {
        public QueryDataReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives while the page is already finishing is ignored, so finish
            // is not called a second time. The action check repeats what the filter already
            // matched.
            if (!WithdrawMethodActivity.this.isFinishing()) {
                if ("com.android.ttcjpaysdk.withdraw.start.query.data.action".equals(intent.getAction())) {
                    WithdrawMethodActivity.this.finish();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.queryDataReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.queryDataReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // The close event is logged only when a pending cash desk exists and the SDK instance has
        // an observer. The dismiss below runs in every case.
        if (CashierSdk.pendingCashdesk != null) {
            Map<String, String> map = CashierUtils.buildLogParams(this, null);
            if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_tixian_cardselect_close", map);
            }
        }
        dismissAfterDelay(this.methodFragment);
    }
}
