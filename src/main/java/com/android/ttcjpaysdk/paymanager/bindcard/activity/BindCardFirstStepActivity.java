/*
 * Hosts BindCardFirstStepFragment and controls how the user leaves it by the back key. Back-key
 * exits end in exitFlow, which opens a new withdraw page when the activity came from
 * newActivateCardIntent; otherwise exitFlow calls BindCardRouter.finishBindCard with the current
 * scene code. Back presses are ignored while backPressBlocked is set, and they close the keyboard
 * first if it is open. When the fragment reports an entered card number, a back press shows a
 * confirm dialog that is built once and then reused.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import pay.bindcard.activity.BaseBindCardActivity;
import pay.bindcard.model.UrlParamsResponse;
import app.bindcard.activate.BindCardFirstStepFragment;
import app.pay.bindcard.BindCardRouter;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;
import app.ui.verify.CenteredDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity;
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.ss.android.tutoring.R;

public class BindCardFirstStepActivity extends BaseBindCardActivity {

    public boolean backPressBlocked = false;

    /**
     * Set in onCreate from the from_activate_card extra, which only newActivateCardIntent adds,
     * and it picks where exitFlow goes.
     */
    public boolean fromActivateCard = false;

    /**
     * Built on first use by showExitDialog and reused after that, so it is null until the first
     * back press that needs confirmation.
     */
    public CenteredDialog exitDialog;

    @Override
    public Fragment createFragment() {
        return new BindCardFirstStepFragment();
    }

    /**
     * Both branches end by finishing this activity with the exit animation. Apart from the scene
     * code, the finishBindCard arguments are fixed (false, empty string, false, null).
     */
    public void exitFlow() {
        if (fromActivateCard) {
            startActivity(WithdrawActivity.createIntent(BindCardFirstStepActivity.this, false));
        } else {
            BindCardRouter.finishBindCard(
                    this,
                    false,
                    BindCardRouter.sceneCode,
                    "",
                    false,
                    null);
        }
        finish();
        CashierUtils.finishWithAnimation(BindCardFirstStepActivity.this);
    }

    @Override
    public void onBackPressed() {
        if (backPressBlocked) return;
        // As in the other bind-card pages, only the first fragment in the manager's list is
        // inspected.
        Fragment currentFragment = getSupportFragmentManager().getFragments().get(0);
        if (currentFragment instanceof BindCardFirstStepFragment) {
            BindCardFirstStepFragment fragment = (BindCardFirstStepFragment) currentFragment;
            if (fragment.dismissKeyboard()) return;
            if (ViewUtils.isClickAllowed()) {
                // With a card number entered, the user must confirm before leaving; with none, the
                // page exits at once.
                if (fragment.hasInputCardNo()) {
                    showExitDialog();
                } else {
                    exitFlow();
                }
            }
        } else {
            if (ViewUtils.isClickAllowed()) {
                exitFlow();
            }
        }
    }

    public void showExitDialog() {
        if (exitDialog == null) {
            // The first listener (confirm) dismisses the dialog and exits, while the other two
            // only dismiss it, so cancelling keeps the user on the page. All three buttons use the
            // same blue colour and the dialog uses the layered dialog style.
            exitDialog = CashierUtils.createDialog(this, getString(R.string.tt_cj_pay_add_new_bank_card_exit_dialog_confirm_desc), "", getString(R.string.tt_cj_pay_add_new_bank_card_exit_dialog_confirm_yes), getString(R.string.tt_cj_pay_add_new_bank_card_exit_dialog_confirm_no), "",
                    v -> {
                        exitDialog.dismiss();
                        BindCardFirstStepActivity.this.exitFlow();
                    },
                    v -> {
                        exitDialog.dismiss();
                    },
                    v -> {
                        exitDialog.dismiss();
                    }, 0, 0, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer);
        }
        exitDialog.show();
    }

    public void setBackPressBlocked(boolean blocked) {
        backPressBlocked = blocked;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity",
                "onCreate", true);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Turns on the base activity's finish-on-step mode and turns off its swipe-back gesture,
        // so a swipe cannot close this page.
        setFinishOnStep(true);
        swipeBackHelper.setSwipeEnabled(false);

        // getBooleanExtra defaults to false, so intents built by newIntent leave fromActivateCard
        // false.
        if (intent.getBooleanExtra("from_activate_card", false)) {
            fromActivateCard = true;
        }
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity",
                "onCreate", false);
    }

    public static Intent newIntent(Context context, UrlParamsResponse param) {
        Intent intent = new Intent(context, BindCardFirstStepActivity.class);
        intent.putExtra("param_ul_params", param);
        return intent;
    }

    /**
     * Same as newIntent plus the from_activate_card flag, which makes exitFlow return to the
     * withdraw page.
     */
    public static Intent newActivateCardIntent(Context context, UrlParamsResponse param) {
        Intent intent = new Intent(context, BindCardFirstStepActivity.class);
        intent.putExtra("param_ul_params", param);
        intent.putExtra("from_activate_card", true);
        return intent;
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity",
                "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity",
                "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
