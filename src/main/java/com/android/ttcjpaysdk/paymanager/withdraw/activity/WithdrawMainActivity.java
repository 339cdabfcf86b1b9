/*
 * Runs a withdraw result query with no fragment of its own and hands the response to
 * WithdrawResultHandler. getInitialTask sets the root background, shows or hides loading, starts
 * the query through CashierUtils.startQuery and keeps the Cancelable in queryTask so that
 * onDestroy can cancel it. showResult switches to the UI thread and runs the handler, which hides
 * loading through its navigate callback.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import cashier.flow.WithdrawResultHandler;
import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import pay.activity.SingleFragmentActivity;
import pay.activity.WithdrawResultCallback;
import app.network.callback.Cancelable;
import cashier.flow.CashierUtils;

import android.os.Bundle;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

import org.json.JSONObject;

public class WithdrawMainActivity extends SingleFragmentActivity {

    public Cancelable queryTask;

    @Override
    public void applyExitAnimation() {
        CashierUtils.playExitAnimation(this);
    }

    @Override
    public String getBackgroundColor() {
        if (CashierSdk.getInstance().isDebug) {
            return "#01000000";
        }
        return "#01000000";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a query that is still in flight when the activity is destroyed.
        if (queryTask != null) {
            queryTask.cancel();
        }
    }

    /**
     * Returns null instead of a fragment; the work of this method is done by the side effects
     * before the return.
     */
    @Override
    public BaseFragment getInitialTask() {
        // isDebug is cleared here, so only the first call after the flag is set skips the loading
        // indicator; later calls show loading.
        if (CashierSdk.getInstance().isDebug) {
            CashierSdk.getInstance().isDebug = false;
            setRootBackground("#01000000");
            hideLoading();
        } else {
            setRootBackground("#01000000");
            showLoading();
        }

        // The start time is passed into WithdrawResultCallback together with this activity;
        // showResult takes a requestTime that it forwards to the handler.
        long startTime = System.currentTimeMillis();
        queryTask = CashierUtils.startQuery(new WithdrawResultCallback(this, startTime));
        return null;
    }

    public void showResult(final JSONObject jsonObject, final long requestTime) {
        // Posting through runOnUiThread moves the view work to the main thread whatever thread the
        // caller is on, and the root background is reset before the handler runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRootBackground("#01000000");
                new WithdrawResultHandler(jsonObject, new CashierUtils.NavigateCallback() {
                    @Override
                    public void onNavigate() {
                        // Loading is hidden only when the handler reports navigation through this
                        // callback.
                        hideLoading();
                    }
                }, WithdrawMainActivity.this, true, requestTime).run();
            }
        });
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMainActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMainActivity", "onCreate", false);
    }
    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMainActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMainActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMainActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
