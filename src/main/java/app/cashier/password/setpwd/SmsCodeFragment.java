/*
 * Drives the SMS-code step of setting or resetting the payment password. initViews reads launch
 * parameters and builds a UserVerifyPresenter, initData creates the countdown handler, and
 * setupViews starts a 60-second resend countdown; SmsCodeWatcher calls submitNewPassword once six
 * characters are typed. fromType picks the path throughout: 0 is reset, any other value is
 * set-and-pay. onStop and onStart pause and resume the countdown through countdownSeconds and
 * stopTimeMillis. Responses go to anonymous callbacks that clear submitting, hide the loader, and
 * route failures to handleVerifyError or showRetryDialog.
 */
package app.cashier.password.setpwd;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.cashier.base.BaseCashierActivity;
import app.cashier.request.PaymentRequestBody;
import app.model.ParcelableStringMap;
import app.network.OkHttpNetworkService;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import app.pay.bindcard.BindCardRouter;
import app.pay.request.CashDeskInfo;
import app.pay.request.DialogParams;
import app.pay.request.ProcessInfo;
import app.ui.titlebar.PayTitleViewHolder;
import app.util.StringUtils;
import app.wallet.password.verify.UserVerifyPresenter;
import cashier.flow.CashierUtils;
import cashier.flow.KeyboardHelper;
import cashier.flow.ViewUtils;
import pay.bindcard.model.ApiResponse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.ss.android.tutoring.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.DeviceUtils;

/**
 * Set/reset password screen for entering the SMS verification code, with a resend
 * countdown driven by a thread and a static handler.
 */
public class SmsCodeFragment extends BaseFragment {

    /**
     * Message codes the countdown thread posts to CountdownHandler: a per-second tick carrying the
     * seconds left in arg1, and the end of the countdown.
     */
    private static final int MSG_WHAT_UPDATE_RESEND_TEXT = 0;
    private static final int MSG_WHAT_COUNTDOWN_FINISHED = 17;

    public String mobile;
    public String password;
    public String riskPayData;
    public TextView errorTips;
    public TextView resendButton;
    public ImageView closeIcon;
    public AppCompatEditText codeInput;
    public TTCJPayTextLoadingView loadingView;
    public TextView subtitleView;
    public TextView otherWayView;
    public PayTitleViewHolder titleBar;
    public KeyboardHelper keyboardHelper;
    public int fromType;
    public ParcelableStringMap ulParams;
    public UserVerifyPresenter requester;
    public JsonCallback callback;
    /**
     * False while the countdown runs, and resend clicks are ignored until it turns true. Only
     * updateResendText changes it.
     */
    public boolean resendEnabled = false;
    /**
     * True while a password submission is in flight; the title-bar back button is ignored
     * meanwhile. Being volatile, a write on one thread is visible to reads on another.
     */
    public volatile boolean submitting = false;
    /**
     * Seconds left, as last written by the countdown thread; onStart combines it with
     * stopTimeMillis to resume after the fragment returns.
     */
    public long countdownSeconds;
    /**
     * Wall-clock time of the onStop that paused a running countdown; 0 means nothing is waiting to
     * resume.
     */
    public long stopTimeMillis;
    public CountdownHandler countdownHandler;
    /**
     * The thread currently counting down, or null once stopCountdown has run.
     */
    public Thread countdownThread = null;
    /**
     * Cancellation flag of the current countdown thread. startCountdown installs a fresh instance
     * for each new thread, so an older thread keeps reading its own flag.
     */
    public AtomicBoolean countdownRunning = new AtomicBoolean(true);

