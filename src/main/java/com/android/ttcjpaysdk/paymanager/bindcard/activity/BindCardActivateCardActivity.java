/*
 * Hosts ActivateExistingCardFragment inside the bind-card base activity and decides where the back
 * key leads. A static isAlive flag is set in onCreate and cleared in onDestroy. backPressBlocked,
 * toggled through setBackPressBlocked, makes the back key do nothing. Back goes to the withdraw
 * page when BindCardRouter's scene code is 1001 and to the checkout counter otherwise.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import pay.bindcard.activity.BaseBindCardActivity;
import app.bindcard.activate.ActivateExistingCardFragment;
import app.pay.bindcard.BindCardRouter;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity;
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

public class BindCardActivateCardActivity extends BaseBindCardActivity {
    /**
     * The flag is static, so all instances share it, and the last onCreate or onDestroy to run
     * sets its value.
     */
    public static boolean isAlive = false;

    /** Set when the page is opened from the pay password check. */
    public static boolean fromPasswordVerify = false;

    public boolean backPressBlocked = false;

    @Override
    public Fragment createFragment() {
        return new ActivateExistingCardFragment();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isAlive = false;
    }

    public final void navigateBackToWithdraw() {
        // 1001 is the scene code of the withdraw flow
        if (BindCardRouter.sceneCode == 1001) {
            // In the withdraw scene a new withdraw page starts and this page finishes with the
            // exit animation. In any other scene this activity is not finished here.
            startActivity(WithdrawActivity.createIntent(this, false));
            CashierUtils.finishWithAnimation(this);
        } else {
            BindCardRouter.openCheckoutCounter(this, "");
        }
    }

    @Override
    public void onBackPressed() {
        if (backPressBlocked) return;
        // Only the first fragment in the fragment manager's list is checked.
        Fragment currentFragment = getSupportFragmentManager().getFragments().get(0);
        if (currentFragment instanceof ActivateExistingCardFragment) {
            ActivateExistingCardFragment fragment = (ActivateExistingCardFragment) currentFragment;
            // A true result means this press only closed the keyboard, so the page stays open.
            if (fragment.hideKeyboard()) return;
            // Navigation happens only when ViewUtils.isClickAllowed() returns true, and a rejected
            // press is dropped.
            if (ViewUtils.isClickAllowed()) {
                navigateBackToWithdraw();
            }
        } else {
            if (ViewUtils.isClickAllowed()) {
                navigateBackToWithdraw();
            }
        }
    }

    public void setBackPressBlocked(boolean blocked) {
        backPressBlocked = blocked;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onTrace is called with true before super and with false after it, which brackets the
        // lifecycle call for the APM agent.
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity",
                "onCreate", true);
        super.onCreate(savedInstanceState);
        isAlive = true;
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity",
                "onCreate", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity",
                "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity",
                "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
