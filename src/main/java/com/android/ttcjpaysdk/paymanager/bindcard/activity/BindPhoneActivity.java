/*
 * Hosts BindPhoneFragment inside the bind-card base activity. newIntent carries the new phone
 * number and a UrlParamsResponse as extras, and the lifecycle overrides only wrap the superclass
 * calls in APM trace calls.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import pay.bindcard.activity.BaseBindCardActivity;
import pay.bindcard.model.UrlParamsResponse;
import app.bindcard.activate.BindPhoneFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

public class BindPhoneActivity extends BaseBindCardActivity {

    @Override
    public Fragment createFragment() {
        return new BindPhoneFragment();
    }

    /**
     * The phone number goes under param_new_phone_num, and the parameters go under
     * param_ul_params, the key shared with the welcome-back and first-step pages.
     */
    public static Intent newIntent(Context context, UrlParamsResponse ulParams, String newPhoneNum) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("param_new_phone_num", newPhoneNum);
        intent.putExtra("param_ul_params", ulParams);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onTrace with true before super and false after it brackets onCreate for the APM agent.
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindPhoneActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindPhoneActivity", "onCreate",
                false);
    }

    @Override
    public void onResume() {
        // onResume is bracketed the same way, with true before super and false after it.
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindPhoneActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindPhoneActivity", "onResume",
                false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindPhoneActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
