/*
 * Runs a six-slot SMS verification screen with a custom keypad. It submits the entered code either
 * as a withdrawal confirmation or as a bind-card signing, and enterFrom picks the branch.
 * initViews reads intent extras and the shared CashierSdk state (pendingCashdesk, payCache), then
 * either starts a 60 second resend countdown at once or first posts a card-check request whose
 * response starts it. A background thread drives the countdown and posts ticks to
 * VerifyCodeHandler on the UI thread; onStop and onStart pause and resume it through
 * stopTimeMillis and remainingSeconds. Network result handlers may run off the UI thread, so they
 * post their view work with runOnUiThread and clear the volatile requesting flag.
 */
package app.wallet.withdraw.ui;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.gif.view.GifImageView;
import app.network.OkHttpNetworkService.ClientHolder;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import app.pay.request.AgreementInfo;
import app.pay.request.BindCardRequest;
import app.pay.request.CardHolderInfo;
import app.pay.request.DialogParams;
import app.pay.request.PayContext;
import app.pay.request.ProcessInfo;
import app.pay.request.ProcessInfo2;
import app.pay.request.RiskInfo;
import app.pay.request.TradeRequest;
import app.ui.verify.CenteredDialog;
import app.ui.verify.DebouncedClickListener;
import cashier.flow.CashierUtils;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;
import pay.bindcard.model.UrlParamsResponse;
import app.bindcard.request.CashdeskApi;
import app.pay.bindcard.BindCardRouter;
import pay.activity.SingleFragmentActivity;
import app.pay.common.util.StringUtils;
import app.device.DeviceUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.view.TTCJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayVerificationCodeEditText;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeFragment extends BaseFragment {
    /**
     * Custom six-slot code view. Its current position decides which character of enteredPassword a
     * key press or delete rewrites.
     */
    public TTCJPayVerificationCodeEditText codeEditView;
    public CenteredDialog errorDialog;
    /**
     * Handle of the card-check request posted by requestCardCheck; onDestroyView cancels it.
     */
    public Cancelable requestTask;
    public ImageView backView;
    public ImageView helpView;
    public TextView titleView;
    public RelativeLayout codeRootView;
    public FrameLayout loadingOuterLayout;
    public TextView loadingTipView;
    public TextView sentTipView;
    public TextView resendButton;
    public TTCJPayKeyboardView keyboardView;
    public TTCJPayAutoAlignmentTextView errorTipView;
    /**
     * Volatile so a write made on one thread is seen on another. This file only ever sets it to
     * false: in initViews, on each delete key and in resetVerifyState.
     */
    public volatile boolean inputLocked;
    /**
     * Wall-clock time at which onStop paused a running countdown. A value of 0 means no paused
     * countdown is waiting to be resumed.
     */
    public long stopTimeMillis;
    /**
     * Last second value the countdown thread published, or 0 once it finished. onStart subtracts
     * the time spent stopped from it.
     */
    public long remainingSeconds;
    public FrameLayout checkboxLayout;
    public ImageView checkbox;
    public TextView checkboxBg;
    public TextView checkboxNotice;
    public LinearLayout agreementLayout;
    public TextView checkboxTip;
    public LinearLayout loadingLayout;
    public FrameLayout gifLoadingLayout;
    /**
     * Created in initData. It sends the agreement SMS and the bind-card signing, and onDestroyView
     * cancels all its calls. While it is null, the resend click in mode 1 and the bind-card submit
     * do nothing.
     */
    public CashdeskApi tradeSender;
    public AgreementInfo responseData;
    /**
     * Values 1 and 2 select the bind-card path, the masked-mobile sent tip and event reporting.
     * Any other value, including the default 0 when no extra is given, selects the withdrawal
     * path.
     */
    public int enterFrom;
    /**
     * Parsed trade-confirm response. handleSendResult sets it before posting the runnable that
     * reads it.
     */
    public PayContext smsResponse;
    public BindCardRequest realNameInfo;
    /**
     * Comes from the intent or from a "0000" result in handleSmsTokenResult. The bind-card submit
     * requires it to be non-empty.
     */
    public String smsToken;
    public UrlParamsResponse smsNeedParams;
    /**
     * Comes from the intent with a default of 0. The withdrawal submit only runs when it is above
     * 0, and it is sent as both trade and pay amount.
     */
    public int withdrawAmount;
    /**
     * Despite its name, it holds the handle of the trade-confirm request posted in submitCode, not
     * of the countdown. onDestroyView cancels it.
     */
    public Cancelable countdownTask;
    /**
     * Receives what=0 ticks and the what=17 finish message from the countdown thread.
     * stopCountdown(true) sets it to null, which also ends the thread's loop on its next check.
     */
    public VerifyCodeHandler handler;
    /**
     * Starts as true, so an onStop before any countdown ran still records a stop time. onStart
     * then finds remainingSeconds at 0 and simply enables the resend button.
     */
    public AtomicBoolean countdownRunning = new AtomicBoolean(true);
    /**
     * Six characters, one per slot, with "?" marking a slot that is still empty. It is sent
     * unchanged as the SMS code.
     */
    public String enteredPassword = "";
    /**
     * Each countdown thread compares itself with this field on every loop. Setting it to null or
     * to a new thread makes an older thread stop without sending its finish message.
     */
    public Thread countdownThread = null;
    /**
     * Read by isLoading. It is set to true right after a request is posted and set back to false
     * by the result handlers, hideLoading and some error branches.
     */
    public volatile boolean requesting = false;
    /**
     * Start time of the trade confirm. reportCashierTime reports the time elapsed since it and
     * then sets it back to -1.
     */
    public long confirmStartTime = -1;
    /**
     * True when the host activity has exactly one active fragment. It picks the close icon over
     * the back arrow and, in initData, the animated entry.
     */
    public boolean isPasswordReset = false;
    public boolean isFromWithdraw = false;
    public boolean hasInputReported = false;
    public boolean hasNoSmsReported = false;
    /**
     * Set just before the bind-card signing is sent. onBindCardSubmit reports the time elapsed
     * since it as loading_time.
     */
    public long submitStartTime = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_payment_verification_code_layout;
    }

    /**
     * When the fragment becomes visible again, the root view is shown with a white status bar, and
     * the code slots are redrawn from the last input position.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onLoadStateChanged(false, true);
            if (codeEditView != null) {
                codeEditView.refreshCodeState(codeEditView.getLastInputPosition(), false);
            }
        }
    }

    @Override
    public boolean isLoading() {
        return requesting;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    /**
     * Three cases. While requesting, the page animation is posted to the root view's queue so it
     * runs after the current UI-thread work. When not requesting and animate is true, the status
     * bar turns white and the root shows. Otherwise the root is hidden. Nothing happens once the
     * fragment is detached.
     */
    @Override
    public void onLoadStateChanged(boolean requesting, final boolean animate) {
        if (getActivity() == null) {
            return;
        }
        if (requesting) {
            codeRootView.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.playPageAnimation(codeRootView, animate, getActivity(), new NoOpListener());
                }
            });
        } else if (animate) {
            ViewUtils.setStatusBarColor(Color.WHITE, getActivity());
            codeRootView.setVisibility(View.VISIBLE);
        } else {
            codeRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the views and picks the loading indicator and the back icon. It reads the intent
     * extras and then lays out the resend button for one of two modes. A plain SMS check counts
     * down at once; a quick-pay signing first requests a card check and may show an agreement row.
     */
    @Override
    public void initViews(View parent) {
        // A default of 0 keeps submitCode from taking the withdrawal path.
        withdrawAmount = getIntParam("TTCJPayKeyWithdrawAmountParams", 0); // 提现金额
        codeRootView = parent.findViewById(R.id.tt_cj_pay_verification_code_root_view);
        // The root starts hidden; onLoadStateChanged, called from initData or onHiddenChanged,
        // reveals it.
        codeRootView.setVisibility(View.GONE);
        loadingOuterLayout = parent.findViewById(R.id.tt_cj_pay_loading_outer_layout);
        loadingLayout = parent.findViewById(R.id.tt_cj_pay_loading_layout);
        gifLoadingLayout = parent.findViewById(R.id.tt_cj_pay_gif_loading_layout);
        loadingOuterLayout.setVisibility(View.GONE);
        loadingTipView = parent.findViewById(R.id.tt_cj_pay_loading_tip);
        loadingTipView.setVisibility(View.GONE);
        backView = (ImageView) codeRootView.findViewById(R.id.tt_cj_pay_back_view);
        resendButton = (TextView) parent.findViewById(R.id.tt_cj_pay_get_verification_code);
        helpView = (ImageView) parent.findViewById(R.id.tt_cj_pay_right_view);
        helpView.setImageResource(R.drawable.tt_cj_pay_icon_question_mark);
        if (getBooleanParam("param_show_cannot_receive_verification_code_view", false)) {
            helpView.setVisibility(View.VISIBLE);
        } else {
            helpView.setVisibility(View.GONE);
        }
        sentTipView = (TextView) parent.findViewById(R.id.tt_cj_pay_verification_code_sent_tip);
        errorTipView = (TTCJPayAutoAlignmentTextView) parent.findViewById(R.id.tt_cj_pay_verification_input_error_tip);
        errorTipView.setTextColor(DeviceUtils.getThemeColor());
        keyboardView = (TTCJPayKeyboardView) parent.findViewById(R.id.tt_cj_pay_keyboard_view);
        titleView = (TextView) parent.findViewById(R.id.tt_cj_pay_middle_title);
        // A positive lastState is used as an image resource for a 58 dp square animated loader,
        // which replaces the standard loading layout.
        if (CashierSdk.getInstance().lastState > 0) {
            loadingLayout.setVisibility(View.GONE);
            final GifImageView search_loading_gif = new GifImageView(getActivity());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewUtils.dipToPx(getActivity(), 58f), ViewUtils.dipToPx(getActivity(), 58f));
            search_loading_gif.setImageResource(CashierSdk.getInstance().lastState);
            search_loading_gif.setLayoutParams(layoutParams);
            gifLoadingLayout.addView(search_loading_gif);
            gifLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            gifLoadingLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        // The cast requires the host to be WithdrawPwdOrSmsCodeCheckActivity whenever an activity
        // is attached.
        isPasswordReset = getActivity() != null && ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).countActiveFragments() == 1;
        if (isPasswordReset || isFromWithdraw) {
            backView.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_close);
        } else {
            backView.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_arrow);
        }

        // 未输入的位置用 ? 占位
        this.enteredPassword = "??????";
        this.inputLocked = false;

        // 输入框下划线颜色逻辑
        boolean isMiddleType;
        String defaultLineColor;
        // A confirm status of 3 picks the first default color. A non-empty theme color from the
        // pending cashdesk overrides both defaults. underlineColor is set through the class, so it
        // is static and affects every code edit view drawn afterwards.
        isMiddleType = CashierSdk.pendingCashdesk != null && CashierSdk.pendingCashdesk.confirmInfo.confirmStatus == 3;
        defaultLineColor = isMiddleType ? "#fe2c55" : "#f85959";
        if (CashierSdk.pendingCashdesk != null && !TextUtils.isEmpty(CashierSdk.pendingCashdesk.confirmInfo.theme.color)) {
            TTCJPayVerificationCodeEditText.underlineColor = CashierSdk.pendingCashdesk.confirmInfo.theme.color;
        } else {
            TTCJPayVerificationCodeEditText.underlineColor = defaultLineColor;
        }

        codeEditView = (TTCJPayVerificationCodeEditText) parent.findViewById(R.id.tt_cj_pay_verification_code_edit_view);
        // The handler must exist before startCountdown runs; otherwise the countdown thread reads
        // a null handler and stops at once.
        handler = new VerifyCodeHandler(this);
        // Extras are read only while an activity and its intent exist. Otherwise enterFrom stays 0
        // and the withdrawal path is used.
        if (getActivity() != null && getActivity().getIntent() != null) {
            enterFrom = getIntParam("param_verify_code_enter_from", 0);
            getBooleanParam("param_is_reset_password", false).booleanValue();
            smsToken = getStringParam("param_ul_pay_send_sms_token");
            // Extras that are absent leave these fields null. In mode 1, that disables the resend
            // request and the bind-card submit, both of which check them.
            if (getActivity().getIntent().hasExtra("param_ul_pay_sms_need_params")) {
                smsNeedParams = (UrlParamsResponse) getActivity().getIntent().getSerializableExtra("param_ul_pay_sms_need_params");
            }
            if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().hasExtra("param_ul_pay_sms_real_name")) {
                realNameInfo = (BindCardRequest) getActivity().getIntent().getSerializableExtra("param_ul_pay_sms_real_name");
            }
        }

        // Outside quick pay, the code counts as already sent, so the 60 second countdown starts at
        // once. In quick pay, requestCardCheck sends it, and handleSmsSendResult starts the
        // countdown when the reply arrives.
        if (!isQuickPay()) {
            titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_verification_fragment_title));
            setSentTipVisible(true);
            updateResendButton(false, 60);
            startCountdown(60);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) resendButton.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_LEFT, codeEditView.getId());
            // Left margin that centers the enabled button text under the screen, less 14.5 dp. For
            // example, a 1080 px screen and a 200 px text width give 880 / 2 = 440 px minus 14.5
            // dp.
            int margin = (int) (ViewUtils.getScreenWidth(getActivity()) - resendButton.getPaint().measureText(getActivity().getResources().getString(R.string.tt_cj_pay_get_sms_verification_code_enable)));
            params.setMargins(margin / 2 - ViewUtils.dipToPx(getActivity(), 14.5f), 0, 0, 0);
            resendButton.setGravity(Gravity.LEFT);
        } else {
            titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_transaction_requires_sms_sign));
            setSentTipVisible(false);
            requestCardCheck();
            // With at least one agreement, the resend button is right-aligned under the code view
            // and the agreement checkbox row is shown.
            if (CashierSdk.payCache != null && CashierSdk.payCache.agreements != null && CashierSdk.payCache.agreements.size() > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) resendButton.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_RIGHT, codeEditView.getId());
                params.setMargins(0, 0, 0, 0);
                resendButton.setGravity(Gravity.RIGHT);
                agreementLayout = (LinearLayout) parent.findViewById(R.id.tt_cj_pay_agreement);
                agreementLayout.setVisibility(View.VISIBLE);
                checkboxLayout = (FrameLayout) parent.findViewById(R.id.tt_cj_pay_pay_checkbox_layout);
                checkbox = (ImageView) parent.findViewById(R.id.tt_cj_pay_checkbox);
                checkboxBg = (TextView) parent.findViewById(R.id.tt_cj_pay_checkbox_bg);
                checkboxTip = (TextView) parent.findViewById(R.id.tt_cj_pay_checkbox_tip);
                // The tag holds the checkbox state, 0 for unchecked and 1 for checked; the
                // checkbox click listener toggles it.
                checkbox.setTag(0);
                checkboxNotice = (TextView) parent.findViewById(R.id.tt_cj_pay_checkbox_notice);
                checkboxNotice.setSingleLine();
                checkboxNotice.setEllipsize(TextUtils.TruncateAt.END);
                // The notice is kept to one ellipsized line no wider than the screen minus 167 dp.
                checkboxNotice.setMaxWidth(ViewUtils.getScreenWidth(getActivity()) - ViewUtils.dipToPx(getActivity(), 167f));
                // An agreement title is shown only when there is exactly one agreement.
                if (CashierSdk.payCache.agreements.size() == 1 && !TextUtils.isEmpty(CashierSdk.payCache.agreements.get(0).title)) {
                    checkboxNotice.setText(CashierSdk.payCache.agreements.get(0).title);
                }
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) resendButton.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_LEFT, codeEditView.getId());
                int margin = (int) (ViewUtils.getScreenWidth(getActivity()) - resendButton.getPaint().measureText(getActivity().getResources().getString(R.string.tt_cj_pay_get_sms_verification_code_enable)));
                params.setMargins(margin / 2 - ViewUtils.dipToPx(getActivity(), 14.5f), 0, 0, 0);
                resendButton.setGravity(Gravity.LEFT);
            }
        }

        // Every setup ends with the inline error tip hidden.
        showErrorTip(false, null);
    }

    @Override
    public void bindListeners(View parent) {
        // The back icon, whether it shows a close or an arrow, goes through the activity's back
        // handling.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        keyboardView.setOnKeyListener(new TTCJPayKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String number) {
                // Any digit clears a visible error and brings back the sent tip, because the two
                // tips are shown one at a time.
                showErrorTip(false, null);
                setSentTipVisible(true);

                if (codeEditView != null) {
                    // The position is read before inputCode is called, so the digit goes into the
                    // slot the view is about to fill. For example, with "12????" and index 2, a
                    // key of "7" gives join("12", "7", "???") = "127???".
                    int index = codeEditView.getCurrentPosition();
                    if (index >= 0 && index < 6) {
                        if (index == 0) {
                            enteredPassword = StringUtils.concat(number, enteredPassword.substring(1, 6));
                        } else if (index == 5) {
                            enteredPassword = StringUtils.concat(enteredPassword.substring(0, 5), number);
                        } else {
                            enteredPassword = StringUtils.join(enteredPassword.substring(0, index), number, enteredPassword.substring(index + 1, 6));
                        }
                    }
                }

                codeEditView.inputCode(number);
                // Every key press schedules an AutoSubmitRunnable 300 ms later on the root view.
                codeRootView.postDelayed(new AutoSubmitRunnable(VerifyCodeFragment.this), 300);
                // The first key press per fragment instance reports an input event; the flag
                // blocks repeats.
                if (!hasInputReported) {
                    hasInputReported = true;
                    reportEvent("wallet_addbcard_captcha_input", buildEventParams("", true, "", 0));
                }
            }

            @Override
            public void onDelete() {
                inputLocked = false;
                // deleteCode runs before the position is read, so "?" goes into the slot at the
                // position the view reports after the deletion. For example, "127???" with
                // position 2 becomes "12????".
                codeEditView.deleteCode();
                if (codeEditView != null) {
                    int index = codeEditView.getCurrentPosition();
                    if (index >= 0 && index < 6) {
                        if (index == 0) {
                            enteredPassword = StringUtils.concat("?", enteredPassword.substring(1, 6));
                        } else if (index == 5) {
                            enteredPassword = StringUtils.concat(enteredPassword.substring(0, 5), "?");
                        } else {
                            enteredPassword = StringUtils.join(enteredPassword.substring(0, index), "?", enteredPassword.substring(index + 1, 6));
                        }
                    }
                }
            }
        });

        // Clicks are debounced to 500 ms and ignored while a request is in flight. Mode 1 asks
        // tradeSender for the agreement SMS, and requesting is set only when that call is actually
        // made. Every other mode repeats the card check.
        resendButton.setOnClickListener(new DebouncedClickListener(500) {
            @Override
            public void onSafeClick(View v) {
                if (!isLoading()) {
                    if (ViewUtils.isNetworkAvailable(getActivity())) {
                        if (enterFrom == 1) {
                            if (smsNeedParams != null && realNameInfo != null && tradeSender != null) {
                                tradeSender.requestAgreementSms(smsNeedParams, realNameInfo, new ResultCallback(VerifyCodeFragment.this));
                                requesting = true;
                            }
                        } else {
                            requestCardCheck();
                        }
                        reportEvent("wallet_addbcard_captcha_click", buildEventParams("获取验证码", true, "", 0));
                    } else {
                        // When no network is available, a toast is shown and neither request nor
                        // click event is sent.
                        ViewUtils.showToast(getActivity(), getString(R.string.tt_cj_pay_network_error));
                    }
                }
            }
        });

        // The checkbox views exist only in quick pay with agreements, so the null checks skip
        // these listeners in every other layout.
        if (checkboxLayout != null) {
            checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checked state, the pressed background and the icon are switched together
                    // from the Integer tag.
                    if (((Integer) checkbox.getTag()) == 0) {
                        checkbox.setTag(1);
                        checkboxBg.setVisibility(View.VISIBLE);
                        checkbox.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_pressed);
                    } else {
                        checkbox.setTag(0);
                        checkboxBg.setVisibility(View.GONE);
                        checkbox.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_normal);
                    }
                }
            });
        }

        if (checkboxTip != null) {
            checkboxTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tip text acts like a tap on the checkbox row.
                    if (checkboxLayout != null) {
                        checkboxLayout.performClick();
                    }
                }
            });
        }

        if (checkboxNotice != null) {
            checkboxNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The agreement page opens only when the host is
                    // WithdrawPwdOrSmsCodeCheckActivity.
                    if (getActivity() != null && getActivity() instanceof WithdrawPwdOrSmsCodeCheckActivity) {
                        ((WithdrawPwdOrSmsCodeCheckActivity)getActivity()).openAgreementPage(false);
                    }
                }
            });
        }

        helpView.setOnClickListener(new DebouncedClickListener(500) {
            @Override
            public void onSafeClick(View v) {
                // A tap on the question mark switches the host to another check type with
                // arguments (-1, 2, true) and reports the click. The no-SMS impression is reported
                // only once per instance.
                if (getActivity() != null && (getActivity() instanceof SingleFragmentActivity)) {
                    ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).switchCheckType(-1, 2, true);
                    reportEvent("wallet_addbcard_captcha_click", buildEventParams("问号", true, "", 0));
                    if (!hasNoSmsReported) {
                        hasNoSmsReported = true;
                        reportEvent("wallet_addbcard_captcha_nosms_imp", buildEventParams("", true, "", 0));

                    }
                }
            }
        });
    }

    /**
     * True only when an activity is attached, the cached pay type is "quickpay" and the bind
     * status is "1". A null payCache gives false.
     */
    public final boolean isQuickPay() {
        if (getActivity() == null) {
            return false;
        }
        if (CashierSdk.payCache != null && "quickpay".equals(CashierSdk.payCache.payType) // type == quickpay
                && ("1".equals(CashierSdk.payCache.bindStatus)) // bound == 1
                ) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The resend countdown resumes with the time spent stopped taken off. With
        // remainingSeconds 42 and a stop 15.5 s earlier, integer division gives 15, so it restarts
        // at 27. After a stop of 50 s the result is not above 0, so the button is enabled instead.
        long nowTimeMillis = System.currentTimeMillis();
        long duraTimeMillis = nowTimeMillis - stopTimeMillis;
        // This only runs when onStop recorded a stop time and the countdown flag is cleared, which
        // stopCountdown(false) in onStop ensures.
        if (stopTimeMillis > 0 && !countdownRunning.get()) {
            if (remainingSeconds - duraTimeMillis / 1000 > 0) {
                int seconds = (int) (remainingSeconds - duraTimeMillis / 1000);
                updateResendButton(false, seconds);
                startCountdown(seconds);
            } else {
                countdownRunning.set(false);
                stopTimeMillis = 0;
                remainingSeconds = 0;
                updateResendButton(true, 0);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // A running countdown is paused with its handler kept, so onStart can restart it.
        // Otherwise both stored values are cleared so onStart does nothing.
        if (countdownRunning.get()) {
            stopCountdown(false);
            stopTimeMillis = System.currentTimeMillis();
        } else {
            stopTimeMillis = 0;
            remainingSeconds = 0;
        }
    }

    @Override
    public void onDestroyView() {
        // Released first so no tick reaches a destroyed view. The pending requests below are
        // cancelled only when ClientHolder.instance and context are set.
        stopCountdown(true);
        if (ClientHolder.instance != null && context != null) {
            if (countdownTask != null) {
                countdownTask.cancel();
            }
            if (requestTask != null) {
                requestTask.cancel();
            }
            if (tradeSender != null) {
                tradeSender.cancelAll();
            }
        }

        super.onDestroyView();
    }

    /**
     * The event is sent only when an activity and both cashier objects exist and an observer is
     * set. resultInfo goes into the amount field and result into the outcome field.
     */
    public void reportWithdraw(String resultInfo, String result){
        if (getActivity() != null && CashierSdk.pendingCashdesk != null && CashierSdk.payCache != null) {
            Map<String, String> params = CashierUtils.getCashierLogParams(getActivity(), null);
            params.put("account_type", CashierSdk.payCache.payType); //提现方式
            params.put("tixian_result", result);
            params.put("tixian_amount", resultInfo);
            if(CashierSdk.getInstance().observer != null){
                CashierSdk.getInstance().observer.onEvent("wallet_tixian_confirm", params);
            }
        }
    }


    /**
     * Holds the fragment through a WeakReference, so queued countdown messages do not keep it
     * alive. A message that arrives after the fragment is gone is dropped.
     */
    public static class VerifyCodeHandler extends Handler {
        public WeakReference<BaseFragment> activityRef;

        public VerifyCodeHandler(BaseFragment bindCardFragment) {
            activityRef = new WeakReference<>(bindCardFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment activityRef = this.activityRef.get();
            if (activityRef != null) {
                if (activityRef instanceof VerifyCodeFragment) {
                    switch (msg.what) {
                        // A tick: the button stays disabled and shows the seconds carried in arg1.
                        case 0:
                            ((VerifyCodeFragment) activityRef).updateResendButton(false, msg.arg1);
                            break;
                        // The finish message: countdown state is cleared and the resend button is
                        // enabled, the same as the expired case in onStart.
                        case 17:
                            VerifyCodeFragment fragment = (VerifyCodeFragment) activityRef;
                            fragment.countdownRunning.set(false);
                            fragment.stopTimeMillis = 0;
                            fragment.remainingSeconds = 0;
                            fragment.updateResendButton(true, 0);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * When disabled, the button shows the countdown string formatted with remainingTime, in gray.
     * When enabled, it shows the get-code string in blue. It does nothing before resendButton has
     * been found.
     */
    public void updateResendButton(boolean enable, int remainingTime) {
        if (resendButton == null) {
            return;
        }
        resendButton.setEnabled(enable);
        if (enable) {
            resendButton.setText(context.getResources().getString(R.string.tt_cj_pay_get_sms_verification_code_enable));
            StringUtils.setTextColor(context, R.color.tt_cj_pay_color_blue, resendButton);
        } else {
            resendButton.setText(context.getResources().getString(R.string.tt_cj_pay_resend_sms_code_count_down, remainingTime));
            StringUtils.setTextColor(context, R.color.tt_cj_pay_color_gray_202, resendButton);
        }
    }

    /**
     * Sets the flag and starts a thread only when no countdown thread is alive. If one is still
     * running, fromSeconds is ignored and that thread keeps its own count. For example,
     * startCountdown(60) while a thread is at 30 continues from 30. A fresh start from 60 sends
     * ticks 60 down to 1, about one second apart, then what=17.
     */
    public void startCountdown(final int fromSeconds) {
        countdownRunning.set(true);
        if (countdownThread == null || !countdownThread.isAlive()) {
            countdownThread = new Thread() {
                @Override
                public void run() {
                    super.run();

                    int remainingSeconds = fromSeconds;
                    // The loop ends early when countdownRunning is cleared, the handler is
                    // nulled or this thread is no longer countdownThread. After that no what=17
                    // is sent, so the button stays in its countdown state until onStart or
                    // another start.
                    while (remainingSeconds > 0 && countdownRunning.get() && countdownThread == this) {
                        // The handler is copied into a local, so a concurrent stopCountdown(true)
                        // setting it to null cannot fail between the null check and its use.
                        VerifyCodeHandler currentHandler = handler;
                        if (currentHandler == null) {
                            break;
                        }
                        Message message = currentHandler.obtainMessage();
                        message.arg1 = remainingSeconds;
                        remainingSeconds = message.arg1;
                        // Each tick is published so onStop and onStart can compute how long is
                        // left.
                        VerifyCodeFragment.this.remainingSeconds = remainingSeconds;
                        message.what = 0;
                        currentHandler.sendMessage(message);

                        remainingSeconds--;
                        try {
                            Thread.sleep(1000); //睡眠1s
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // The finish message is sent only if this thread is still the current one and
                    // still running. A stopped or replaced thread leaves the button untouched.
                    VerifyCodeHandler finishHandler = handler;
                    if (countdownRunning.get() && countdownThread == this && finishHandler != null) {
                        final Message message = finishHandler.obtainMessage();
                        remainingSeconds = 0;
                        VerifyCodeFragment.this.remainingSeconds = remainingSeconds;
                        message.what = 17;
                        finishHandler.sendMessage(message);
                    }
                }
            };
            countdownThread.start();
        }
    }

    /**
     * Clears the flag and drops queued ticks. Setting countdownThread to null makes the old thread
     * exit its loop and lets the next startCountdown create a new thread. A true argument, passed
     * by onDestroyView, also sets the handler to null; a false one, passed by onStop, keeps it for
     * a restart.
     */
    public final void stopCountdown(boolean pausing) {
        countdownRunning.set(false);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            if (pausing) {
                handler = null;
            }
        }
        countdownThread = null;
    }

    /**
     * Shows or hides the sent-code tip, which shares its place with the error tip. Modes 1 and 2
     * mask the real-name mobile number when it has at least 11 characters: "12345678901" becomes
     * "123****8901". Other modes append the pending cashdesk mobile as it is. Either way, the
     * plain sent text is used when no number is available.
     */
    public void setSentTipVisible(boolean visible) {
        if (sentTipView == null || getActivity() == null) {
            return;
        }
        if (visible) {
            sentTipView.setMaxWidth(ViewUtils.getScreenWidth(getActivity()) - ViewUtils.dipToPx(getActivity(), 39f));
            sentTipView.setEllipsize(TextUtils.TruncateAt.END);
            sentTipView.setSingleLine();
            if (enterFrom == 1 || enterFrom == 2) {
                if (realNameInfo != null && !TextUtils.isEmpty(realNameInfo.mobile) && realNameInfo.mobile.length() >= 11) {
                    String newMobile = realNameInfo.mobile.substring(0, 3) + "****" + realNameInfo.mobile.substring(7);
                    sentTipView.setText(getString(R.string.tt_cj_pay_send_sms_code_already, newMobile));
                } else {
                    sentTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_sms_verification_code_sended));
                }
            } else {
                if (CashierSdk.payCache != null && CashierSdk.pendingCashdesk != null && !TextUtils.isEmpty(CashierSdk.pendingCashdesk.amountInfo.mobile)) {
                    sentTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_sms_verification_code_sended)
                            + " " + CashierSdk.pendingCashdesk.amountInfo.mobile);
                } else {
                    sentTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_sms_verification_code_sended));
                }
            }
            if (errorTipView != null && errorTipView.getVisibility() == View.VISIBLE) {
                errorTipView.setVisibility(View.INVISIBLE);
            }
            sentTipView.setVisibility(View.VISIBLE);
        } else {
            sentTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the error tip in up to two ellipsized lines no wider than the screen minus 39 dp, and
     * hides the sent tip while it is visible. An empty msg keeps whatever text the tip already
     * had.
     */
    public void showErrorTip(boolean show, String msg) {
        if (errorTipView == null || sentTipView == null || getActivity() == null) {
            return;
        }
        if (show) {
            int margin = ViewUtils.dipToPx(getActivity(), 39f);
            errorTipView.setMaxWidth(ViewUtils.getScreenWidth(getActivity()) - margin);
            errorTipView.setEllipsize(TextUtils.TruncateAt.END);
            errorTipView.setMaxLines(2);
            if (!TextUtils.isEmpty(msg)) {
                errorTipView.setText(msg);
            }
            if (sentTipView.getVisibility() == View.VISIBLE) {
                sentTipView.setVisibility(View.INVISIBLE);
            }
            errorTipView.setVisibility(View.VISIBLE);
        } else {
            errorTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles a trade-confirm reply, possibly off the UI thread. An "error_code" key, a missing
     * "response" or a null response all lead to the retry dialog. A response object is parsed and
     * its code selects the outcome on the UI thread. requesting is cleared at the end, before the
     * posted runnables have run.
     */
    public void handleSendResult(final JSONObject jsonObject, final String resultInfo) {
        if (getActivity() == null) {
            return;
        }

        if (jsonObject.has("error_code")) {
            if (getActivity() != null) {
                // The time is reported before the UI work is posted, so confirmStartTime is
                // already back at -1 when the runnable runs.
                reportCashierTime("0");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reportWithdraw(resultInfo, "网络问题");
                        showNetworkErrorDialog();
                        hideLoading();
                    }
                });
            }
        } else if (jsonObject.has("response")) {
            JSONObject responseJson = jsonObject.optJSONObject("response");
            if (responseJson != null) {
                smsResponse = CashierUtils.parsePayContext(responseJson);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // "CD0000" is success and needs a non-empty trade number (orderId) to
                        // continue.
                        if ("CD0000".equals(smsResponse.code)) {

                            // On success, the order id is handed to the host activity's
                            // requestSmsCode.
                            if (!TextUtils.isEmpty(smsResponse.orderId) && getActivity() != null) {
                                reportWithdraw(resultInfo, "提交成功");
                                ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).requestSmsCode(smsResponse.orderId);
                            }else{
                                reportWithdraw(resultInfo, "缺少trade_no");
                                resetVerifyState(true, "", false);
                            }
                            reportCashierTime("1");


                        } else {
                            reportWithdraw(resultInfo, smsResponse.msg);
                            // When the server asks for a dialog (showFlag "1"), that dialog takes
                            // precedence over the specific codes below; the code is cleared and
                            // the dialog shown.
                            if ((smsResponse.extraInfo != null) && ("1".equals(smsResponse.extraInfo.showFlag))) {
                                requesting = false;
                                resetVerifyState(true, "", false);
                                reportCashierTime("0");
                                if (getActivity() != null && getActivity() instanceof SingleFragmentActivity) {
                                    showServerError(smsResponse.extraInfo);
                                }
                            } else if ("PS1302".equals(smsResponse.code)) {
                                // PS1302 and PS1303 each clear the code and show their own inline
                                // message instead of a toast.
                                resetVerifyState(true, getActivity().getResources().getString(
                                        R.string.tt_cj_pay_sms_code_error), false);
                                reportCashierTime("0");
                            } else if ("PS1303".equals(smsResponse.code)) {
                                resetVerifyState(true, getActivity().getResources().getString(
                                        R.string.tt_cj_pay_verification_code_timeout), false);
                                reportCashierTime("0");
                            } else if ("CD0001".equals(smsResponse.code)) {
                                // CD0001 notifies a pay result of 108 and hands the activity to
                                // the session-expired handling.
                                resetVerifyState(true, "", false);
                                reportCashierTime("0");
                                if (CashierSdk.getInstance() != null) {
                                    StringUtils.notifyPayResult(108);
                                }
                                CashierUtils.handleSessionExpired((Context) getActivity());
                            } else if ("CD2104".equals(smsResponse.code)) {
                                // CD2104 opens the pending cashdesk's preOpenUrl in a web page,
                                // when one exists, and then clears the code.
                                if (CashierSdk.pendingCashdesk != null && CashierSdk.pendingCashdesk.amountInfo != null && !TextUtils.isEmpty(CashierSdk.pendingCashdesk.amountInfo.preOpenUrl)) {
                                    Intent intent = H5Activity.buildIntent(getActivity(), CashierSdk.pendingCashdesk.amountInfo.preOpenUrl, "", true, "0", "#ffffff");
                                    getActivity().startActivity(intent);
                                    CashierUtils.playActivityTransition(getActivity());
                                }
                                resetVerifyState(true, "", false);
                                reportCashierTime("0");
                            } else {
                                // Any other code clears the entry and shows the server message as
                                // a toast, since isErrorTip is true.
                                resetVerifyState(true, smsResponse.msg, true);
                                reportCashierTime("0");
                            }
                        }
                    }
                });
            } else {
                if (getActivity() != null) {
                    reportCashierTime("0");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reportWithdraw(resultInfo, "response为空");
                            showNetworkErrorDialog();
                            hideLoading();
                        }
                    });
                }
            }
        } else {
            if (getActivity() != null) {
                reportCashierTime("0");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reportWithdraw(resultInfo, "response为空");
                        showNetworkErrorDialog();
                        hideLoading();
                    }
                });
            }
        }
        requesting = false;
    }

    /**
     * requesting is cleared at once and again on the UI thread, where the loading overlay is
     * hidden and the back icon restored.
     */
    public void hideLoading() {
        requesting = false;

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requesting = false;
                    if (loadingOuterLayout != null) {
                        loadingOuterLayout.setVisibility(View.GONE);
                    }
                    if (backView != null) {
                        backView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Dialog type "4" shows only its title in the inline error tip, and only when the title is
     * non-empty. Every other type is shown as an activity dialog, which requires a
     * SingleFragmentActivity host.
     */
    public void showServerError(DialogParams dialogParams) {
        if (dialogParams == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if ("4".equals(dialogParams.type)) {
            if (!TextUtils.isEmpty(dialogParams.title)) {
                showErrorTip(true, dialogParams.title);
            }
        } else {
            ((SingleFragmentActivity) getActivity()).showDialog(dialogParams);
        }
    }

    /**
     * A two-button dialog of type "2". Cancel clears the code and restores the header. Retry calls
     * submitCode again after 400 ms, but only if the activity is still attached and not finishing.
     * Any exception while showing it, such as a host of another type, is caught and no dialog
     * appears.
     */
    public void showNetworkErrorDialog() {
        DialogParams dialogParams = new DialogParams();
        dialogParams.leftButtonText = getString(R.string.tt_cj_pay_common_dialog_cancel);
        dialogParams.rightButtonText = getString(R.string.tt_cj_pay_regain_fetch_sms_code);
        dialogParams.title = getString(R.string.tt_cj_pay_network_error);
        dialogParams.type = "2";
        try {
            ((SingleFragmentActivity) getActivity()).showDialogWithListeners(dialogParams, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SingleFragmentActivity) getActivity()).dialog.dismiss();
                    resetVerifyState(true, "", false);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SingleFragmentActivity) getActivity()).dialog.dismiss();
                    codeRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                submitCode();
                            }
                        }
                    }, 400L);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * A true fetchSmsCodeEnable hides the overlay, shows the back icon and restores the title for
     * the current mode. The code is always cleared. For example, ("", false) hides the tip,
     * ("msg", false) shows it inline, and ("msg", true) toasts it with the tip hidden. An empty
     * message with isErrorTip toasts the network error text.
     */
    public void resetVerifyState(boolean fetchSmsCodeEnable, String message, boolean isErrorTip) {
        if (fetchSmsCodeEnable) {
            if (loadingOuterLayout != null) {
                loadingOuterLayout.setVisibility(View.GONE);
            }
            if (backView != null) {
                backView.setVisibility(View.VISIBLE);
            }
            if (titleView != null && getActivity() != null) {
                if (isQuickPay()) {
                    titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_transaction_requires_sms_sign));
                } else {
                    titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_verification_fragment_title));
                }
            }
        }

        this.enteredPassword = "??????";
        this.inputLocked = false;
        if (codeEditView != null) {
            codeEditView.clearCode();
        }

        if (getActivity() != null && isErrorTip) {
            ViewUtils.showToast(getActivity(), !TextUtils.isEmpty(message) ? message : getActivity().getResources().getString(R.string.tt_cj_pay_network_error), Toast.LENGTH_SHORT);
        }

        // Only a non-empty message that is not sent as a toast reaches the inline tip; every other
        // case hides it.
        showErrorTip((!TextUtils.isEmpty(message) && !isErrorTip), (TextUtils.isEmpty(message) || isErrorTip) ? null : message);
    }

    /**
     * Posts a card-check request that returns nothing when either shared cashier object is null.
     * card_item, holding only the bank card id, is added only for quick pay, and any null optional
     * part is left out. A JSONException leaves the body null, but the request is still posted.
     * Success and error replies both go to handleSmsSendResult.
     */
    public void requestCardCheck() {
        if (CashierSdk.pendingCashdesk == null) {
            return;
        }
        if (CashierSdk.payCache == null) {
            return;
        }

        final String payType = CashierSdk.payCache.payType;
        final String merchantId = CashierSdk.pendingCashdesk.statusInfo.merchantId;
        CardHolderInfo cardInfo = null;
        if ("quickpay".equals(payType)) {
            cardInfo = new CardHolderInfo();
            cardInfo.bankCardId = CashierSdk.payCache.bankCardId;

        }
        ProcessInfo2 processInfo = CashierSdk.pendingCashdesk.processInfo;
        RiskInfo riskInfo = CashierUtils.getRiskInfo(getActivity(), false);
        String hostUrl = CashierUtils.getHostUrl(false);
        String requestBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method", "cashdesk.sdk.card.cardcheck");
            if (merchantId != null) {
                jsonObject.put("merchant_id", merchantId);
            }
            if (cardInfo != null) {
                jsonObject.put("card_item", cardInfo.toJson());
            }
            if (processInfo != null) {
                jsonObject.put("process_info", processInfo.toJson());
            }
            if (riskInfo != null) {
                jsonObject.put("risk_info", riskInfo.toJson());
            }

            requestBody = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String baseUrl = hostUrl;
        String interfaceName = "tp.cashdesk.card_check";
        // The app id is read again with a null guard, even though pendingCashdesk was already
        // checked at the top.
        Map<String, String> reqbody = CashierUtils.buildRequestBody(interfaceName, requestBody, CashierSdk.pendingCashdesk != null ? CashierSdk.pendingCashdesk.statusInfo.appId : null);
        Map<String, String> header = CashierUtils.buildHeaders(baseUrl, interfaceName);
        requestTask = HttpClient.post(hostUrl, reqbody, header, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                handleSmsSendResult(result);
            }

            @Override
            public void onError(JSONObject result) {
                handleSmsSendResult(result);
            }
        });
        requesting = true;
    }

    /**
     * Handles the card-check reply. An "error_code" key shows the network toast. A parsed response
     * always restarts the 60 second countdown on the UI thread, whatever its code. CD0000 shows
     * the sent tip, a showFlag "1" dialog is shown, CD0001 goes to the session-expired handling,
     * and otherwise a non-empty merchantId field is toasted.
     */
    public void handleSmsSendResult(JSONObject jsonObject) {
        if (getActivity() == null) {
            return;
        }
        if (jsonObject.has("error_code")) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error), Toast.LENGTH_SHORT);
                    }
                });
            }
        } else if (jsonObject.has("response")) {
            JSONObject response = jsonObject.optJSONObject("response");
            if (response != null) {
                responseData = CashierUtils.parseAgreementInfo(response);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateResendButton(false, 60);
                        startCountdown(60);

                        if ("CD0000".equals(responseData.code)) {
                            setSentTipVisible(true);
                        } else if ((responseData.dialogParams != null) && ("1".equals(responseData.dialogParams.showFlag))) {
                            requesting = false;
                            if (getActivity() != null && getActivity() instanceof SingleFragmentActivity) {
                                showServerError(responseData.dialogParams);
                            }
                        } else if ("CD0001".equals(responseData.code)) {
                            if (CashierSdk.getInstance() != null) {
                                StringUtils.notifyPayResult(108);
                            }
                            CashierUtils.handleSessionExpired((Context) getActivity());
                        } else if (!TextUtils.isEmpty(responseData.merchantId)) {
                            ViewUtils.showToast(context, responseData.merchantId, Toast.LENGTH_SHORT);
                        }
                        }
                });
            }
        }
        // requesting is cleared for every reply shape, including one with neither key, which
        // changes nothing else.
        requesting = false;
    }

    /**
     * Handles an SMS token reply, always restarting the 60 second countdown first. A "0000"
     * retCode stores the token. Any other retCode toasts retMsg when present and shows the sent
     * tip. Exceptions are printed, and requesting is cleared in every case.
     */
    public void handleSmsTokenResult(JSONObject jsonObject) {
        if (getActivity() == null) {
            return;
        }

        try {
            updateResendButton(false, 60);
            startCountdown(60);

            if (jsonObject.has("retCode") && "0000".equals(jsonObject.getString("retCode"))) {
                smsToken = jsonObject.optString("token");
            } else {
                if (!TextUtils.isEmpty(jsonObject.optString("retMsg"))) {
                    ViewUtils.showToast(context, jsonObject.optString("retMsg"));
                }
                setSentTipVisible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        requesting = false;
    }

    /**
     * Without a network, it shows the retry dialog. Outside modes 1 and 2, it sends a withdrawal
     * confirm only when a pending cashdesk, an activity, a positive amount and a payCache exist
     * and a trade request can be built. Modes 1 and 2 send the bind-card signing instead, which
     * needs smsToken, smsNeedParams and tradeSender. While a request is in flight, the back icon
     * hides and the loading overlay shows.
     */
    public void submitCode() {
        if (!ViewUtils.isNetworkAvailable(context)) {
            showNetworkErrorDialog();
            return;
        }
        if (enterFrom != 1 && enterFrom != 2) {
            if (CashierSdk.pendingCashdesk != null && getActivity() != null && withdrawAmount > 0) {
                if (CashierSdk.payCache != null) {
                    String payType = CashierSdk.payCache.payType;
                    TradeRequest tradeRequest = CashierUtils.buildTradeRequest(getActivity(), CashierSdk.pendingCashdesk, CashierSdk.payCache);
                    if (tradeRequest != null) {
                        tradeRequest.method = "cashdesk.sdk.withdraw.confirm";
                        tradeRequest.tradeAmount = tradeRequest.payAmount = String.valueOf(withdrawAmount);

                        // The mobile number from the host is encrypted only when it is non-empty.
                        // An empty encryption result stops the submit with an exception toast,
                        // before any request is posted.
                        if (!TextUtils.isEmpty(((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).getMobile())) {
                            tradeRequest.encryptedParam = CashierUtils.encrypt(((WithdrawPwdOrSmsCodeCheckActivity) getActivity())
                                    .getMobile());
                            if (TextUtils.isEmpty(tradeRequest.encryptedParam)) {
                                if (context != null) {
                                    ViewUtils.showToast(context, context.getResources()
                                            .getString(R.string.tt_cj_pay_network_exception), Toast.LENGTH_SHORT);
                                }
                                return;
                            }

                            tradeRequest.encryptType = "2";

                            tradeRequest.verifyInfo = new ProcessInfo();
                            tradeRequest.verifyInfo.verifyType = 1;
                            tradeRequest.verifyInfo.verifyScene = 2;
                            tradeRequest.verifyInfo.verifyLevel = 1;
                            tradeRequest.verifyInfo.verifyItems.add("pwd");
                        }
                        // The six-character entry is sent as it is, along with the host's send-SMS
                        // token as confirm params.
                        tradeRequest.smsCode = enteredPassword;
                        tradeRequest.smsFlag = "1";
                        tradeRequest.confirmParams = ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).getSendSmsToken();
                        // The confirm goes to getHostUrl(true), while the card check uses
                        // getHostUrl(false). ResponseRefreshListener receives the reply.
                        String baseUrl = CashierUtils.getHostUrl(true);
                        String interfaceName = "tp.cashdesk.trade_confirm";
                        Map<String, String> reqbody = CashierUtils.buildRequestBody(interfaceName, tradeRequest.toJson().toString(), CashierSdk.pendingCashdesk == null ? null : CashierSdk.pendingCashdesk.statusInfo.appId);
                        Map<String, String> header = CashierUtils.buildHeaders(baseUrl, interfaceName);
                        countdownTask = HttpClient.post(baseUrl, reqbody, header, new ResponseRefreshListener(this));
                        // Timing starts here and ends in reportCashierTime.
                        confirmStartTime = System.currentTimeMillis();
                        requesting = true;
                        if (backView != null) {
                            backView.setVisibility(View.GONE);
                        }
                        if (loadingOuterLayout != null) {
                            loadingOuterLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else if (!TextUtils.isEmpty(smsToken) && smsNeedParams != null && tradeSender != null) {
            if (!TextUtils.isEmpty(enteredPassword)) {
                // 用短信验证码完成绑卡签约
                submitStartTime = System.currentTimeMillis();
                BindCardResponseListener listener = new BindCardResponseListener(this);
                tradeSender.bindCardSign(smsNeedParams, smsToken, enteredPassword, listener);
                requesting = true;
                if (backView != null) {
                    backView.setVisibility(View.GONE);
                }
                if (loadingOuterLayout != null) {
                    loadingOuterLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reports the bind-card result with the time since submitStartTime. Scene 1002 also triggers a
     * query on the UI thread. Then the bind flow goes to password setup, scene 1005 finishes for
     * pay, and any other scene finishes the bind card with the real name, or "" when it is
     * missing. Exceptions are swallowed.
     */
    public void onBindCardSubmit(JSONObject jsonObject) {
        reportEvent("wallet_addbcard_captcha_submit_result", buildEventParams("", false, "添加成功", System.currentTimeMillis() - submitStartTime));
        if (BindCardRouter.sceneCode == 1002) {
            BindCardRouter.runQueryOnUiThread(getActivity(), true, BindCardRouter.sceneCode, "", false, null);
        }
        try {
            if (BindCardRouter.isBindFlow) {
                startPasswordSet(jsonObject);
            } else if (BindCardRouter.sceneCode == 1005) {
                BindCardRouter.finishBindCardForPay(getActivity(), true, BindCardRouter.sceneCode, true, "", null);
            } else {
                BindCardRouter.finishBindCard(getActivity(), true, BindCardRouter.sceneCode, realNameInfo != null ? realNameInfo.realName : "", true, new BindCardRouter.SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        if (getActivity() != null) {
                            ViewUtils.showToast(getActivity(), getActivity().getResources()
                                    .getString(R.string.tt_cj_pay_bind_card_successful));
                            // 埋点 - 绑卡页面添加成功 toast_info
                            Map<String, String> toastInfoParams = CashierUtils.getBindCardLogParams(getActivity(), "");
                            if (CashierSdk.getInstance().observer != null) {
                                CashierSdk.getInstance().observer.onEvent("wallet_addbcard_page_toast_info", toastInfoParams);
                            }
                            // On success, every scene except 1003 also finishes the activity with
                            // the transition.
                            if (BindCardRouter.sceneCode != 1003) {
                                getActivity().finish();
                                CashierUtils.playActivityTransition(getActivity());
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Merges five merchant fields from the reply into the JSON held in
     * smsNeedParams.urlParamsString and opens password setup. The scene maps 1005 to 12, 1002 to
     * 10 and any other to 7. If the stored string is not valid JSON, the JSONException is printed
     * and nothing opens.
     */
    public final void startPasswordSet(JSONObject response) {
        try {
            JSONObject req_params = new JSONObject(smsNeedParams.urlParamsString);
            req_params.put("mercId", response.optString("mercId"));
            req_params.put("mercUserNo", response.optString("mercUserNo"));
            req_params.put("mercOrderNo", response.optString("mercOrderNo"));
            req_params.put("mercOrderDate", response.optString("mercOrderDate"));
            req_params.put("mercSign", response.optString("mercSign"));

            int sceneType;
            switch (BindCardRouter.sceneCode) {
                case 1005:
                    sceneType = 12;
                    break;
                case 1002:
                    sceneType = 10;
                    break;
                default:
                    sceneType = 7;
                    break;
            }

            Intent intent = PasswordSetPasswordActivity.createBindCardIntent(getActivity(), sceneType, req_params.toString());
            getActivity().startActivity(intent);
            CashierUtils.playActivityTransition(getActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-button dialog that adds an error-code line only when hasErrorCode accepts the
     * code. The button dismisses the dialog and finishes an activity that is not already
     * finishing. The dialog is kept in errorDialog so the listener can reach it.
     */
    public void showErrorDialog(DialogParams data) {
        if (data == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        String content = data.content;
        String error_tips = "";
        if (CashierUtils.hasErrorCode(data.errorCode)) {
            error_tips = getString(R.string.tt_cj_pay_ul_error_code_tips, data.errorCode);
        }
        errorDialog = CashierUtils.createDialog(getActivity(), data.title, error_tips, "", "",
                content, null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorDialog.dismiss();
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }
                }, 0, 0, getResources().getColor(R.color.tt_cj_pay_color_new_blue),
                false, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false,
                getResources().getColor(R.color.tt_cj_pay_color_new_blue), false,
                R.style.TT_CJ_Pay_Dialog_With_Layer);
        errorDialog.show();
    }

    /**
     * Reports the time from confirmStartTime to now with the given status ("1" or "0" in this
     * file), then sets the start back to -1.
     */
    public void reportCashierTime(String status){
        CashierUtils.reportConfirmTime(getActivity(), confirmStartTime, System.currentTimeMillis(), status, "wallet_cashier_confirm_time");
        confirmStartTime = -1;
    }

    @Override
    public void initData() {
        // With isPasswordReset, the entry is animated; otherwise the root is shown at once with a
        // white status bar.
        onLoadStateChanged(isPasswordReset, true);
        tradeSender = new CashdeskApi();
    }

    @Override
    public void setupViews(View parent, Bundle savedInstanceState) {
        // Impression event, sent only in modes 1 and 2 through reportEvent.
        reportEvent("wallet_addbcard_captcha_imp", buildEventParams("", true, "", 0));
    }



    public void reportEvent(String eventName, HashMap<String, String> params) {
        // Events are sent only on the bind-card path (enterFrom 1 or 2); other modes build the
        // parameters but drop them.
        if (enterFrom == 1 || enterFrom == 2) {
            DeviceUtils.reportEvent(eventName, params);
        }
    }

    /**
     * Builds event parameters. With hasSource, a source label is added for scene codes 1000, 1001
     * and 1002, and "" for any other code. A non-empty captchaResult adds needIdentify "0" and
     * haspass ("1" outside the bind flow). For example, ("", false, "ok", 1500) gives
     * captcha_result, needIdentify, haspass and loading_time "1500".
     */
    public HashMap<String, String> buildEventParams(String buttonName, boolean hasSource, String captchaResult, long loadingTime) {
        HashMap<String, String> map = new HashMap<>();
        if (hasSource) {
            String source = "";
            switch (BindCardRouter.sceneCode) {
                case 1000:
                    source = "绑卡";
                    break;
                case 1001:
                    source = "提现";
                    break;
                case 1002:
                    source = "重置密码";
                    break;
            }
            map.put("source", source);
        }
        if (!TextUtils.isEmpty(buttonName)) {
            map.put("button_name", buttonName);
        }
        if (!TextUtils.isEmpty(captchaResult)) {
            map.put("captcha_result", captchaResult);
            map.put("needIdentify", "0");
            map.put("haspass", !BindCardRouter.isBindFlow ? "1" : "0");
        }
        if (loadingTime != 0) {
            map.put("loading_time", String.valueOf(loadingTime));
        }
        return map;
    }
}
