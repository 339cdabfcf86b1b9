/*
 * Runs the withdraw identity check on one page that swaps between a password step, an SMS-code
 * step and an error step, selected by checkType 0, 1 or 2. getInitialTask reads the starting type
 * from the intent, and createCheckFragment builds the matching fragment into its field.
 * switchCheckType later removes one step, hides the rest and shows or adds the new one. Two local
 * broadcasts close the page with no transition. An accepted agreement page (request 1000) ticks
 * the current step's check box and may resume the input already typed.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import app.cashier.BaseFragment;
import app.cashier.BindStep;
import app.cashier.CashierSdk;
import app.cashier.adapter.VerificationErrorFragment;
import app.device.DeviceUtils;
import app.pay.contract.RetryCallback;
import app.pay.request.BindCardRequest;
import app.pay.request.CashDeskInfo;
import app.wallet.withdraw.ui.ReloadRunnable;
import app.wallet.withdraw.ui.VerifyCodeFragment;
import app.wallet.withdraw.ui.WithdrawPasswordFragment;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;
import pay.activity.SingleFragmentActivity;
import pay.bindcard.model.UrlParamsResponse;
import pay.callback.ActivityCallback;
import pay.callback.JsonResultCallback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.view.TTCJPayVerificationCodeEditText;
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

import org.json.JSONObject;

public class WithdrawPwdOrSmsCodeCheckActivity extends SingleFragmentActivity implements RetryCallback {
    public WithdrawPasswordFragment passwordFragment;
    public VerifyCodeFragment verifyCodeFragment;
    public VerificationErrorFragment verificationErrorFragment;
    /**
     * Current step: 0 password, 1 SMS code, 2 error. createCheckFragment and onBackPressed both
     * branch on this value.
     */
    public int checkType = 0;
    // static: the withdraw page sets it before it starts this page (PayResultRunnable)
    public static String sendSmsToken = "";
    /**
     * Plain holder read and written through getMobile and setMobile.
     */
    public String mobile = "";
    public AllPageFinishReceiver allPageFinishReceiver = new AllPageFinishReceiver();
    public StepFinishReceiver stepFinishReceiver = new StepFinishReceiver();

    @Override
    public void onRetry() {
        onBackPressed();
    }

    @Override
    public String getBackgroundColor() {
        return "#01000000";
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity", "onCreate", true);
        lockTranslucent();
        super.onCreate(bundle);
        // Both receivers finish the page: one on the all-pages-finish action, one on the
        // step-finish action. onDestroy unregisters both.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.allPageFinishReceiver, new IntentFilter("com.android.ttcjpaysdk.bind.card.all.page.finish.action"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.stepFinishReceiver, new IntentFilter("com.android.ttcjpaysdk.bind.card.step.finish.action"));
        // Starts at the same 0x01 alpha as the window background and fades to 0x4d, so the sheet
        // appears over a dimmed backdrop.
        animateBackgroundColor(rootView, 0x1000000, 0x4d000000);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity", "onCreate", false);
    }

    @Override
    public BaseFragment getInitialTask() {
        // Without the extra, checkType keeps its default of 0 and the page opens on the password
        // step. createIntent always sets 1.
        if (getIntent() != null && getIntent().hasExtra("TTCJPayKeyWithdrawCheckTypeParams")) {
            this.checkType = getIntent().getIntExtra("TTCJPayKeyWithdrawCheckTypeParams", 0);
        }
        return createCheckFragment();
    }

    public final BaseFragment createCheckFragment() {
        // Reads checkType at call time, so callers must set checkType before calling. Each case
        // stores the new fragment in its field, which is what later show, hide and remove calls
        // use.
        switch (this.checkType) {
            case 0:
                this.passwordFragment = new WithdrawPasswordFragment();
                return this.passwordFragment;
            case 1:
                this.verifyCodeFragment = new VerifyCodeFragment();
                return this.verifyCodeFragment;
            case 2:
                this.verificationErrorFragment = new VerificationErrorFragment();
                return this.verificationErrorFragment;
            // An unknown type yields null, and no field changes.
            default:
                return null;
        }
    }

    /**
     * How many check steps this page has made so far (password, SMS code, error); 1 means the
     * page opened on the step shown and nothing lies behind it.
     */
    public int countActiveFragments() {
        int count = 0;
        if (this.passwordFragment != null) count++;
        if (this.verifyCodeFragment != null) count++;
        if (this.verificationErrorFragment != null) count++;
        return count;
    }

    @Override
    public void applyExitAnimation() {
        CashierUtils.applyExitAnimation(this);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(z);
    }

    @Override
    public void onBackPressed() {
        // Ignored while a request is loading or within the fast-click window. In the error step,
        // back does not close the page but returns to the SMS-code step.
        if (ViewUtils.isNotFastClick() && !isLoading()) {
            switch (this.checkType) {
                case 0:
                    dismissAfterDelay(this.passwordFragment);
                    return;
                case 1:
                    dismissAfterDelay(this.verifyCodeFragment);
                    return;
                case 2:
                    // For example, from checkType 2 this removes and nulls the error fragment,
                    // sets checkType to 1, then shows the existing VerifyCodeFragment or creates a
                    // new one.
                    switchCheckType(2, 1, true);
                    return;
                default:
                    return;
            }
        }
    }

    public String getSendSmsToken() {
        return this.sendSmsToken;
    }

    public void setSendSmsToken(String str) {
        this.sendSmsToken = str;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String str) {
        this.mobile = str;
    }

    /**
     * Does nothing for an empty argument. The query goes out with the pending cash desk's
     * processInfo, or null when there is no pending cash desk, and its JSON result is ignored
     * here.
     */
    public void requestSmsCode(String str) {
        if (!TextUtils.isEmpty(str)) {
            CashDeskInfo cashDeskInfo = CashierSdk.pendingCashdesk;
            ActivityCallback.queryWithdrawInfo(this, str, cashDeskInfo != null ? cashDeskInfo.processInfo : null, false, new JsonResultCallback() {
                @Override
                public void onResult(JSONObject jSONObject) {
                }
            });
        }
    }

    /**
     * Builds the SMS-code entry point: the type extra is fixed at 1, so getInitialTask opens the
     * VerifyCodeFragment, while the token, request and reset flag travel as extras for that
     * fragment.
     */
    public static Intent createIntent(Context context, UrlParamsResponse urlParamsResponse, BindCardRequest bindCardRequest, String str, boolean z) {
        Intent intent = new Intent(context, WithdrawPwdOrSmsCodeCheckActivity.class);
        intent.putExtra("param_ul_pay_send_sms_token", str);
        intent.putExtra("param_ul_pay_sms_need_params", urlParamsResponse);
        intent.putExtra("param_ul_pay_sms_real_name", bindCardRequest);
        intent.putExtra("param_verify_code_enter_from", 1);
        intent.putExtra("param_is_reset_password", z);
        intent.putExtra("param_show_cannot_receive_verification_code_view", true);
        intent.putExtra("TTCJPayKeyWithdrawCheckTypeParams", 1);
        return intent;
    }

    /**
     * Counts the non-null step fields the same way countActiveFragments does, for example password
     * and SMS present gives 2.
     */
    public int getFragmentCount() {
        int count;
        if (this.passwordFragment != null) {
            count = 1;
        } else {
            count = 0;
        }
        if (this.verifyCodeFragment != null) {
            count++;
        }
        return this.verificationErrorFragment != null ? count + 1 : count;
    }

    /**
     * The first argument is the step to drop and the second the step to show. Nothing happens when
     * the page is already on the target step.
     */
    public void switchCheckType(int i, int i2, boolean z) {
        if (this.checkType != i2) {
            // Removal nulls that step's field, so a later switch back to it builds a fresh
            // fragment through createCheckFragment.
            removeFragment(i, z);
            // Must be set before the switch below, because createCheckFragment reads checkType to
            // decide what to build.
            this.checkType = i2;
            // Hides every password and SMS fragment before showing the target. The error fragment
            // is not hidden here, so callers rely on the first argument to remove it.
            if (this.passwordFragment != null) {
                hideFragment(this.passwordFragment, z);
            }
            if (this.verifyCodeFragment != null) {
                hideFragment(this.verifyCodeFragment, z);
            }
            switch (this.checkType) {
                case 0:
                    if (this.passwordFragment != null) {
                        showFragment(this.passwordFragment, z);
                        return;
                    } else {
                        addFragment(createCheckFragment(), z);
                        return;
                    }
                case 1:
                    if (this.verifyCodeFragment != null) {
                        showFragment(this.verifyCodeFragment, z);
                        return;
                    } else {
                        addFragment(createCheckFragment(), z);
                        return;
                    }
                case 2:
                    if (this.verificationErrorFragment != null) {
                        showFragment(this.verificationErrorFragment, z);
                        return;
                    } else {
                        addFragment(createCheckFragment(), z);
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Removes the fragment for the given type and clears its field, so countActiveFragments and
     * the null checks in switchCheckType see it as gone.
     */
    public void removeFragment(int i, boolean z) {
        switch (i) {
            case 0:
                removeFragment(this.passwordFragment, z);
                this.passwordFragment = null;
                return;
            case 1:
                removeFragment(this.verifyCodeFragment, z);
                this.verifyCodeFragment = null;
                return;
            case 2:
                removeFragment(this.verificationErrorFragment, z);
                this.verificationErrorFragment = null;
                return;
            default:
                return;
        }
    }

    public void openAgreementPage(boolean z) {
        if (CashierSdk.payCache != null && CashierSdk.payCache.agreementList != null && CashierSdk.payCache.agreementList.size() != 0) {
            // Skipped when there is no cached agreement list or it is empty. A list of one passes
            // 1 as the first mode argument, and any longer list passes 0. Request code 1000 is
            // what onActivityResult matches.
            startActivityForResult(WithdrawAgreementActivity.createIntent(this, CashierSdk.payCache.agreementList.size() == 1 ? 1 : 0, CashierSdk.payCache.agreementList, false, !z, true, z, BindStep.WITHDRAW), 1000);
            CashierUtils.exitActivity(this);
        }
    }

    public class StepFinishReceiver extends BroadcastReceiver {
        public StepFinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against finishing twice when both broadcasts arrive.
            // overridePendingTransition(0, 0) closes the page without a transition.
            if (!WithdrawPwdOrSmsCodeCheckActivity.this.isFinishing()) {
                if ("com.android.ttcjpaysdk.bind.card.step.finish.action".equals(intent.getAction())) {
                    WithdrawPwdOrSmsCodeCheckActivity.this.finish();
                    WithdrawPwdOrSmsCodeCheckActivity.this.overridePendingTransition(0, 0);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.allPageFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.allPageFinishReceiver);
        }
        if (this.stepFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.stepFinishReceiver);
        }
    }

    public class AllPageFinishReceiver extends BroadcastReceiver {
        public AllPageFinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Same finish path as StepFinishReceiver, for the all-pages action.
            if (!WithdrawPwdOrSmsCodeCheckActivity.this.isFinishing()) {
                if ("com.android.ttcjpaysdk.bind.card.all.page.finish.action".equals(intent.getAction())) {
                    WithdrawPwdOrSmsCodeCheckActivity.this.finish();
                    WithdrawPwdOrSmsCodeCheckActivity.this.overridePendingTransition(0, 0);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Agreement accepted: tick the check box and continue with the pending input
        if (i == 1000 && i2 == -1) {
            // Only the step the page is on is updated. -1 is Activity.RESULT_OK, and the error
            // step falls through with no action.
            switch (this.checkType) {
                case 0: {
                    WithdrawPasswordFragment fragment = this.passwordFragment;
                    if (fragment != null && fragment.getActivity() != null && fragment.checkboxView != null) {
                        fragment.checkboxView.setTag(Integer.valueOf(1));
                        fragment.agreementLayout.setVisibility(View.VISIBLE);
                        fragment.checkboxView.setImageResource(com.ss.android.tutoring.R.drawable.tt_cj_pay_icon_agreement_check_box_pressed);
                        // Resumes only when exactly six password digits were already typed.
                        // ReloadRunnable is posted on the main looper 30 ms later, and the input
                        // count is raised and reported.
                        if (!TextUtils.isEmpty(fragment.pwdInput) && fragment.pwdInput.length() == 6) {
                            new Handler(Looper.getMainLooper()).postDelayed(new ReloadRunnable(fragment), 30L);
                            fragment.inputCount++;
                            fragment.reportPageInput(fragment.inputCount);
                        }
                    }
                    return;
                }
                case 1: {
                    VerifyCodeFragment fragment = this.verifyCodeFragment;
                    if (fragment != null && fragment.getActivity() != null && fragment.checkbox != null) {
                        fragment.checkbox.setTag(Integer.valueOf(1));
                        fragment.agreementLayout.setVisibility(View.VISIBLE);
                        fragment.checkbox.setImageResource(com.ss.android.tutoring.R.drawable.tt_cj_pay_icon_agreement_check_box_pressed);
                        // Submits only a code of at least six characters with no "?" that is not
                        // already locked. Locking the edit view and setting inputLocked first
                        // means a repeat result cannot submit the same code twice.
                        if (!TextUtils.isEmpty(fragment.enteredPassword) && fragment.enteredPassword.length() >= 6 && !fragment.enteredPassword.contains("?") && !fragment.inputLocked) {
                            TTCJPayVerificationCodeEditText codeEditText = fragment.codeEditView;
                            if (codeEditText != null) {
                                codeEditText.setLocked(true);
                            }
                            fragment.inputLocked = true;
                            fragment.submitCode();
                        }
                    }
                    return;
                }
                default:
                    return;
            }
        }
    }
}
