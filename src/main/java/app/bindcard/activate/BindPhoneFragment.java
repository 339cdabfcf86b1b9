/*
 * Drives the phone verification screen of card binding. The user either authorises a phone number
 * passed in by the caller through a dialog, or types a number, then requests an SMS code and
 * submits it. setupViews depends on the views looked up in initViews and on newPhoneNum read in
 * initData, and it chooses between the dialog layout and manual entry. Watchers and listeners in
 * this package write phoneNumber and call updateNextButton, which gates the next button. A
 * submission goes through CashdeskApi to handleBindResult, which can open the next bind-card
 * activity and close this one; each verification result is reported as a tracking event.
 */
package app.bindcard.activate;

import app.pay.bindcard.BindCardRouter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardWelcomeBackActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindPhoneActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawAgreementActivity;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayObservableStateScrollView;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.ss.android.tutoring.R;

import app.cashier.BaseNetworkFragment;
import app.cashier.BindStep;
import app.network.callback.JsonCallback;
import app.bindcard.request.CashdeskApi;
import app.bank.input.AgreementView;
import app.bank.input.CardInputView;
import app.bank.input.CardMobileInputView;
import app.pay.request.AgreementItem;
import app.pay.request.BalanceInfo;
import pay.bindcard.model.ApiResponse;
import pay.bindcard.model.MobileVerifyResponse;
import pay.bindcard.model.UrlParamsResponse;
import pay.bindcard.activity.BaseBindCardActivity;
import cashier.flow.CashierUtils;
import cashier.flow.KeyboardHelper;
import cashier.flow.ViewUtils;
import app.device.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定银行卡手机号页面
 */
public class BindPhoneFragment extends BaseNetworkFragment implements View.OnClickListener {

    /**
     * Created in initData. onDestroy calls cancelAll on it to drop any pending requests.
     */
    public CashdeskApi presenter;

    /**
     * Launch parameters read from the activity intent. They are forwarded unchanged to whichever
     * activity comes next, and stay null when the intent lacks them.
     */
    public UrlParamsResponse bindParams;
    /**
     * Number supplied by the caller. A non-empty value selects the authorise-dialog flow; it is
     * reset to "" when the user chooses to type a number instead, which also flips tracking values
     * to manual.
     */
    public String newPhoneNum = "";
    /**
     * Typed number with spaces stripped. Only PhoneTextWatcher writes it, so it stays null until
     * the user types in the phone field.
     */
    public String phoneNumber;

    public TTCJPayObservableStateScrollView scrollView;
    public LinearLayout rootView;
    public TTCJPayCustomButton nextButton;
    public RelativeLayout phoneContainer;
    public RelativeLayout smsContainer;
    public CardMobileInputView phoneInput;
    public CardInputView smsInput;

    public LinearLayout agreementContainer;
    public AgreementView agreement;

    public TextView smsCodeView;
    public TTCJPayKeyboardView keyboardView;

    public ImageView loadingView;

    public TextView subtitleView;

    public FrameLayout dialogFrame;
    public ViewStub dialogStub;
    public TTCJPayCustomButton dialogAuthoriseButton;
    public TextView dialogManualView;

    public ImageView dialogCloseView;

    public TextView manualPhoneView;

    /**
     * Created on the first loading display and reused on every later one.
     */
    public RotateAnimation loadingAnimation;

    /**
     * Filled once by getAgreements and then shared with the agreement view and the agreement page.
     */
    public ArrayList<AgreementItem> agreements;
    /**
     * Last result of updateNextButton. onClick submits only while this is true.
     */
    public boolean nextEnabled;
    /** 手机号是否已经上报过输入事件，防止重复上报 */
    public boolean phoneInputTracked = false;

    /**
     * One helper is shared by the phone and SMS inputs, so both fields drive the same custom
     * keyboard view.
     */
    public KeyboardHelper keyboardHelper;

