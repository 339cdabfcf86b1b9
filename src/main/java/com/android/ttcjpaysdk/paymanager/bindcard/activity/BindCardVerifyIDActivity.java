/*
 * Hosts BindCardVerifyIdFragment inside the bind-card base activity with finish-on-step mode on
 * and swipe-back off. Back presses do nothing while backPressBlocked is set, and otherwise they
 * first hide the keyboard if it is showing. If not, the activity finishes when
 * ViewUtils.isClickAllowed() allows it. newIntent packs the card-add parameters, bind-card
 * response, balance info, reset-password flag and bank agreement list into separate extras.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import pay.bindcard.activity.BaseBindCardActivity;
import pay.bindcard.model.BindCardResponse;
import pay.bindcard.model.UrlParamsResponse;
import app.bindcard.activate.BindCardVerifyIdFragment;
import app.pay.request.AgreementItem;
import app.pay.request.BalanceInfo;
import cashier.flow.ViewUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

import java.util.ArrayList;

public class BindCardVerifyIDActivity extends BaseBindCardActivity {

    public boolean backPressBlocked = false;

    @Override
    public Fragment createFragment() {
        return new BindCardVerifyIdFragment();
    }

    @Override
    public void onBackPressed() {
        if (backPressBlocked) return;
        // Only the first fragment in the manager's list is checked, and any other fragment type
        // skips the keyboard step.
        Fragment currentFragment = getSupportFragmentManager().getFragments().get(0);
        if (currentFragment instanceof BindCardVerifyIdFragment) {
            BindCardVerifyIdFragment fragment = (BindCardVerifyIdFragment) currentFragment;
            // A true result from tryHideKeyboard means this press was spent closing the keyboard,
            // so the page stays open.
            if (fragment.tryHideKeyboard()) return;
            if (ViewUtils.isClickAllowed()) {
                // This is a plain finish() with no exit-animation helper, and no other page is
                // started.
                finish();
            }
        } else {
            if (ViewUtils.isClickAllowed()) {
                finish();
            }
        }
    }

    public void setBackPressBlocked(boolean blocked) {
        backPressBlocked = blocked;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity",
                "onCreate", true);
        super.onCreate(savedInstanceState);

        // Same setup as BindCardFirstStepActivity: finish-on-step mode is on and the swipe-back
        // gesture is off.
        setFinishOnStep(true);
        swipeBackHelper.setSwipeEnabled(false);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity",
                "onCreate", false);
    }

    /**
     * Each argument goes under its own key. bankAgreements is an ArrayList, so it uses the
     * Serializable putExtra overload, and isFromResetPwd is stored as a boolean extra.
     */
    public static Intent newIntent(Context context, UrlParamsResponse defaultCardAddInfo, BindCardResponse bindCardResponse, BalanceInfo balanceInfo, boolean isFromResetPwd, ArrayList<AgreementItem> bankAgreements) {
        Intent verifyIdIntent = new Intent(context, BindCardVerifyIDActivity.class);
        verifyIdIntent.putExtra("param_card_add_info", defaultCardAddInfo);
        verifyIdIntent.putExtra("param_bank_card_info", bindCardResponse);
        verifyIdIntent.putExtra("param_user_info", balanceInfo);
        verifyIdIntent.putExtra("param_is_from_reset_password", isFromResetPwd);
        verifyIdIntent.putExtra("param_bank_agreements", bankAgreements);
        return verifyIdIntent;
    }

    @Override
    public void onResume() {
        // onTrace with true before super and false after it brackets onResume for the APM agent.
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity",
                "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity",
                "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
