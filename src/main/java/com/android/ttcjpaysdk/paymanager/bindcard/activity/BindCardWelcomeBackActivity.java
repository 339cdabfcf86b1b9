/*
 * Hosts WelcomeBackFragment inside the bind-card base activity. newIntent puts the
 * UrlParamsResponse under param_ul_params, the same key that BindCardFirstStepActivity and
 * BindPhoneActivity use. The lifecycle overrides only add APM trace calls around the superclass
 * methods.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import pay.bindcard.activity.BaseBindCardActivity;
import pay.bindcard.model.UrlParamsResponse;
import app.bindcard.activate.WelcomeBackFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

public class BindCardWelcomeBackActivity extends BaseBindCardActivity {

    @Override
    public Fragment createFragment() {
        return new WelcomeBackFragment();
    }

    /**
     * Only param_ul_params is set, and a null ulParams is stored as a null extra.
     */
    public static Intent newIntent(Context context, UrlParamsResponse ulParams) {
        Intent intent = new Intent(context, BindCardWelcomeBackActivity.class);
        intent.putExtra("param_ul_params", ulParams);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onTrace is called with true before super and with false after it, which brackets
        // onCreate for the APM agent.
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardWelcomeBackActivity",
                "onCreate", true);
        super.onCreate(savedInstanceState);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardWelcomeBackActivity",
                "onCreate", false);
    }

    @Override
    public void onResume() {
        // Like onCreate, onResume has its superclass call wrapped between a true and a false trace
        // call.
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardWelcomeBackActivity",
                "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardWelcomeBackActivity",
                "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardWelcomeBackActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