    /** 短信验证码 60 秒倒计时，结束后恢复可点击 */
    public CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onFinish() {
            setSmsCodeEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The seconds shown are millisUntilFinished / 1000, so 45300 ms displays 45, appended
            // to the get-code label.
            smsCodeView.setText(String.format("%s%s",
                    getString(R.string.tt_cj_pay_get_sms_verification_code),
                    getString(R.string.tt_cj_pay_sms_code_count_down_time,
                            String.valueOf(millisUntilFinished / 1000L))));
        }
    };

    /**
     * 手机号的安全键盘隐藏
     */
    public boolean hideKeyboard() {
        // Both fields lose focus before the keyboard is hidden. The return value is whatever
        // hideKeyboardView reports.
        phoneInput.inputEdit.clearFocus();
        smsInput.inputEdit.clearFocus();
        return KeyboardHelper.hideKeyboardView(context, keyboardView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_bind_phone;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // presenter is null until initData has run.
        if (presenter != null) {
            presenter.cancelAll();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the timer makes requestSmsCode skip any request made after destruction,
            // because it checks the timer first.
            countDownTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // phoneInput and smsInput are created only in setupViews, and only while an activity is
        // attached, so either can still be null here.
        if (phoneInput != null) {
            KeyboardHelper.disableSoftInput(getActivity(), phoneInput.inputEdit);
        }
        if (smsInput != null) {
            KeyboardHelper.disableSoftInput(getActivity(), smsInput.inputEdit);
        }
    }

    @Override
    public void initData() {
        presenter = new CashdeskApi();
        newPhoneNum = getStringParam("param_new_phone_num");
        // The serialized params are read only when the launching intent carries "param_ul_params";
        // otherwise bindParams keeps its earlier value.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().hasExtra("param_ul_params")) {
            bindParams = (UrlParamsResponse) getSerializableParam("param_ul_params");
            if (bindParams != null) {
                BalanceInfo bindCardInfo = bindParams.bindCardInfo;
            }
        }
    }

    /**
     * Sends the typed SMS code together with phoneNumber, which is set only by typing into the
     * phone field. Without a network connection a toast is shown and loading is cleared.
     */
    public final void submitPhone() {
        if (ViewUtils.isNetworkAvailable(getContext())) {
            // Success and error both go to handleBindResult, which branches on the response code,
            // not on which callback fired.
            JsonCallback bindCallBack = new JsonCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    handleBindResult(json);
                }

                @Override
                public void onError(JSONObject json) {
                    handleBindResult(json);
                }
            };
            if (presenter != null) {
                presenter.repairMobile(getActivity(), smsInput.getInputText(), phoneNumber, bindCallBack);
            }
        } else {
            setLoading(false);
            ViewUtils.showToast(getActivity(), getString(R.string.tt_cj_pay_network_error));
        }
    }

    /**
     * Asks the server for a code and, without waiting for the reply, disables the get-code label
     * and starts the 60-second countdown. Nothing happens once countDownTimer has been nulled in
     * onDestroy. When offline, only a toast is shown and the label stays as it was.
     */
    public void requestSmsCode(String phoneNum) {
        if (ViewUtils.isNetworkAvailable(getContext())) {
            // Both callback paths share handleSmsResult, so the countdown keeps running even when
            // sending fails.
            JsonCallback smsCallBack = new JsonCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    handleSmsResult(json);
                }

                @Override
                public void onError(JSONObject json) {
                    handleSmsResult(json);
                }
            };
            if (presenter != null && countDownTimer != null) {
                presenter.userVerify(getActivity(), phoneNum, smsCallBack);

                setSmsCodeEnabled(false);
                countDownTimer.start();
            }
        } else {
            ViewUtils.showToast(getActivity(), getString(R.string.tt_cj_pay_network_error));
        }
    }

    /**
     * Enabled shows the clickable black label. Disabled shows the gray base label, which onTick
     * then overwrites every second with the countdown text.
     */
    public void setSmsCodeEnabled(boolean enabled) {
        if (enabled) {
            smsCodeView.setClickable(true);
            smsCodeView.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_black));
            smsCodeView.setText(R.string.tt_cj_pay_get_sms_verification_code_enable);
        } else {
            smsCodeView.setClickable(false);
            smsCodeView.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_gray_202));
            smsCodeView.setText(R.string.tt_cj_pay_get_sms_verification_code);
        }
    }

    public void updateNextButton() {
        // The button needs a non-empty SMS code plus either a typed or a passed-in number. For
        // example, code "123456" with newPhoneNum set and nothing typed enables it; an empty code
        // never does.
        if (TextUtils.isEmpty(smsInput.getInputText()) || (TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(newPhoneNum))) {
            nextEnabled = false;
        } else {
            nextEnabled = true;
        }
        nextButton.setEnabled(nextEnabled);
    }

    /**
     * Builds the two agreement items on the first call and returns the same list after that. The
     * service agreement is marked checked, and the privacy item keeps its default.
     */
    public ArrayList<AgreementItem> getAgreements() {
        if (agreements == null) {
            agreements = new ArrayList<>();

            AgreementItem agreement1 = new AgreementItem();
            agreement1.title = getString(R.string.tt_cj_pay_add_new_bank_card_agreement_service);
            agreement1.url = "https://tp-pay.example/activity/protocol/hzAccount";
            agreement1.checked = true;

            AgreementItem agreement2 = new AgreementItem();
            agreement2.title = getString(R.string.tt_cj_pay_add_new_bank_card_agreement_privacy);
            agreement2.url = "https://tp-pay.example/activity/protocol/privacy";

            agreements.add(agreement1);
            agreements.add(agreement2);
        }

        return agreements;
    }

    public void openAgreementPage(boolean isAuto) {
        if (getActivity() != null) {
            int agreementType;
            boolean isCheck;

            // With more than one agreement, which holds for the two-item list built by
            // getAgreements, type 0 is sent unchecked. With a single agreement, type 1 is sent and
            // the checked state follows isAuto.
            if (getAgreements().size() > 1) {
                agreementType = 0;
                isCheck = false;
            } else {
                isCheck = isAuto;
                agreementType = 1;
            }

            // Request code 1000 is matched in onActivityResult, which ticks the agreement and
            // submits.
            startActivityForResult(WithdrawAgreementActivity.createIntent(getActivity(), agreementType,
                    getAgreements(), isAuto, isCheck, true, !isAuto, BindStep.BIND_PHONE), 1000, null);
            CashierUtils.playAgreementAnimation(getActivity());
        }
    }

    public final void setLoading(boolean isLoading) {
        try {
            // While loading, the spinner replaces the button text. Clearing the loading state
            // cancels the animation and restores the "agree and continue" text.
            if (isLoading) {
                loadingView.setVisibility(View.VISIBLE);
                nextButton.setText("");
                if (loadingAnimation == null) {
                    loadingAnimation = DeviceUtils.createRotateAnimation(500L, 360.0F);
                }
                loadingView.startAnimation(loadingAnimation);
            } else {
                if (loadingAnimation != null) {
                    loadingAnimation.cancel();
                }
                loadingView.setVisibility(View.GONE);
                nextButton.setText(getString(R.string.tt_cj_pay_pay_agree_protocol_and_continue));
                loadingView.clearAnimation();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loading is cleared first on every reply. "CD0000" opens the first card step with bindParams
     * and finishes this activity. "CD1819" opens the welcome-back screen and finishes the host
     * later. Any other code shows the server message, or a generic empty-data toast when there is
     * none. Only the first branch reports result "0".
     */
    public void handleBindResult(JSONObject json) {
        setLoading(false);

        // Success and error JSON are parsed the same way into a code and a message.
        ApiResponse resp = new MobileVerifyResponse(json);
        HashMap<String, String> params = new HashMap<String, String>();
        if (TextUtils.equals(resp.code, "CD0000")) {
            params.put("result", "0");
            if (getActivity() != null) {
                getActivity().startActivity(BindCardFirstStepActivity.newIntent(getActivity(), bindParams));
                CashierUtils.playOpenAnimation(getActivity());
                getActivity().finish();
            }
        } else if (TextUtils.equals("CD1819", resp.code)) {
            //老用户
            if (getActivity() != null) {
                params.put("result", "1");
                startActivity(BindCardWelcomeBackActivity.newIntent(getActivity(), bindParams), null);
                CashierUtils.playOpenAnimation((Activity) getContext());
                getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);

                // After 500 ms the host is finished with its exit animation skipped, but only if
                // it is still a BaseBindCardActivity that is not already finishing.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && getActivity() instanceof BaseBindCardActivity) {
                            BaseBindCardActivity baseBindCardActivity = (BaseBindCardActivity) getActivity();
                            if (!baseBindCardActivity.isFinishing()) {
                                baseBindCardActivity.setSkipExitAnim(true);
                                baseBindCardActivity.finish();
                            }
                        }
                    }
                }, 500);
            }
        } else {
            params.put("result", "1");
            if (!TextUtils.isEmpty(resp.msg)) {
                ViewUtils.showToast(getActivity(), resp.msg);
            } else {
                ViewUtils.showToast(getActivity(), getString(R.string.tt_cj_pay_data_empty));
            }
        }

        // Reported on every path. The map is empty when the "CD1819" branch ran without an
        // attached activity.
        BindCardRouter.reportWithdrawEvent(getContext(), "wallet_add_phone_page_verify_message_result", params);
    }

    /**
     * A reply other than "CD0000" that has no message shows nothing at all.
     */
    public void handleSmsResult(JSONObject json) {
        ApiResponse resp = new MobileVerifyResponse(json);
        if (TextUtils.equals(resp.code, "CD0000")) {
            ViewUtils.showToast(getActivity(), "验证码已发送");
        } else {
            if (!TextUtils.isEmpty(resp.msg)) {
                ViewUtils.showToast(getActivity(), resp.msg);
            }
        }
    }

    @Override
    public void initViews(View mainView) {
        scrollView = (TTCJPayObservableStateScrollView) mainView.findViewById(R.id.scroll_view);
        rootView = (LinearLayout) mainView.findViewById(R.id.layout_root_view);
        nextButton = (TTCJPayCustomButton) mainView.findViewById(R.id.tv_next_step);
        phoneContainer = (RelativeLayout) mainView.findViewById(R.id.ll_phone_container);
        smsContainer = (RelativeLayout) mainView.findViewById(R.id.ll_sms_code_container);
        // The get-code label is looked up inside the SMS container, not the whole layout.
        smsCodeView = (TextView) smsContainer.findViewById(R.id.tv_right_label);
        agreementContainer = (LinearLayout) mainView.findViewById(R.id.ll_agreement_container);
        keyboardView = (TTCJPayKeyboardView) mainView.findViewById(R.id.tt_cj_pay_keyboard_view);
        loadingView = (ImageView) mainView.findViewById(R.id.iv_loading);

        TextView title = (TextView) mainView.findViewById(R.id.tv_title);
        subtitleView = (TextView) mainView.findViewById(R.id.tv_sub_title);
        // The stub is inflated in setupViews only in the authorise flow, so the dialog's own views
        // are looked up there instead of here.
        dialogStub = (ViewStub) mainView.findViewById(R.id.view_stub_dialog);
        manualPhoneView = (TextView) mainView.findViewById(R.id.tv_phone_manual);
    }

    @Override
    public void setupViews(final View mainView, Bundle savedInstanceState) {
        if (getActivity() != null) {
            keyboardHelper = new KeyboardHelper(true, keyboardView);
            phoneInput = new CardMobileInputView(phoneContainer, keyboardHelper);

            // The phone field gets a hint and a label but no right-hand action text, unlike the
            // SMS field.
            phoneInput.bindBankInfo(new CardInputView.BankInfo(getString(R.string.tt_cj_pay_input_phone_num_pls), getString(R.string.tt_cj_pay_phone_num)));
            phoneInput.inputEdit.addTextChangedListener(new PhoneTextWatcher(BindPhoneFragment.this));
        }

        if (getActivity() != null) {
            if (keyboardHelper == null) {
                keyboardHelper = new KeyboardHelper(true, keyboardView);
            }
            smsInput = new CardInputView(smsContainer, keyboardHelper);
            smsInput.smsListener = new SmsInputListener(BindPhoneFragment.this);

            smsInput.bindBankInfo(new CardInputView.BankInfo(getString(R.string.tt_cj_pay_input_sms_code_pls), getString(R.string.tt_cj_pay_sms_verification_code_tip), getString(R.string.tt_cj_pay_get_sms_verification_code_enable)));
            final TTCJPayPasteAwareEditText smsEdit = smsInput.inputEdit;

            // SMS codes are capped at six characters.
            smsEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            smsInput.inputValidator = new NonNumericValidator(BindPhoneFragment.this);
            smsEdit.setOnPasteListener(new MobilePasteListener(BindPhoneFragment.this, smsEdit));
            smsEdit.addTextChangedListener(new SmsTextWatcher(BindPhoneFragment.this));
            smsInput.focusListener = new MobileFocusListener(BindPhoneFragment.this);
        }

        // The agreement view shows the same list that getAgreements caches, and reports toggles
        // and link taps to an AgreementListener.
        agreement = new AgreementView(agreementContainer, getAgreements(), getString(R.string.tt_cj_pay_pay_read_protocol), true);
        agreement.actionListener = new AgreementListener(BindPhoneFragment.this);

        // An empty newPhoneNum means manual entry: the phone field is shown and focused, and the
        // dialog stub is never inflated. Otherwise the phone field is hidden and the dialog asks
        // the user to authorise the passed-in number.
        if (TextUtils.isEmpty(newPhoneNum)) {
            phoneInput.view.setVisibility(View.VISIBLE);
            subtitleView.setText(R.string.tt_cj_pay_bind_phone_self_info);
            manualPhoneView.setVisibility(View.GONE);
            focusInputDelayed(phoneInput.inputEdit);
            smsCodeView.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_black));
            // buildTrackParams("1", "source", false) ignores the tab name and maps "source" to "1"
            // because newPhoneNum is empty, giving {source: "1"}.
            BindCardRouter.reportWithdrawEvent(getContext(), "wallet_add_phone_page_imp", buildTrackParams("1", "source", false));
        } else {
            phoneInput.view.setVisibility(View.GONE);

            String phoneHint = getString(R.string.tt_cj_pay_bind_phone_info, newPhoneNum);
            // The colored span runs from the first space in the formatted hint to the end of the
            // hint.
            subtitleView.setText(DeviceUtils.createColorSpan(phoneHint, phoneHint.indexOf(" "), phoneHint.length()));

            if (dialogStub != null) {
                // Making the stub visible inflates it, so the findViewById calls below must come
                // after this.
                dialogStub.setVisibility(View.VISIBLE);
            }
            dialogFrame = (FrameLayout) mainView.findViewById(R.id.root_view_dialog);
            dialogAuthoriseButton = (TTCJPayCustomButton) mainView.findViewById(R.id.tv_dialog_authorise);
            dialogManualView = (TextView) mainView.findViewById(R.id.tv_dialog_phone_manual);
            dialogCloseView = (ImageView) mainView.findViewById(R.id.iv_dialog_close);

            dialogAuthoriseButton.setEnabled(true);
            dialogAuthoriseButton.setOnClickListener(this);
            dialogCloseView.setOnClickListener(this);
            dialogManualView.setOnClickListener(this);
            dialogFrame.setOnClickListener(this);

            BindCardRouter.reportWithdrawEvent((Context) getActivity(), "wallet_add_phone_page_authorize_imp", (Map) null);

            manualPhoneView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Waits 300 ms on rootView's queue, then focuses inputEdit and shows the custom keyboard. It
     * does nothing if the activity is gone or finishing by then.
     */
    public final void focusInputDelayed(final EditText inputEdit) {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                inputEdit.requestFocus();
                if (keyboardHelper != null) {
                    keyboardHelper.showKeyboardView(getContext(), inputEdit);
                }
            }
        }, 300);
    }

    @Override
    public void bindListeners(View mainView) {
        manualPhoneView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
        scrollView.setOnScrollListener(new TTCJPayObservableStateScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(TTCJPayObservableStateScrollView scrollView, int newState) {

            }

            @Override
            public void onScroll(TTCJPayObservableStateScrollView scrollView, boolean scrolledDown, int x, int y, int oldX, int oldY) {
                // When a scroll hides the keyboard with animation, hideKeyboard also clears focus
                // from both fields.
                if (KeyboardHelper.hideKeyboardViewAnimated(context, keyboardView, null)) {
                    hideKeyboard();
                }
            }
        });
    }

    /**
     * tabName is stored under "tab_name" only when hasTabName is true. A non-empty typeKey maps to
     * "1" for manual entry and "0" when a number was passed in. For example, ("0", "type", true)
     * with newPhoneNum set gives {tab_name: "0", type: "0"}.
     */
    public final HashMap<String, String> buildTrackParams(String tabName, String typeKey, boolean hasTabName) {
        HashMap<String, String> params = new HashMap<>();
        if (hasTabName) {
            params.put("tab_name", tabName);
        }
        if (!TextUtils.isEmpty(typeKey)) {
            params.put(typeKey, TextUtils.isEmpty(newPhoneNum) ? "1" : "0");
        }
        return params;
    }

    @Override
    public void onClick(View v) {
        // The click is handled only when ViewUtils.isFastClick() returns true; otherwise it is
        // dropped.
        if (!ViewUtils.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.tv_next_step) {
            hideKeyboard();
            // With the box unchecked, the agreement page opens instead. Accepting it comes back
            // through onActivityResult, which ticks the box and submits.
            if (!agreement.isAgreementChecked()) {
                openAgreementPage(true);
            } else {
                // When nextEnabled is false, the tap is ignored without any message.
                if (nextEnabled) {
                    setLoading(true);
                    submitPhone();
                    BindCardRouter.reportWithdrawEvent(getContext(), "wallet_add_phone_page_click", buildTrackParams("0", "type", true));
                }
            }

        } else if (v.getId() == R.id.tv_dialog_authorise) {
            // The authorise path hides the dialog, focuses the SMS field after 300 ms and requests
            // a code at once. Its tracking uses type "0", because newPhoneNum is still set at this
            // point.
            dialogFrame.setVisibility(View.GONE);

            focusInputDelayed(smsInput.inputEdit);
            requestSmsCode("");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("button_name", "1");
            BindCardRouter.reportWithdrawEvent(getContext(), "wallet_add_phone_page_getmessage_click", params);
            BindCardRouter.reportWithdrawEvent(getContext(), "wallet_add_phone_page_authorize_click", buildTrackParams("0", "type", true));
            BindCardRouter.reportWithdrawEvent(getContext(), "wallet_add_phone_page_imp", buildTrackParams("0", "source", false));
        } else if (v.getId() == R.id.tv_dialog_phone_manual || v.getId() == R.id.iv_dialog_close) {
            // Clearing newPhoneNum switches the screen to manual entry. From now on
            // updateNextButton needs a typed number, and buildTrackParams reports "1".
            newPhoneNum = "";

            phoneInput.view.setVisibility(View.VISIBLE);
            smsCodeView.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_black));
            dialogFrame.setVisibility(View.GONE);
            manualPhoneView.setVisibility(View.GONE);
            focusInputDelayed(phoneInput.inputEdit);
            subtitleView.setText(R.string.tt_cj_pay_bind_phone_self_info);
            BindCardRouter.reportWithdrawEvent(getContext(), "wallet_add_phone_page_authorize_click", buildTrackParams("1", "type", true));
            BindCardRouter.reportWithdrawEvent(getContext(), "wallet_add_phone_page_imp", buildTrackParams("1", "source", false));
        } else if (v.getId() == R.id.layout_root_view) {
            // A tap on the page background only hides the keyboard.
            hideKeyboard();
        } else if (v.getId() == R.id.tv_phone_manual) {
            if (getActivity() != null) {
                // Opens a new phone screen with bindParams and an empty string, then finishes this
                // host after 500 ms under the same conditions as handleBindResult.
                startActivity(BindPhoneActivity.newIntent(getActivity(), bindParams, ""), null);
                CashierUtils.playOpenAnimation((Activity) getContext());
                getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                BindCardRouter.reportWithdrawEvent(getContext(), "wallet_add_phone_page_phonenumber_change_click", (Map) null);
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && getActivity() instanceof BaseBindCardActivity) {
                            BaseBindCardActivity baseBindCardActivity = (BaseBindCardActivity) getActivity();
                            if (!baseBindCardActivity.isFinishing()) {
                                baseBindCardActivity.setSkipExitAnim(true);
                                baseBindCardActivity.finish();
                            }
                        }
                    }
                }, 500);
            }
        } else {
            v.getId();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1000) {
            // Request 1000 is the agreement page. Accepting it ticks the box and submits directly,
            // without the nextEnabled check or the loading state that onClick applies.
            agreement.checkAgreement();
            submitPhone();
        }
    }

}
