/*
 * Hosts the set-password page and controls how it can be left, based on an execute type read from
 * the launch intent or its URI. isNormalPasswordFlow re-reads that type into executeType on each
 * call. initViews uses it to turn swipe-back off for types 10, 7 and 12, and onBackPressed uses it
 * to choose between normal back handling and a confirmation dialog. A same-password local
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, writes a tip into the
 * fragment's first password layout. Two static builders write the execute type and flow-specific
 * extras. An untied bank card change closes the page without animation.
 */
package com.android.ttcjpaysdk.paymanager.password.activity;

import app.cashier.BaseFragment;
import app.cashier.base.BaseCashierActivity;
import cashier.flow.CashierUtils;
import app.cashier.password.setpwd.SetPasswordFragment;
import app.model.ParcelableStringMap;
import app.password.setpassword.CancelDialogListener;
import app.password.setpassword.DismissDialogListener;
import app.password.setpassword.PasswordSetExitListener;
import app.ui.verify.CenteredDialog;
import app.ui.verify.SwipeBackHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.ss.android.tutoring.R;

import app.device.DeviceUtils;

public class PasswordSetPasswordActivity extends BaseCashierActivity {

    public SetPasswordFragment setPasswordFragment;
    public SwipeBackHelper swipeBackHelper;
    /**
     * Built on the first back press that needs confirmation and reused for later ones.
     */
    public CenteredDialog exitDialog;
    /**
     * Holds the last value read by isNormalPasswordFlow and stays 0 until that method first runs.
     */
    public int executeType;
    public SamePasswordReceiver samePasswordReceiver = new SamePasswordReceiver();

    @Override
    public BaseFragment getCurrentFragment() {
        if (setPasswordFragment == null) {
            setPasswordFragment = new SetPasswordFragment();
        }
        return setPasswordFragment;
    }

    @Override
    public void onUntiedBankCardChanged() {
        // Checking isFinishing prevents a second finish when the page is already closing; the zero
        // transitions drop the exit animation.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(
                    0,
                    0);
        }
    }

    // Reads the execute type; types 10, 7 and 12 ask for confirmation before leaving
    public final boolean isNormalPasswordFlow() {
        // Storing the value in the field means onBackPressed's later check for type 9 sees the
        // value just read.
        executeType = getIntParam("TTCJPayKeyPasswordExecuteTypeParams", 0);
        switch (executeType) {
            case 10:
            case 7:
            case 12:
                return false;
            default:
                return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (samePasswordReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(samePasswordReceiver);
        }
    }

    @Override
    public void initViews() {
        DeviceUtils.setTransparentStatusBar(this);
        swipeBackHelper = new SwipeBackHelper(PasswordSetPasswordActivity.this);
        View contentView = swipeBackHelper.swipeLayout.contentView;
        if (contentView != null) {
            contentView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // Swipe-back follows the same rule as back presses. For example, type 7 gives false, so
        // the page cannot be swiped away, while a missing type reads 0 and allows it.
        setSwipeEnabled(isNormalPasswordFlow());
        setRootBackgroundColor("#f4f5f6");
        DeviceUtils.applyStatusBarPadding(this, rootView, true);
    }

    @Override
    public void onBackPressed() {
        if (isNormalPasswordFlow()) {
            // super runs first, and the broadcast for type 9 follows it; type 9 counts as a normal
            // flow, so it goes through this branch.
            super.onBackPressed();
            if (executeType == 9) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        new Intent("com.android.ttcjpaysdk.bind.card.realname.verification.finish.action"));
            }
            return;
        }
        // Only types 10, 7 and 12 reach this point. The dialog is created once, with its three
        // listeners bound to this activity, and shown again on every such press.
        if (exitDialog == null) {
            exitDialog = CashierUtils.createDialog(this,
                    getString(R.string.tt_cj_pay_add_new_bank_card_exit_dialog_confirm_desc),
                    "",
                    getString(R.string.tt_cj_pay_add_new_bank_card_exit_dialog_confirm_yes),
                    getString(R.string.tt_cj_pay_add_new_bank_card_exit_dialog_confirm_no),
                    "",
                    new PasswordSetExitListener(this),
                    new DismissDialogListener(this),
                    new CancelDialogListener(this),
                    0,
                    0,
                    getResources().getColor(R.color.tt_cj_pay_color_blue),
                    false,
                    getResources().getColor(R.color.tt_cj_pay_color_blue),
                    false,
                    getResources().getColor(R.color.tt_cj_pay_color_blue),
                    false,
                    R.style.TT_CJ_Pay_Dialog_With_Layer);
        }
        exitDialog.show();
    }

    @Override
    public void setSwipeEnabled(boolean isEnabled) {
        if (swipeBackHelper != null && swipeBackHelper.swipeLayout.contentView != null) {
            swipeBackHelper.swipeLayout.swipeEnabled = isEnabled;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity",
                "onCreate", true);
        super.onCreate(savedInstanceState);

        // Registered after super.onCreate and filtered to the same-password action only.
        LocalBroadcastManager.getInstance(this).registerReceiver(samePasswordReceiver,
                new IntentFilter("com.android.ttcjpaysdk.ttcjpaypaymentmanagement.password.samepassword"));
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity",
                "onCreate", false);
    }

    /**
     * Extras take priority over the URI: an int extra under keyName is returned as is, and
     * otherwise the URI query parameter of that name is parsed.
     */
    public int getIntParam(String keyName, int defaultValue) {
        // A null intent yields defaultValue.
        if (getIntent() == null)
            return defaultValue;

        if (getIntent().hasExtra(keyName))
            return getIntent().getIntExtra(keyName, defaultValue);

        Uri uri = getIntent().getData();
        if (uri != null) {
            String value = uri.getQueryParameter(keyName);
            // Integer.valueOf throws NumberFormatException on a null or non-numeric value, so a
            // missing parameter or text like "abc" returns defaultValue, while "7" returns 7.
            try {
                return Integer.valueOf(value);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Writes the execute type under the key that getIntParam reads, plus the card number under its
     * own key.
     */
    public static Intent createBindCardIntent(Context context, int executeType, String cardNo) {
        Intent intent = new Intent(context, PasswordSetPasswordActivity.class);
        intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", executeType);
        intent.putExtra("tt_cj_pay_key_password_set_pwd_for_bind_card", cardNo);
        return intent;
    }

    /**
     * Writes the execute type, ul parameters and origin password; only the execute type is read
     * back within this class.
     */
    public static Intent createResetPasswordIntent(Context context, int executeType, String originPassword, ParcelableStringMap ulParams) {
        Intent intent = new Intent(context, PasswordSetPasswordActivity.class);
        intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", executeType);
        intent.putExtra("tt_cj_pay_key_password_reset_pwd_ul_params", ulParams);
        intent.putExtra("TTCJPayKeyPasswordOriginPasswordParams", originPassword);
        return intent;
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity",
                "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity",
                "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

    public class SamePasswordReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.android.ttcjpaysdk.ttcjpaypaymentmanagement.password.samepassword".equals(action)) {
                // getCurrentFragment creates the fragment lazily, so this null check skips the
                // update if no fragment exists yet.
                if (setPasswordFragment != null) {
                    String tipMessage = PasswordSetPasswordActivity.this.getString(R.string.tt_cj_pay_password_same_tips);
                    // The tip goes into the first password layout's tip view, which is made
                    // visible after the text is filled in.
                    setPasswordFragment.firstPwdLayout.tipView.setText(tipMessage);
                    setPasswordFragment.firstPwdLayout.tipView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
