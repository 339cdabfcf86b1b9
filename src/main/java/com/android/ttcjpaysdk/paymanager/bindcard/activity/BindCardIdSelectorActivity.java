/*
 * Shows BankCardTypeSelectorFragment over a transparent, full-window layout rather than through
 * the bind-card base activity. onCreate inflates the single-fragment layout, pads the root for the
 * status bar, adds the fragment to the container and makes a tap on the root finish the activity.
 * newIntent builds the launch intent with the current id.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import app.cashier.BaseActivity;
import app.bindcard.activate.BankCardTypeSelectorFragment;
import cashier.flow.CashierUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.ss.android.tutoring.R;

import androidx.fragment.app.FragmentTransaction;
import app.device.DeviceUtils;

public class BindCardIdSelectorActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardIdSelectorActivity",
                "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_cj_pay_activity_single_fragment_layout);

        // rootView has to be assigned before the click listener below is attached, and it is kept
        // in the public field declared at the end of the class.
        rootView = (ViewGroup) findViewById(R.id.tt_cj_pay_single_fragment_activity_root_view);
        rootView.setBackgroundColor(getResources().getColor(R.color.tt_cj_pay_color_trans));
        DeviceUtils.applyStatusBarPadding(this, rootView, true);

        Fragment fragment = new BankCardTypeSelectorFragment();
        // The fragment gets an empty Bundle, and the param_current_id extra stays on the
        // activity's intent.
        fragment.setArguments(new Bundle());

        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.add(R.id.tt_cj_pay_single_fragment_container, fragment, null);
        // commit() schedules the add rather than running it immediately, so the fragment attaches
        // after this part of onCreate has finished.
        fm.commit();

        // tapping outside the selector closes it
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CashierUtils.startWithAnimation(BindCardIdSelectorActivity.this);
            }
        });
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardIdSelectorActivity",
                "onCreate", false);
    }

    public static Intent newIntent(
            Context context,
            String currentId
    ) {
        Intent intent = new Intent(context, BindCardIdSelectorActivity.class);
        // Only the current id travels in the intent, and a null currentId is stored as a null
        // extra.
        intent.putExtra("param_current_id", currentId);

        return intent;
    }

    @Override
    public void onResume() {
        // onTrace with true before super and false after it brackets onResume for the APM agent.
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardIdSelectorActivity",
                "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardIdSelectorActivity",
                "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardIdSelectorActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

    public ViewGroup rootView;
}
