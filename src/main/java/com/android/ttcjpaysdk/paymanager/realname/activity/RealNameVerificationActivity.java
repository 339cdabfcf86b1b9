/*
 * Hosts the real-name verification step as a single fragment screen and closes it when a local
 * finish broadcast arrives. createFragment builds the fragment once and returns that same instance
 * afterwards. FinishReceiver is registered in onCreate and unregistered in onDestroy, so it only
 * listens between those two callbacks.
 */
package com.android.ttcjpaysdk.paymanager.realname.activity;

import pay.bindcard.activity.BaseBindCardActivity;
import app.wallet.password.check.RealNameVerificationFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

public class RealNameVerificationActivity extends BaseBindCardActivity {

    public RealNameVerificationFragment verificationFragment;

    /**
     * Created together with the activity so that the same receiver object is registered in
     * onCreate and unregistered in onDestroy, since unregistering needs that identical instance.
     */
    public FinishReceiver finishReceiver = new FinishReceiver();

    @Override
    public Fragment createFragment() {
        // Lazy creation keeps one fragment per activity instance, so repeated calls do not build a
        // second fragment.
        if (verificationFragment == null) {
            verificationFragment = new RealNameVerificationFragment();
        }
        return verificationFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.realname.activity.RealNameVerificationActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate; only broadcasts sent through LocalBroadcastManager
        // inside this app process with exactly this action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("com.android.ttcjpaysdk.bind.card.realname.verification.finish.action"));
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.realname.activity.RealNameVerificationActivity", "onCreate", false);
    }

    public static Intent createIntent(Context context, String nameMask) {
        // Builds the launch intent, storing nameMask under the "param_name_mask" extra.
        return new Intent(context, RealNameVerificationActivity.class)
                .putExtra("param_name_mask", nameMask);
    }


    public class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives while the activity is already finishing is ignored, so
            // finish and the animation override run at most once.
            if (isFinishing()) {
                return;
            }
            if ("com.android.ttcjpaysdk.bind.card.realname.verification.finish.action".equals(intent.getAction())) {
                finish();
                // Passing 0 for both animations right after finish closes the screen without an
                // exit transition.
                overridePendingTransition(0, 0);
            }
        }
    }
    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.realname.activity.RealNameVerificationActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.realname.activity.RealNameVerificationActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.realname.activity.RealNameVerificationActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