    /**
     * Submits the password with the entered SMS code: {@code cashdesk.wap.user.resetpwd} when
     * coming from a reset, {@code cashdesk.wap.user.setpwd} otherwise.
     */
    public void submitNewPassword(String smsCode) {
        // Without a presenter no request can be built, so nothing is sent and the loader is never
        // shown.
        if (requester == null) {
            return;
        }
        // The screen is marked busy before the request, so back presses are ignored until a
        // callback clears the flag.
        submitting = true;
        loadingView.show();
        // fromType 0 is the reset path. Its response either confirms success with a toast, an
        // event and the reset-result screen, or goes to the retry dialog or handleVerifyError.
        if (fromType == 0) {
            UserVerifyPresenter userVerifyPresenter = requester;
            JsonCallback jsonCallback = new JsonCallback() {
                @Override
                public void onSuccess(JSONObject jSONObject) {
                    submitting = false;
                    submitting = false;
                    loadingView.hide();
                    // A body carrying error_code, or one with no code, is handled like a transport
                    // failure: the retry dialog with the network-error text.
                    if (jSONObject.has("error_code")) {
                        showRetryDialog();
                    } else {
                        ApiResponse apiResponse = new ApiResponse(jSONObject);
                        if (apiResponse.code == null) {
                            showRetryDialog();
                        } else if ("CD0000".equals(apiResponse.code)) {
                            ViewUtils.showToast(getActivity(), getString(R.string.tt_cj_pay_set_pwd_succeed));
                            Map<String, String> map = CashierUtils.buildEventParams(getActivity(), null);
                            map.put("source", "重置密码");
                            DeviceUtils.reportEvent("wallet_second_password_success_toast", map);
                            // buildResetResultIntent gets true here for a confirmed reset; the
                            // other-way link passes false to the same builder.
                            context.startActivity(ForgotPasswordActivity.buildResetResultIntent(context, true));
                            CashierUtils.trackPageExit(getActivity());
                        } else {
                            handleVerifyError(apiResponse.code, apiResponse.msg);
                        }
                    }
                }

                @Override
                public void onError(JSONObject jSONObject) {
                    submitting = false;
                    loadingView.hide();
                    // The dialog needs the fragment attached, so an error that arrives after
                    // detaching only hides the loader.
                    if (isAdded()) {
                        showRetryDialog();
                    }
                }
            };
            ParcelableStringMap parcelableStringMap = ulParams;
            String str2 = password;
            // The activity is needed to encrypt the password and build the risk info, so nothing
            // is sent without it.
            if (userVerifyPresenter.activity != null) {
                PaymentRequestBody paymentRequestBody = new PaymentRequestBody();
                paymentRequestBody.merchantId = CashierSdk.getInstance().deviceToken;
                paymentRequestBody.riskInfo = CashierUtils.buildRiskInfo(userVerifyPresenter.activity, false);
                paymentRequestBody.secureRequestParams = new ProcessInfo();
                ProcessInfo processInfo = paymentRequestBody.secureRequestParams;
                processInfo.version = 1;
                processInfo.type1 = 2;
                processInfo.type2 = 1;
                paymentRequestBody.method = "cashdesk.wap.user.resetpwd";
                paymentRequestBody.service = "reset_pwd";
                paymentRequestBody.sms = smsCode;
                paymentRequestBody.pwdLevel = "2";
                // Both pwd and pwd_confirm come from the same entered password, one encrypted
                // alone and one with the SDK token; both field names are then listed in
                // secureRequestParams.fields.
                paymentRequestBody.pwd = DeviceUtils.encryptValue(userVerifyPresenter.activity, str2);
                paymentRequestBody.pwdConfirm = DeviceUtils.encryptToken(userVerifyPresenter.activity, str2, CashierSdk.getInstance().token);
                if (parcelableStringMap != null) {
                    paymentRequestBody.extraParams = parcelableStringMap.params;
                }
                processInfo.fields.add("pwd");
                paymentRequestBody.secureRequestParams.fields.add("pwd_confirm");
                // The same value from getRequestUrl is passed as the first argument of post and
                // into the request signature with the method name.
                String generateRequestId = CashierUtils.getRequestUrl(true);
                // Each presenter keeps one password call: a pending call is cancelled before its
                // replacement is stored in fallbackCall, and onDestroyView cancels that call too.
                Cancelable cancelable = userVerifyPresenter.fallbackCall;
                if (cancelable != null) {
                    cancelable.cancel();
                }
                userVerifyPresenter.fallbackCall = HttpClient.post(
                        generateRequestId,
                        CashierUtils.buildSignedUrl("tp.cashdesk.reset_pwd", paymentRequestBody.toJsonString(),
                                CashierSdk.getInstance().uid),
                        CashierUtils.buildRequestSignature(generateRequestId, "tp.cashdesk.reset_pwd"),
                        jsonCallback);
            }
        } else {
            // Any other fromType runs set-and-pay. CD0000 finishes the bind-card-for-pay flow, and
            // any other code toasts the server message.
            UserVerifyPresenter userVerifyPresenter2 = requester;
            JsonCallback jsonCallback2 = new JsonCallback() {
                @Override
                public void onSuccess(JSONObject jSONObject) {
                    submitting = false;
                    loadingView.hide();
                    ApiResponse apiResponse = new ApiResponse(jSONObject);
                    if (TextUtils.equals(apiResponse.code, "CD0000")) {
                        BindCardRouter.finishBindCardForPay(getActivity(), false, BindCardRouter.sceneCode, false, "0", null);
                    } else {
                        ViewUtils.showToast(getActivity(), apiResponse.msg);
                    }
                }

                @Override
                public void onError(JSONObject jSONObject) {
                    submitting = false;
                    loadingView.hide();
                }
            };
            String str3 = riskPayData;
            String str4 = password;
            if (userVerifyPresenter2.activity != null) {
                PaymentRequestBody paymentRequestBody2 = new PaymentRequestBody();
                paymentRequestBody2.method = "cashdesk.wap.user.setpwd";
                paymentRequestBody2.service = "set_and_pay";
                paymentRequestBody2.sms = smsCode;
                CashDeskInfo cashDeskInfo = CashierSdk.cashdeskInfo;
                // Order-processing and discount fields are copied only when the SDK holds
                // cash-desk info; otherwise they are left unset.
                if (cashDeskInfo != null) {
                    paymentRequestBody2.processInfo = cashDeskInfo.processInfo;
                    paymentRequestBody2.discount = cashDeskInfo.getDiscountArray();
                    paymentRequestBody2.discountV2 = CashierSdk.cashdeskInfo.getCampaignArray();
                }
                paymentRequestBody2.channelOrderInfo = str3;
                // riskPayData is parsed as a JSON object to extract bizOrderNo. If parsing throws
                // JSONException, bizOrderNo stays unset and the raw string is still sent as
                // channelOrderInfo.
                try {
                    paymentRequestBody2.bizOrderNo = new JSONObject(str3).optString("bizOrderNo");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                paymentRequestBody2.ulpayVersion = "2.0";
                paymentRequestBody2.pwdLevel = "2";
                paymentRequestBody2.pwd = DeviceUtils.encryptValue(userVerifyPresenter2.activity, str4);
                paymentRequestBody2.pwdConfirm = DeviceUtils.encryptToken(userVerifyPresenter2.activity, str4, CashierSdk.getInstance().token);
                paymentRequestBody2.merchantId = CashierSdk.getInstance().deviceToken;
                paymentRequestBody2.riskInfo = CashierUtils.buildRiskInfo(userVerifyPresenter2.activity, false);
                paymentRequestBody2.secureRequestParams = new ProcessInfo();
                ProcessInfo processInfo2 = paymentRequestBody2.secureRequestParams;
                processInfo2.version = 1;
                processInfo2.type1 = 2;
                processInfo2.type2 = 1;
                processInfo2.fields.add("pwd");
                paymentRequestBody2.secureRequestParams.fields.add("pwd_confirm");
                String generateRequestId2 = CashierUtils.getRequestUrl(true);
                Cancelable cancelable2 = userVerifyPresenter2.fallbackCall;
                if (cancelable2 != null) {
                    cancelable2.cancel();
                }
                userVerifyPresenter2.fallbackCall = HttpClient.post(
                        generateRequestId2,
                        CashierUtils.buildSignedUrl("tp.cashdesk.set_pwd",
                                paymentRequestBody2.toJsonString(), CashierSdk.getInstance().uid),
                        CashierUtils.buildRequestSignature(generateRequestId2, "tp.cashdesk.set_pwd"),
                        jsonCallback2);
            }
        }
    }

    @Override
    public void initViews(View view) {
        // fromType defaults to 0, the reset path, when the argument is absent.
        fromType = getIntParam("param_from_type", 0);
        mobile = getStringParam("param_mobile");
        password = getStringParam("param_password");
        // ulParams is read from the activity's intent, not the fragment arguments; it is sent as
        // extra params on the reset path and with reset_pwd resends.
        ulParams = (ParcelableStringMap) getActivity().getIntent().getParcelableExtra("param_ul");
        riskPayData = getStringParam("param_ul_pay_for_risk");
        codeInput = (AppCompatEditText) view.findViewById(R.id.et_verification_code);
        closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        resendButton = (TextView) view.findViewById(R.id.tv_resend_sms);
        subtitleView = (TextView) view.findViewById(R.id.tv_tips);
        otherWayView = (TextView) view.findViewById(R.id.tv_select_other_way);
        errorTips = (TextView) view.findViewById(R.id.tv_error_tips);
        errorTips.setTextColor(DeviceUtils.getThemeColor());
        titleBar = new PayTitleViewHolder(view.findViewById(R.id.tt_cj_pay_titlebar_layout));
        titleBar.view.setBackgroundColor(getResources().getColor(R.color.tt_cj_pay_color_full_screen_gray));
        loadingView = (TTCJPayTextLoadingView) view.findViewById(R.id.tt_cj_pay_loading_view);
        TTCJPayKeyboardView keyboardView = (TTCJPayKeyboardView) view.findViewById(R.id.tt_cj_pay_keyboard_view);
        keyboardHelper = new KeyboardHelper(true, keyboardView);
        // The presenter gets the activity and fromType. Both code resends and password submits go
        // through it, and it holds the calls onDestroyView cancels.
        requester = new UserVerifyPresenter(getActivity(), fromType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_full_screen_verifiy_sms_code;
    }

    @Override
    public void onLoadStateChanged(boolean z, boolean z2) {
    }

    @Override
    public void bindListeners(View view) {
        titleBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back is ignored while a submission is in flight, so the screen is not left
                // mid-request.
                if ((SmsCodeFragment.this.getActivity() != null) && !SmsCodeFragment.this.submitting) {
                    SmsCodeFragment.this.getActivity().onBackPressed();
                }
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text makes SmsCodeWatcher hide this clear icon again.
                codeInput.setText("");
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until the countdown ends and updateResendText(true, ...)
                // enables resending.
                if (resendEnabled) {
                    trackButtonClick("重新发送");
                    // With no network the countdown is not restarted, so the button stays enabled
                    // for another try.
                    if (!ViewUtils.isNetworkConnected(context)) {
                        ViewUtils.showToast(context, R.string.tt_cj_pay_network_error);
                        return;
                    }
                    // The button is disabled and a fresh 60-second countdown started before the
                    // request, so repeated taps cannot fire another resend.
                    updateResendText(false, 60);
                    startCountdown(60);
                    if (requester != null && getActivity() != null) {
                        // One ResetPasswordCallback is created on first use and reused for later
                        // resends.
                        if (callback == null) {
                            callback = new ResetPasswordCallback(SmsCodeFragment.this);
                        }
                        // The reset path sends ulParams with reset_pwd; the set path sends no
                        // extra params with set_pwd.
                        if (fromType == 0) {
                            requester.requestVerify(callback, ulParams, "reset_pwd");
                        } else {
                            requester.requestVerify(callback, null, "set_pwd");
                        }
                    }
                }
            }
        });
        otherWayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackButtonClick("选择其他重置方式");
                // Opens the same result intent as a successful reset, but built with false, then
                // reports leaving this page.
                context.startActivity(ForgotPasswordActivity.buildResetResultIntent(context, false));
                CashierUtils.trackPageExit(getActivity());
            }
        });
    }

    /**
     * Counts down from count, one tick per second, then posts the finish message. If a thread is
     * still alive it keeps its own count and this count is ignored, but the flag is set so
     * it keeps running.
     */
    public void startCountdown(final int count) {
        if (countdownThread != null && countdownThread.isAlive()) {
            countdownRunning.set(true);
            return;
        }
        // Each thread gets its own flag. stopCountdown clears whichever flag is current, and this
        // thread reads only its copy through running.
        final AtomicBoolean running = new AtomicBoolean(true);
        countdownRunning = running;
        countdownThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Example: count 60 posts ticks 60 down to 1, about a second apart, then the
                // finish message. A cleared flag ends the loop early and suppresses the finish
                // message.
                for (int i = count; i > 0 && running.get(); i--) {
                    CountdownHandler handler = countdownHandler;
                    // A null handler means stopCountdown(true) has run, so the loop stops; the
                    // finish message is skipped for the same reason.
                    if (handler != null) {
                        Message message = handler.obtainMessage();
                        message.arg1 = i;
                        // countdownSeconds is written from this thread so onStop and onStart know
                        // how many seconds were left.
                        countdownSeconds = message.arg1;
                        message.what = MSG_WHAT_UPDATE_RESEND_TEXT;
                        handler.sendMessage(message);
                        try {
                            // The tick is sent before the sleep, so the first value shows at once
                            // and the finish arrives about count seconds after the start.
                            Thread.sleep(1000L);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
                CountdownHandler finishHandler = countdownHandler;
                if (running.get() && finishHandler != null) {
                    Message obtainMessage = finishHandler.obtainMessage();
                    countdownSeconds = 0;
                    obtainMessage.what = MSG_WHAT_COUNTDOWN_FINISHED;
                    finishHandler.sendMessage(obtainMessage);
                }
            }
        };
        countdownThread.start();
    }

    /**
     * Enabled shows the plain resend label in blue. Disabled shows the countdown label formatted
     * with secondsRemaining, in gray.
     */
    public void updateResendText(boolean enabled, int secondsRemaining) {
        resendEnabled = enabled;
        if (resendEnabled) {
            resendButton.setText(context.getResources().getString(R.string.tt_cj_pay_resend_sms_code));
            StringUtils.setTextColor(context, R.color.tt_cj_pay_color_blue, resendButton);
        } else {
            resendButton.setText(
                    context.getResources().getString(R.string.tt_cj_pay_resend_sms_code_count_down, secondsRemaining));
            StringUtils.setTextColor(context, R.color.tt_cj_pay_color_gray_202, resendButton);
        }
    }

    /**
     * Shows a network-error dialog with two listeners. The first clears and refocuses the code
     * input; the second resubmits whatever text the input currently holds.
     */
    public void showRetryDialog() {
        DialogParams dialogParams = new DialogParams();
        dialogParams.cancelText = getString(R.string.tt_cj_pay_common_dialog_cancel);
        dialogParams.retryText = getString(R.string.tt_cj_pay_regain_fetch_sms_code);
        dialogParams.message = getString(R.string.tt_cj_pay_network_error);
        dialogParams.type = "2";
        // Any exception from the cast or from showing the dialog is swallowed, so a host that is
        // not a BaseCashierActivity shows no dialog.
        try {
            ((BaseCashierActivity) getActivity()).showDialogWithListeners(dialogParams,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((BaseCashierActivity) getActivity()).dialog.dismiss();
                            codeInput.setText("");
                            codeInput.requestFocus();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((BaseCashierActivity) getActivity()).dialog.dismiss();
                            submitNewPassword(codeInput.getText().toString());
                        }
                    });
        } catch (Exception e2) {
        }
    }

    @Override
    public void initData() {
        // The countdown thread stops at its first tick if this handler does not exist yet.
        countdownHandler = new CountdownHandler(this);
        Map<String, String> map = CashierUtils.buildEventParams(getActivity(), null);
        // The impression event is reported only when both the SDK instance and its observer exist.
        if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_modify_password_check_sms_imp", map);
        }
    }

    @Override
    public void setupViews(View view, Bundle bundle) {
        // The watcher handles the clear icon, clears the error text, and submits automatically at
        // six characters.
        codeInput.addTextChangedListener(new SmsCodeWatcher(this));
        SpannableString spannableString = new SpannableString(context.getResources()
                .getString(R.string.tt_cj_pay_send_sms_mobil_tips, mobile));
        // The subtitle is set only when the number appears in the formatted text; the span
        // colours just the number.
        int indexOf = spannableString.toString().indexOf(mobile);
        if (indexOf >= 0) {
            spannableString.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.tt_cj_pay_color_black_34)),
                    indexOf, mobile.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subtitleView.setText(spannableString);
        }
        if (fromType == 0) {
            // The other-way link shows only on the reset path.
            otherWayView.setVisibility(View.VISIBLE);
        } else {
            otherWayView.setVisibility(View.GONE);
        }
        codeInput.requestFocus();
        keyboardHelper.showKeyboard(getActivity(), codeInput);
        // Resend starts disabled for 60 seconds from the screen's first display.
        updateResendText(false, 60);
        startCountdown(60);
        trackButtonClick("获取验证码");
    }

    /**
     * Handles the result of a code resend. CD0000 toasts success. Another code toasts the server
     * message on the set path, or goes to handleVerifyError on the reset path. A missing code
     * shows the network error when offline; otherwise handleVerifyError(null, null) shows the
     * generic failure text.
     */
    public void handleSendSmsResponse(JSONObject jSONObject) {
        ApiResponse apiResponse = new ApiResponse(jSONObject);
        if (apiResponse.code != null) {
            if ("CD0000".equals(apiResponse.code)) {
                ViewUtils.showToast(getActivity(), getString(R.string.tt_cj_pay_send_sms_success));
            } else if (fromType == 0) {
                handleVerifyError(apiResponse.code, apiResponse.msg);
            } else {
                ViewUtils.showToast(getActivity(), apiResponse.msg);
            }
        } else if (!ViewUtils.isNetworkConnected(context)) {
            ViewUtils.showToast(getActivity(), getString(R.string.tt_cj_pay_network_error));
        } else {
            handleVerifyError(apiResponse.code, apiResponse.msg);
        }
    }

    public final void handleVerifyError(String errorCode, String errorMsg) {
        // MT1006 sends a local broadcast and closes the activity instead of showing an inline
        // error.
        if ("MT1006".equals(errorCode)) {
            if (getActivity() != null) {
                Intent intent = new Intent(
                        "com.android.ttcjpaysdk.ttcjpaypaymentmanagement.password.samepassword");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                getActivity().finish();
            }
        } else {
            // A null or empty message falls back to the generic failure text. The input is cleared
            // so a new code can be typed.
            errorTips.setText(TextUtils.isEmpty(errorMsg) ? getString(R.string.tt_cj_pay_set_pwd_failed) : errorMsg);
            codeInput.setText("");
        }
        // The error event is reported for every code, MT1006 included.
        Map<String, String> map = CashierUtils.buildEventParams(getActivity(), null);
        if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_modify_password_check_error_info", map);
        }
    }

    @Override
    public void setLoading(boolean z) {
        // The base class's loading hook only updates submitting, which gates the back button.
        submitting = z;
    }

    /**
     * Reports a click event tagged with the given button name; nothing is sent when the SDK
     * observer is absent.
     */
    public void trackButtonClick(String str) {
        Map<String, String> map = CashierUtils.buildEventParams(getActivity(), null);
        map.put("button_name", str);
        if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_modify_password_check_sms_click", map);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A running countdown is halted and the stop time recorded, while countdownSeconds keeps
        // the last tick for onStart. Otherwise both values are zeroed, so onStart does nothing.
        if (countdownRunning.get()) {
            // false keeps the handler, which a resumed countdown needs for its messages.
            stopCountdown(false);
            this.stopTimeMillis = System.currentTimeMillis();
            return;
        }
        this.stopTimeMillis = 0;
        this.countdownSeconds = 0;
    }

    @Override
    public void onDestroyView() {
        // true also drops the handler, so a thread still sleeping finds it null and ends without
        // posting.
        stopCountdown(true);
        // Pending calls are cancelled only when the HTTP client exists.
        if (OkHttpNetworkService.ClientHolder.instance != null) {
            UserVerifyPresenter userVerifyPresenter = requester;
            Cancelable cancelable = userVerifyPresenter.verifyCall;
            if (cancelable != null) {
                cancelable.cancel();
            }
            Cancelable cancelable2 = userVerifyPresenter.fallbackCall;
            if (cancelable2 != null) {
                cancelable2.cancel();
            }
        }
        super.onDestroyView();
    }

    /**
     * Clears only the current flag and any queued messages. A running thread exits after its
     * current sleep, and countdownThread is forgotten so the next startCountdown builds a new
     * thread.
     */
    public final void stopCountdown(boolean z) {
        countdownRunning.set(false);
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            if (z) {
                countdownHandler = null;
            }
        }
        countdownThread = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        long currentTimeMillis = System.currentTimeMillis();
        long j = currentTimeMillis - stopTimeMillis;
        // Only an onStop that halted a running countdown leaves stopTimeMillis above 0.
        if (stopTimeMillis > 0) {
            // A countdown that is already running again needs no resume.
            if (countdownRunning.get()) {
                return;
            }
            // Example: paused with countdownSeconds 40 and back after 15,900 ms, j/1000 is 15, so
            // the countdown restarts from 25. After 40 s or more it counts as finished and
            // resending is enabled.
            if (countdownSeconds - (j / 1000) > 0) {
                int i = (int) (countdownSeconds - (j / 1000));
                updateResendText(false, i);
                startCountdown(i);
                return;
            }
            countdownRunning.set(false);
            stopTimeMillis = 0;
            countdownSeconds = 0;
            updateResendText(true, 0);
        }
    }

    /**
     * Applies countdown messages to the fragment on the Looper of the thread that created it. The
     * weak reference means a fragment that has been collected is simply skipped.
     */
    public static class CountdownHandler extends Handler {
        public WeakReference<BaseFragment> fragmentRef;

        public CountdownHandler(BaseFragment baseFragment) {
            fragmentRef = new WeakReference<>(baseFragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            BaseFragment baseFragment = fragmentRef.get();
            // Messages are dropped when the fragment is gone or is not a SmsCodeFragment.
            if (baseFragment instanceof SmsCodeFragment) {
                switch (message.what) {
                    case SmsCodeFragment.MSG_WHAT_UPDATE_RESEND_TEXT:
                        ((SmsCodeFragment) baseFragment).updateResendText(false, message.arg1);
                        return;
                    case SmsCodeFragment.MSG_WHAT_COUNTDOWN_FINISHED:
                        SmsCodeFragment input = (SmsCodeFragment) baseFragment;
                        // The finish message clears the pause state, so a later onStart does not
                        // resume, and then enables resend.
                        input.countdownRunning.set(false);
                        input.stopTimeMillis = 0;
                        input.countdownSeconds = 0;
                        input.updateResendText(true, 0);
                        return;
                }
            }
        }
    }
}
