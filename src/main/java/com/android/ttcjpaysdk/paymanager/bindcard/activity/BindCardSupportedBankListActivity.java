/*
 * Hosts SupportBankFragment inside the bind-card base activity. newIntent puts a BankListResponse
 * in the param_support_bank extra. setSelectionEnabled switches the base activity's swipe-back
 * gesture by writing directly to its swipe layout.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import pay.bindcard.activity.BaseBindCardActivity;
import pay.bindcard.model.BankListResponse;
import app.bindcard.activate.SupportBankFragment;
import app.ui.verify.SwipeBackHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

public class BindCardSupportedBankListActivity extends BaseBindCardActivity {

    @Override
    public Fragment createFragment() {
        return new SupportBankFragment();
    }

    /**
     * Despite its name, this method toggles swipeEnabled on the base activity's swipe layout. If
     * the layout has no contentView yet, the call changes nothing.
     */
    public void setSelectionEnabled(boolean enabled) {
        SwipeBackHelper.SwipeBackLayout swipeLayout = swipeBackHelper.swipeLayout;
        if (swipeLayout.contentView != null) {
            swipeLayout.swipeEnabled = enabled;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onTrace with true before super and false after it brackets onCreate for the APM agent.
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardSupportedBankListActivity",
                "onCreate", true);
        super.onCreate(savedInstanceState);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardSupportedBankListActivity",
                "onCreate", false);
    }

    public static Intent newIntent(Context context, BankListResponse bankListResponse) {
        Intent intent = new Intent(context, BindCardSupportedBankListActivity.class);
        // The response must be one of the types putExtra accepts, and it is stored under
        // param_support_bank.
        intent.putExtra("param_support_bank", bankListResponse);
        return intent;
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardSupportedBankListActivity",
                "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardSupportedBankListActivity",
                "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardSupportedBankListActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
