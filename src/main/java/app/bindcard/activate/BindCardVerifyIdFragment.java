/*
 * Collects the cardholder name, identity number and bank-reserved mobile number for a bank card
 * that the host activity's intent supplies, then submits them and opens the verification-code
 * screen on success. initData reads the intent extras and builds the agreement list, initViews
 * looks up the views, bindListeners wires the keyboard and scroll behaviour, and setupViews builds
 * the input wrappers, formatting watchers and agreement view. setupViews uses agreementList from
 * initData and the views from initViews, so both must run before it. Picking an ID type returns
 * through onActivityResult, which switches cardRegion, currentFormat and the single attached ID
 * watcher together. Accepting the agreement page returns through the same method and starts
 * submitBindCard, whose response handler either starts the next activity or shows an error dialog.
 */
package app.bindcard.activate;

import app.pay.bindcard.InputRules;
import app.pay.bindcard.BindCardRouter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawAgreementActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayObservableStateScrollView;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.common.util.StringUtils;
import app.cashier.BaseNetworkFragment;
import app.cashier.BindStep;
import app.ui.verify.CenteredDialog;
import app.pay.request.AgreementItem;
import app.pay.request.BalanceInfo;
import app.pay.request.BindCardRequest;
import app.pay.request.DialogParams;
import app.network.callback.JsonCallback;
import pay.bindcard.model.BindCardResponse;
import pay.bindcard.model.UrlParamsResponse;
import app.bindcard.request.CashdeskApi;
import app.bank.input.AgreementView;
import app.bank.input.CardInputView;
import app.bank.input.CardMobileInputView;
import app.pay.bindcard.ChineseNameValidator;
import app.pay.bindcard.DigitsValidator;
import app.pay.bindcard.HkMacauIdValidator;
import app.pay.bindcard.IdNumberValidator;
import app.pay.bindcard.SimpleCallback;
import cashier.flow.CashierUtils;
import cashier.flow.KeyboardHelper;
import cashier.flow.ViewUtils;
import app.device.DeviceUtils;

public class BindCardVerifyIdFragment
        extends BaseNetworkFragment {

    /**
     * Read from the "param_user_info" param in initData. Its needIdentify flag decides whether the
     * name and ID fields are validated, sent and shown in full.
     */
    public BalanceInfo userInfo = null;
    public ImageView backIcon;
    public TextView cardTypeText;
    public TTCJPayCustomButton nextButton;
    public RelativeLayout rootLayout;
    public FrameLayout rootFrame;
    public RelativeLayout idSelectorLayout;
    public RelativeLayout nameContainer;
    public RelativeLayout idContainer;
    public RelativeLayout mobileContainer;
    public LinearLayout agreementContainer;
    public AgreementView agreementView;
    public TTCJPayObservableStateScrollView scrollView;
    public CardInputView nameInput;
    public CardInputView idCardInput;
    public CardMobileInputView mobileInput;
    public TextView idTypeText;
    public ProgressBar loadingView;
    public TTCJPayKeyboardView keyboardView;
    public TextView labelText;
    public TextView safetyHintText;
    /**
     * Made visible while the custom keyboard is up, unless identity is required, so the form has
     * room to scroll above the keyboard.
     */
    public View fakeKeyboardPlaceholder;
    /**
     * Holds the last dialog built by showCommonDialog. Its button listeners dismiss the dialog
     * through this field, so it must be set before any button can be tapped.
     */
    public CenteredDialog dialog;
    public CashdeskApi presenter;
    /**
     * The list actually displayed and passed to the agreement page. It is either a copy of
     * agreements or the built-in defaults from initData.
     */
    public ArrayList<AgreementItem> agreementList;
    /**
     * Raw list from the "param_bank_agreements" extra. It may be null or empty, and in both cases
     * defaults are used instead.
     */
    public ArrayList<AgreementItem> agreements;
    /**
     * Resolved in initData from an intent extra or a data URI query parameter. It selects the
     * reset-password hint text and is passed on to the next activity.
     */
    public boolean fromResetPassword = false;
    /**
     * Mirrors the enabled state that updateNextButton last gave the next button.
     */
    public boolean nextEnabled;
    /**
     * Subtracted from the current time in handleBindResponse to report loading_time.
     */
    public long startTime;

    /**
     * Returns true only when userInfo exists and its needIdentify equals "1". When true, name and
     * ID are skipped in validation and in the request, and the ID type selector is hidden.
     */
    public boolean isIdentifyRequired() {
        if (userInfo == null) {
            return false;
        } else {
            return userInfo.needIdentify.equals("1");
        }
    }
    /**
     * Set in initData when the card's lower-cased bank name is "cmb_debit" or "cmb_credit". When
     * no agreements are passed in, this adds one extra default agreement.
     */
    public boolean isCmbCard = false;

    /**
     * Disables the system soft input on the mobile field, then hides the custom keyboard and
     * clears focus from every field.
     */
    public void hideKeyboardPanel() {
        KeyboardHelper.disableSoftInput(context, mobileInput.inputEdit);
        tryHideKeyboard();
    }

    /**
     * Loading state is derived from the progress bar's visibility, so setLoading is the only place
     * that changes it.
     */
    public boolean isLoading() {
        return loadingView.getVisibility() == View.VISIBLE;
    }

    /**
     * One validator per ID region. currentFormat points at whichever matches cardRegion and is
     * swapped together with the attached watcher.
     */
    public CardInputView.InputValidator mainlandFormat = new IdNumberValidator();
    public CardInputView.InputValidator capsFormat = new HkMacauIdValidator();
    public CardInputView.InputValidator plainFormat = new DigitsValidator();
    public CardInputView.InputValidator currentFormat = mainlandFormat;
    /**
     * Built once in setupViews. At any time only one of the three is attached to the ID field, and
     * the other two are removed first.
     */
    public TextWatcher idCardWatcher;
    public TextWatcher capsWatcher;
    public TextWatcher plainWatcher;
    /**
     * Starts as mainland. It changes only in onActivityResult, after the user picks another ID
     * type.
     */
    public BindCardRequest.CardRegion cardRegion = BindCardRequest.CardRegion.MAINLAND;
    /**
     * When the custom keyboard appears and identity is not preset, the placeholder is shown and
     * the form scrolls down so the fields stay visible. Any other change removes the placeholder.
     */
    public KeyboardHelper.VisibilityListener keyboardVisibilityListener =
            new KeyboardHelper.VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {
                    if (visible && !isIdentifyRequired()) {
                        fakeKeyboardPlaceholder.setVisibility(View.VISIBLE);
                        animateScrollDown();
                    } else {
                        fakeKeyboardPlaceholder.setVisibility(View.GONE);
                    }
                }
            };

    /**
     * Reads the card, user, reset-password flag and agreement extras, then builds agreementList.
     * It must run before setupViews, which reads both agreementList and userInfo.
     */
    @Override
    public void initData() {
        if (getActivity() != null) {
            BindCardResponse cardInfo = (BindCardResponse)getActivity()
                    .getIntent()
                    .getSerializableExtra("param_bank_card_info");
            if (cardInfo != null) {
                // A card extra without a bank name would throw here, because toLowerCase is called
                // on it directly.
                if (cardInfo.bankName.toLowerCase().equals("cmb_debit") ||
                        cardInfo.bankName.toLowerCase().equals("cmb_credit")) {
                    isCmbCard = true;
                }
            }
        }
        presenter = new CashdeskApi();
        // An explicit boolean extra takes precedence. Otherwise the data URI's query parameter is
        // read, and any parsing exception leaves the flag false.
        boolean flag = false;
        if (getActivity().getIntent() != null) {
            if (getActivity().getIntent().hasExtra("param_is_from_reset_password")) {
                flag = getActivity().getIntent().getBooleanExtra("param_is_from_reset_password", flag);
            } else if (getActivity().getIntent().getData() != null) {
                try {
                    flag = getActivity().getIntent().getData().getBooleanQueryParameter("param_is_from_reset_password", flag);
                } catch (Exception e) {

                }
            }
        }
        fromResetPassword = flag;
        userInfo = (BalanceInfo)getSerializableParam("param_user_info");
        if (getActivity() != null && getActivity().getIntent() != null) {
            agreements = (ArrayList<AgreementItem>) getActivity().getIntent().getSerializableExtra("param_bank_agreements");
        }

        // Builds a fresh list so later changes to agreementList do not touch the list taken from
        // the intent.
        ArrayList<AgreementItem> list = new ArrayList<>();
        if (agreements != null && !agreements.isEmpty()) {
            list.addAll(agreements);
        } else {
            // Default agreements when none were passed in
            AgreementItem serviceAgreement = new AgreementItem();
            serviceAgreement.title = getString(R.string.tt_cj_pay_add_new_bank_card_agreement_service);
            serviceAgreement.url = "https://wallet.example/activity/protocol/hzAccount";
            // Of the defaults, only the service agreement starts out checked.
            serviceAgreement.checked = true;
            AgreementItem privacyAgreement = new AgreementItem();
            privacyAgreement.title = getString(R.string.tt_cj_pay_add_new_bank_card_agreement_privacy);
            privacyAgreement.url = "https://wallet.example/activity/protocol/privacy";
            AgreementItem cmbAgreement = new AgreementItem();
            cmbAgreement.title = getString(R.string.tt_cj_pay_add_new_bank_card_agreement_cmb);
            cmbAgreement.url = "https://wallet.example/activity/protocol/CMB";
            AgreementItem instantPayAgreement = new AgreementItem();
            instantPayAgreement.title = getString(R.string.tt_cj_pay_add_new_bank_card_agreement_instant_pay);
            instantPayAgreement.url = "https://wallet.example/activity/protocol/quickpay";
            // Service and privacy are left out when identity is required. For example, with
            // identity required and a card that does not match the two bank names, the list holds
            // only the instant-pay agreement, which openAgreement then treats as a single item.
            if (!isIdentifyRequired()) {
                list.add(serviceAgreement);
                list.add(privacyAgreement);
            }
            if (isCmbCard) {
                list.add(cmbAgreement);
            }
            list.add(instantPayAgreement);
        }
        agreementList = list;
    }

    /**
     * The position is "1", "0" or "2", depending on which dialog button listener in
     * showCommonDialog fired.
     */
    public void reportErrorClick(String position) {
        Map<String, String> map = new HashMap<>();
        map.put("button_name", position);
        BindCardRouter.reportWithdrawEvent(getContext(), "wallet_addbcard_page_error_click", map);
    }

    /**
     * Sends the common needIdentify/haspass params plus the given type under the info-check event.
     */
    public void reportInfoCheck(String type) {
        Map<String, String> map = this.buildCommonParams();
        map.put("type", type);
        BindCardRouter.reportWithdrawEvent(getContext(), "wallet_addbcard_page_info_check", map);
    }

    /**
     * Dereferences userInfo.pwdStatus, so userInfo must be non-null whenever this is called.
     * needIdentify is written as "0" when isIdentifyRequired is true and "1" otherwise, and
     * haspass is "0" only when pwdStatus is "0".
     */
    public final Map<String, String> buildCommonParams() {
        Map<String, String> map = new HashMap<>();
        map.put("needIdentify", isIdentifyRequired() ? "0" : "1");
        map.put("haspass", userInfo.pwdStatus.equals("0") ? "0" : "1");
        return map;
    }

    @Override
    public void bindListeners(View view) {
        backIcon.setOnClickListener(new FinishVerifyIdClickListener(this));
        // A tap on empty space in the root layout dismisses the keyboard and drops focus.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardPanel();
            }
        });
        keyboardView.switchToDoneKeyboard();
        keyboardView.setOnDoneListener(new TTCJPayKeyboardView.OnDoneListener() {
            @Override
            public void onDone() {
                tryHideKeyboard();
            }
        });
        // Any scroll hides the custom keyboard. When that hide actually starts an animation,
        // tryHideKeyboard also clears focus and notifies the visibility listener.
        scrollView.setOnScrollListener(new TTCJPayObservableStateScrollView.OnScrollListener() {
            @Override
            public void onScroll(
                    TTCJPayObservableStateScrollView scrollView,
                    boolean pinnedTop,
                    int l,
                    int t,
                    int oldl,
                    int oldt) {
                if (KeyboardHelper.hideKeyboardViewAnimated(context, keyboardView, keyboardVisibilityListener)) {
                    tryHideKeyboard();
                }
            }

            @Override
            public void onScrollStateChanged(
                    TTCJPayObservableStateScrollView scrollView,
                    int newState) {}
        });
    }

    /**
     * Applies the same focusable state to all three edit fields. setLoading uses it to lock input
     * while a request is in flight.
     */
    public final void setInputFocusable(boolean focusable) {
        nameInput.inputEdit.setFocusable(focusable);
        nameInput.inputEdit.setFocusableInTouchMode(focusable);
        idCardInput.inputEdit.setFocusable(focusable);
        idCardInput.inputEdit.setFocusableInTouchMode(focusable);
        mobileInput.inputEdit.setFocusable(focusable);
        mobileInput.inputEdit.setFocusableInTouchMode(focusable);
    }

    /**
     * With strictLength set, the mainland length must be exactly 17 or 20. Otherwise any length of
     * 17 or more passes. For example, 18 characters pass the loose check but fail the strict one.
     * Hong Kong/Macau needs at least 9 and Taiwan at least 8, and only the clause for the current
     * cardRegion can be true.
     */
    public boolean isIdLengthValid(boolean strictLength) {
        int length = idCardInput.inputEdit.length();
        boolean validMainland = (cardRegion == BindCardRequest.CardRegion.MAINLAND
                && (strictLength ? length == 20 || length == 17 : length >= 17));
        boolean validHkMacau = cardRegion == BindCardRequest.CardRegion.HK_MACAU
                && length >= 9;
        boolean validTaiwan = cardRegion == BindCardRequest.CardRegion.TAIWAN
                && length >= 8;
        return validMainland || validHkMacau || validTaiwan;
    }

    /**
     * Uses the loose ID length check. When identity is required, the name and ID checks are forced
     * to pass, and only the ID error flag and the mobile field decide the result.
     */
    public void updateNextButton() {
        boolean validIdLength = isIdLengthValid(false);
        boolean hasName = nameInput.inputEdit.length() != 0;
        if (isIdentifyRequired()) {
            validIdLength = true;
            hasName = true;
        }
        // The mobile field must hold exactly 13 characters as they appear in the edit text and
        // show no error. The button stays visible in both branches, and only its enabled state
        // changes.
        if (!validIdLength || !hasName || idCardInput.errorShown
                || mobileInput == null
                || mobileInput.inputEdit.length() != 13
                || mobileInput.errorShown) {
            nextEnabled = false;
            nextButton.setEnabled(false);
            nextButton.setVisibility(View.VISIBLE);
            return;
        }
        nextEnabled = true;
        nextButton.setEnabled(true);
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Passed to all three ID watchers, so every change to the ID field refreshes the next button.
     * It reports the first non-empty ID input once.
     */
    public SimpleCallback inputChangeListener = new SimpleCallback() {
        @Override
        public void onComplete() {
            updateNextButton();
            if (idCardInput.inputEdit.getText().length() != 0) {
                onInputEntered(InputType.ID_CARD);
            }
        }
    };

    /**
     * Restores mainland ID entry. It is called from setupViews and for any region that is not
     * handled by a dedicated case in onActivityResult.
     */
    public final void setMainlandInputMode() {
        KeyboardHelper keyboard =
                new KeyboardHelper(true,
                        keyboardView,
                        true);
        keyboard.toggleListener = keyboardVisibilityListener;
        idCardInput.setKeyboardHelper(keyboard);
        TTCJPayPasteAwareEditText editText = idCardInput.inputEdit;
        // The field is cleared and the watcher is called once on the empty text before being
        // attached, so formatting left over from the previous region does not carry over.
        editText.clearFocus();
        editText.getText().clear();
        currentFormat = mainlandFormat;
        idCardWatcher.afterTextChanged(editText.getText());
        // Caps mainland input at 20 characters, which matches the longest length that
        // isIdLengthValid accepts in strict mode.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        editText.removeTextChangedListener(capsWatcher);
        editText.removeTextChangedListener(plainWatcher);
        editText.addTextChangedListener(idCardWatcher);
        nameInput.disableIconSwitch();
        idCardInput.disableIconSwitch();
        updateNextButton();
    }

    /**
     * With more than one agreement, the page opens with showType 0 and isActivate false. With a
     * single agreement, it uses showType 1 and isActivate mirrors manual. Request code 43 brings
     * the result back to onActivityResult, which then submits the card.
     */
    public void openAgreement(boolean manual) {
        if (getActivity() != null) {
            int showType;
            boolean isActivate;
            if (agreementList.size() > 1) {
                showType = 0;
                isActivate = false;
            } else {
                isActivate = manual;
                showType = 1;
            }
            startActivityForResult(WithdrawAgreementActivity.createIntent(
                    getActivity(),
                    showType,
                    agreementList,
                    manual,
                    isActivate,
                    true,
                    !manual,
                    BindStep.BIND_CARD),
                    43,
                    (Bundle)null);
            CashierUtils.applyActivityAnimation(getActivity());
        }
    }

    /**
     * inputTouchedMap starts with all three types set to false, so the event is sent only on the
     * first entry per type. After that the flag stays true for the life of the fragment.
     */
    public void onInputEntered(InputType type) {
        // Reports only the first input into each field
        if (inputTouchedMap.containsKey(type)) {
            if (!inputTouchedMap.get(type)) {
                Map<String, String> map = buildCommonParams();
                map.put("input_type", type.key);
                if (!isIdentifyRequired()) {
                    // The ID region name is reported only when the user entered ID details
                    // themselves.
                    map.put("type", BindCardRequest.CardRegion.getDisplayName(getContext(), cardRegion));
                }
                BindCardRouter.reportWithdrawEvent(getContext(), "wallet_addbcard_page_input", map);
            }
        }
        inputTouchedMap.put(type, true);
    }

    /**
     * Clears the button label so the spinner is not covered, and locks all fields while loading.
     * It casts the host to BindCardVerifyIDActivity, so the fragment must be hosted by that
     * activity.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
            nextButton.setText("");
            setInputFocusable(false);
            if (getActivity() != null) {
                ((BindCardVerifyIDActivity)getActivity()).setBackPressBlocked(true);
            }
        } else {
            loadingView.setVisibility(View.GONE);
            nextButton.setText(getString(R.string.tt_cj_pay_pay_agree_protocol_and_confirm));
            setInputFocusable(true);
            if (getActivity() != null) {
                ((BindCardVerifyIDActivity)getActivity()).setBackPressBlocked(false);
            }
        }
    }

    /**
     * Each key is sent as the input_type value of the first-input event.
     */
    public enum InputType {
        ID_CARD("idCard"),
        USERNAME("userName"),
        MOBILE("mobile");

        public String key;

        InputType(String key) {
            this.key = key;
        }
    }

    /**
     * Pre-filled with false for every type, which is what makes the containsKey check in
     * onInputEntered pass.
     */
    public Map<InputType, Boolean> inputTouchedMap = new HashMap<InputType, Boolean>() {
        {
            put(InputType.ID_CARD, false);
            put(InputType.USERNAME, false);
            put(InputType.MOBILE, false);
        }
    };

    /**
     * Only looks up views. The name, ID and mobile wrappers are created later in setupViews, so
     * they are null until that runs.
     */
    @Override
    public void initViews(View view) {
        scrollView = view.findViewById(R.id.scroll_view);
        rootLayout = view.findViewById(R.id.layout_root_view);
        rootFrame = view.findViewById(R.id.fl_root);
        backIcon = view.findViewById(R.id.tt_cj_pay_back_view);
        cardTypeText = view.findViewById(R.id.tv_add_bank_card_card_type);
        nextButton = view.findViewById(R.id.tv_next_step);
        idTypeText = view.findViewById(R.id.tv_id_type);
        idSelectorLayout = view.findViewById(R.id.rl_id_selector);
        nameContainer = view.findViewById(R.id.rl_name_container);
        idContainer = view.findViewById(R.id.rl_id_container);
        mobileContainer = view.findViewById(R.id.rl_reserved_mobile_container);
        agreementContainer = view.findViewById(R.id.ll_agreement_container);
        keyboardView = view.findViewById(R.id.tt_cj_pay_keyboard_view);
        fakeKeyboardPlaceholder = view.findViewById(R.id.fake_keyboard_placeholder);
        loadingView = view.findViewById(R.id.iv_loading);
        labelText = view.findViewById(R.id.label_add_bank_card);
        safetyHintText = view.findViewById(R.id.tv_safety_hint);
    }

    /**
     * Type "3" shows only the confirm button, which runs the given listener. The impression is
     * reported with an empty error code and button number "1".
     */
    public void showErrorDialog(String msg, View.OnClickListener listener) {
        DialogParams params = new DialogParams();
        params.message = msg;
        params.dialogType = "3";
        params.confirmText = getString(R.string.tt_cj_pay_add_new_bank_card_error_dialog_acknowledge);
        showCommonDialog(params, listener);
        reportErrorImpression("",params.message,"1");
    }

    /**
     * A non-empty error code produces type "3", showing the server message with a confirm button
     * only. An empty code produces type "2", replacing the message with the fixed wrong-mobile
     * text and offering cancel and change buttons.
     */
    public final void showMobileErrorDialog(String msg, String errorCode) {
        DialogParams params = new DialogParams();
        params.message = msg;
        if (!errorCode.equals("") && !errorCode.equals("")) {
            params.dialogType = "3";
        } else {
            params.dialogType = "2";
            params.message = getString(R.string.tt_cj_pay_add_new_bank_card_error_wrong_mobile);
        }
        params.errorCode = errorCode;
        params.confirmText = getString(R.string.tt_cj_pay_add_new_bank_card_error_dialog_acknowledge);
        params.cancelText = getString(R.string.tt_cj_pay_common_dialog_cancel);
        params.cancelType = 1;
        params.goChangeText = getString(R.string.tt_cj_pay_add_new_bank_card_go_change);
        params.goChangeType = 2;
        this.showCommonDialog(params, null);
        // The reported button count is "2" for the two-button type and "1" otherwise.
        this.reportErrorImpression(errorCode, params.message, !("2").equals(params.dialogType)?"1":"2");
    }

    public final void reportErrorImpression(String code, String desc, String number) {
        Map<String, String> map = StringUtils.buildMap("errorCode", code, "errorDesc", desc);
        map.put("button_number", number);
        BindCardRouter.reportWithdrawEvent(getContext(), "wallet_addbcard_page_error_imp", map);
    }

    /**
     * Returns without showing anything when params is null or the fragment is detached.
     */
    public final void showCommonDialog(DialogParams params, View.OnClickListener listener) {
        if (params == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        String cancelText = params.cancelText;
        String goChangeText = params.goChangeText;
        String confirmText = params.confirmText;
        // An error-code hint line is added only when CashierUtils accepts the code, and it is
        // empty otherwise.
        String errorTips = CashierUtils.hasErrorCode(params.errorCode)?getString(R.string.tt_cj_pay_ul_error_code_tips, new Object[]{params.errorCode}):"";
        // Type "2" shows the cancel and change buttons, other types only the confirm button
        if ("2".equals(params.dialogType)) {
            confirmText = "";
        } else {
            cancelText = "";
            goChangeText = "";
        }
        // The three listeners are passed in the same order as the cancel, change and confirm
        // texts. The change listener moves focus to the mobile field and marks it with the
        // wrong-mobile error. Only the confirm listener forwards to the caller's listener.
        this.dialog = CashierUtils.createCenteredDialog(this.getActivity(), params.message, errorTips, cancelText, goChangeText, confirmText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportErrorClick("1");
            }
        }, 
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mobileInput.inputEdit.requestFocus();
                mobileInput.showError(getString(R.string.tt_cj_pay_add_new_bank_card_error_wrong_mobile));
                reportErrorClick("0");
            }
        }, 
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
                reportErrorClick("2");
            }
        }, 0, 0, this.getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, this.getResources().getColor(R.color.tt_cj_pay_color_new_blue),false, this.getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer);
        this.dialog.show();
    }

    /**
     * Fills the texts, builds the three input wrappers with their keyboards and watchers, attaches
     * the agreement view, and reports the page impression. It relies on the views from initViews
     * and the data from initData.
     */
    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        backIcon.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_arrow);
        String userName = "";
        String userNameStr = "";
        if (this.userInfo != null) {
            userName = this.userInfo.userName;
        }

        // Picks one of three hint texts. For reset-password and identity-required cases, the text
        // embeds the user name and colours the span between the first and last space of the
        // formatted string.
        if (this.fromResetPassword) {
            this.labelText.setText(R.string.tt_cj_pay_verify_or_add_bank_card);
            userNameStr = this.getString(R.string.tt_cj_pay_verify_or_add_bank_card_tips, new Object[]{StringUtils.joinNonEmpty("",userName,"")});
            this.safetyHintText.setText(DeviceUtils.createColorSpan(userNameStr, userNameStr.indexOf(" "), userNameStr.lastIndexOf(" ")));
        } else if (!this.isIdentifyRequired()) {
            this.safetyHintText.setText(R.string.tt_cj_pay_add_new_bank_card_verify_id_warning);
        } else {
            userNameStr = this.getString(R.string.tt_cj_pay_bind_card_add_card_tips, new Object[]{StringUtils.joinNonEmpty("",userName,"")});
            this.safetyHintText.setText(DeviceUtils.createColorSpan(userNameStr, userNameStr.indexOf(" "), userNameStr.lastIndexOf(" ")));
        }

        if (getActivity() != null) {
            BindCardResponse cardInfo = (BindCardResponse)getActivity()
                    .getIntent()
                    .getSerializableExtra("param_bank_card_info");
            if (cardInfo != null) {
                String cardBank = cardInfo.bankCode;
                String cardType = cardInfo.getCardTypeName(context);
                String cardNumber = cardInfo.cardNumber;
                // Assumes the card number has at least four characters, because the substring
                // start index would otherwise be negative.
                String last4 = cardNumber.substring(cardNumber.length() - 4);
                cardTypeText.setText(getString(R.string.tt_cj_pay_add_new_bank_card_id_type_template, cardBank, cardType, last4));
            }

        }

        if (isIdentifyRequired()) {
            idSelectorLayout.setVisibility(View.GONE);
        }
        idSelectorLayout.setOnClickListener(new CardTypeClickListener(this));

        // Each field gets its own KeyboardHelper sharing the single keyboardView and the same
        // visibility listener.
        KeyboardHelper nameKeyboard = new KeyboardHelper(false, keyboardView);
        nameKeyboard.toggleListener = keyboardVisibilityListener;
        nameInput = new CardInputView(nameContainer, nameKeyboard);
        nameInput.bindBankInfo(new CardInputView.BankInfo(
            getString(R.string.tt_cj_pay_add_new_bank_card_input_name),
            getString(R.string.tt_cj_pay_add_new_bank_card_input_name_label)
        ));
        nameInput.inputValidator = new ChineseNameValidator();
        nameInput.inputEdit.addTextChangedListener(new NameTextWatcher(this));
        nameInput.inputEdit.setOnPasteListener(new CardNamePasteListener(this));
        nameInput.focusListener = new CardNameFocusListener(this);
        // When identity is required, the label is just animated in. Otherwise the name field takes
        // focus and the keyboard is shown after 300 ms.
        if (isIdentifyRequired()) {
            nameInput.animateLabelIn();
        } else {
            nameInput.inputEdit.requestFocus();
            nameInput.inputEdit.postDelayed(new ShowKeyboardTask(this), 300);
        }

        KeyboardHelper idCardKeyboard =
                new KeyboardHelper(true,
                        keyboardView,
                        true);
        idCardKeyboard.toggleListener = keyboardVisibilityListener;
        idCardInput = new CardInputView(idContainer, idCardKeyboard);
        idCardInput.bindBankInfo(new CardInputView.BankInfo(
            getString(R.string.tt_cj_pay_add_new_bank_card_input_id),
            getString(R.string.tt_cj_pay_add_new_bank_card_input_id_label)
        ));
        // All three watchers share inputChangeListener and the ID wrapper, and differ only in the
        // formatter and validator they apply.
        idCardWatcher = InputRules.createSpaceWatcher(
                context, idCardInput, inputChangeListener, mainlandFormat);
        capsWatcher = InputRules.createFormatWatcher(
                context, idCardInput, inputChangeListener, capsFormat);
        plainWatcher = InputRules.createNumberWatcher(
                context, idCardInput, inputChangeListener, plainFormat);
        idCardInput.focusListener = new CardNumberFocusListener(this);
        idCardInput.inputEdit.setOnPasteListener(new CardNumberPasteListener(this));
        // Must come after the watchers are created, because it calls idCardWatcher directly and
        // attaches it.
        setMainlandInputMode();
        if (isIdentifyRequired()) {
            idCardInput.animateLabelIn();
        }

        if (getActivity() != null) {
            String mobile = null;
            // The "param_card_add_info" extra is dereferenced without a null check, so this screen
            // requires it.
            HashMap<String,String> htmlMap = ((UrlParamsResponse)getActivity()
                    .getIntent()
                    .getSerializableExtra("param_card_add_info")).urlParamMap;

            // The masked mobile is kept only when the map has a non-empty value for it.
            if (htmlMap != null && !TextUtils.isEmpty(htmlMap.get("bankMobileNoMask"))) {
                mobile = htmlMap.get("bankMobileNoMask");
            }

            KeyboardHelper mobileKeyboard = new KeyboardHelper(true, keyboardView);
            mobileKeyboard.toggleListener = keyboardVisibilityListener;
            mobileInput = new CardMobileInputView(mobileContainer, mobileKeyboard, mobile);
            mobileInput.bindBankInfo(new CardInputView.BankInfo(
                    getString(R.string.tt_cj_pay_add_new_bank_card_input_reserved_mobile),
                    getString(R.string.tt_cj_pay_add_new_bank_card_input_reserved_mobile_label)));
            TTCJPayPasteAwareEditText mobileEdit = mobileInput.inputEdit;
            mobileEdit.addTextChangedListener(new CardNumberTextWatcher(this, mobileEdit));
            mobileKeyboard.setDismissListener(new IdInputCallback(this));
            // The masked mobile is pre-filled only when identity is required.
            if (mobile != null && isIdentifyRequired()) {
                mobileInput.fillText(mobile);
            }
        }

        // Built from agreementList, so initData must already have run.
        agreementView = new AgreementView(
                agreementContainer,
                agreementList,
                "",
                false);
        agreementView.actionListener = new AgreementCallback(this);
        this.nextButton.setOnClickListener(new NextStepClickListener(this));
        BindCardRouter.reportWithdrawEvent(getContext(), "wallet_addbcard_page_imp", buildCommonParams());
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_bind_card_verify_id;
    }

    /**
     * Focus clearing is posted to the handler so it runs after the current event. The root frame
     * takes focus so no edit field keeps it. The listener is told false directly, so the
     * placeholder is removed even when no hide animation started. Returns whether an animation
     * started.
     */
    public boolean tryHideKeyboard() {
        boolean animationStarted = KeyboardHelper.hideKeyboardViewAnimated(
                context, keyboardView, keyboardVisibilityListener);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                rootFrame.requestFocus();
                mobileInput.inputEdit.clearFocus();
                nameInput.inputEdit.clearFocus();
                idCardInput.inputEdit.clearFocus();
            }
        });
        keyboardVisibilityListener.onVisibilityChanged(false);
        return animationStarted;
    }

    /**
     * Scrolls by the difference between successive animated values, so the total scroll adds up to
     * 800 dp over 800 ms. For example, values 0, 120 and 300 give scrollBy calls of 120 and then
     * 180.
     */
    public void animateScrollDown() {
        ValueAnimator animator = ValueAnimator.ofInt(0,
                ViewUtils.dpToPx(getActivity(), 800.0F));
        animator.setDuration(800L);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int lastValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                scrollView.scrollBy(0, value - lastValue);
                lastValue = value;
            }
        });
    }

    /**
     * Cancels outstanding requests so their callbacks do not touch the fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancelAll();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        BindCardRequest.CardRegion region;
        // 42: ID type picker, 43: agreement page
        if (requestCode == 42) {
            // Picking the type that is already active returns early, so the field keeps its text.
            region = BindCardRequest.CardRegion.fromId(data.getStringExtra("param_current_id"));
            if (region == cardRegion) {
                return;
            }
            cardRegion = region;
            idTypeText.setText(BindCardRequest.CardRegion.getDisplayName(context, cardRegion));
            // Ordinals 1 and 2 switch to the caps and plain-digit setups, and any other ordinal
            // falls back to mainland. Each branch clears the field, swaps currentFormat and
            // attaches exactly one watcher.
            switch (cardRegion.ordinal()) {
                case 1:
                    KeyboardHelper keyboard =
                            new KeyboardHelper(false,
                                    keyboardView);
                    keyboard.toggleListener = keyboardVisibilityListener;
                    idCardInput.setKeyboardHelper(keyboard);
                    TTCJPayPasteAwareEditText editText = idCardInput.inputEdit;
                    editText.clearFocus();
                    editText.getText().clear();
                    currentFormat = capsFormat;
                    capsWatcher.afterTextChanged(editText.getText());
                    // The all-caps filter replaces the mainland length filter, so this mode has no
                    // length cap.
                    editText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
                    editText.removeTextChangedListener(idCardWatcher);
                    editText.removeTextChangedListener(plainWatcher);
                    editText.addTextChangedListener(capsWatcher);
                    nameInput.setIconClickListener(new NameInfoClickListener(this));
                    idCardInput.setIconClickListener(new HkMacauInfoClickListener(this));
                    updateNextButton();
                    break;
                case 2:
                    KeyboardHelper keyboard2 =
                            new KeyboardHelper(false,
                                    keyboardView);
                    keyboard2.toggleListener = keyboardVisibilityListener;
                    idCardInput.setKeyboardHelper(keyboard2);
                    TTCJPayPasteAwareEditText editText2 = idCardInput.inputEdit;
                    editText2.clearFocus();
                    editText2.getText().clear();
                    currentFormat = plainFormat;
                    plainWatcher.afterTextChanged(editText2.getText());
                    // An empty filter array removes both the length cap and case conversion.
                    editText2.setFilters(new InputFilter[] {});
                    editText2.removeTextChangedListener(idCardWatcher);
                    editText2.removeTextChangedListener(capsWatcher);
                    editText2.addTextChangedListener(plainWatcher);
                    nameInput.setIconClickListener(new NameInfoClickListener2(this));
                    idCardInput.setIconClickListener(new IdInfoClickListener(this));
                    updateNextButton();
                    break;
                default:
                    setMainlandInputMode();
                    break;
            }
            // The change of ID type is reported after the UI switch, and it includes the region
            // name only when identity is not preset.
            Map<String, String> info = this.buildCommonParams();
            if (!this.isIdentifyRequired()) {
                info.put("type", BindCardRequest.CardRegion.getDisplayName(this.getContext(), this.cardRegion));
            }
            BindCardRouter.reportWithdrawEvent(this.getContext(), "wallet_addbcard_page_cardtype_page_click", info);
        } else {
            if (requestCode != 43) {
                return;
            }
            // Returning from the agreement page with RESULT_OK marks the agreements as checked and
            // submits immediately.
            this.agreementView.checkAgreement();
            this.submitBindCard();
        }
    }

    /**
     * Returns quietly, before loading starts, when the host is gone or either card extra is
     * missing, so the UI is never left locked.
     */
    public void submitBindCard() {
        if (getActivity() == null) {
            return;
        }

        final UrlParamsResponse alternateParams = (UrlParamsResponse)getActivity().getIntent()
                .getSerializableExtra("param_card_add_info");
        final BindCardResponse card = (BindCardResponse)getActivity().getIntent()
                .getSerializableExtra("param_bank_card_info");
        if (alternateParams == null || card == null) {
            return;
        }
        setLoading(true);

        final BindCardRequest request = new BindCardRequest();
        request.bankCode = card.bankCode;
        request.cardIcon = card.cardIcon;
        request.cardNo = card.cardNumber;
        // Spaces are stripped from the mobile and ID numbers before sending.
        request.mobile = mobileInput.getInputText().replaceAll(" ", "");
        if (!isIdentifyRequired()) {
            request.userName = nameInput.getInputText();
            request.idNo = idCardInput.getInputText().replaceAll(" ", "");
            // The ID type code is looked up from the label shown in idTypeText, so that label must
            // match a region's display name.
            request.idType = BindCardRequest.CardRegion
                    .fromLabel(context, idTypeText.getText().toString()).code;
        }

        // Success and error responses go to the same handler, which decides by the response's code
        // field.
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                handleBindResponse(response, alternateParams, request);
            }

            @Override
            public void onError(JSONObject response) {
                handleBindResponse(response, alternateParams, request);
            }
        };
        if (presenter != null) {
            presenter.requestAgreementSms(alternateParams, request, callback);
        }
    }

    /**
     * Clears loading 400 ms later whatever the outcome, but only while the host activity is alive
     * and not finishing. This also covers a null response.
     */
    public void handleBindResponse(JSONObject response, UrlParamsResponse urlParams, BindCardRequest request) {
        final int ANIM_DELAY = 400;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    setLoading(false);
                }
            }
        }, ANIM_DELAY);
        if (response == null) {
            return;
        }
        // A response containing error_code shows a network toast, but processing continues to the
        // code check.
        if (response.has("error_code") && getActivity() != null) {
            ViewUtils.showToast(getActivity(), getActivity().getResources()
                    .getString(R.string.tt_cj_pay_network_error));
        }
        String code = response.optString("code");
        String msg = response.optString("msg");
        Map<String, String> params = buildCommonParams();
        if (!isIdentifyRequired()) {
            params.put("type", BindCardRequest.CardRegion.getDisplayName(getContext(), cardRegion));
        }
        params.put("loading_time", String.valueOf(System.currentTimeMillis() - startTime));
        BindCardRouter.reportWithdrawEvent(getContext(), "wallet_bcard_yaosu_check_time", params);

        try {
            // Code "0000" is the only success path. getString throws a JSONException when the
            // token is missing, and that exception is caught below.
            if ("0000".equals(code)) {
                String ticket = response.getString("token");
                // When BindCardActivateCardActivity.isAlive is set, an extra
                // "param_verify_code_enter_from" with value 2 is added to the intent.
                if (BindCardActivateCardActivity.isAlive) {
                    context.startActivity(WithdrawPwdOrSmsCodeCheckActivity.createIntent(context,
                            urlParams, request, ticket, fromResetPassword).putExtra("param_verify_code_enter_from", 2));
                } else {
                    context.startActivity(WithdrawPwdOrSmsCodeCheckActivity.createIntent(context,
                            urlParams, request, ticket, fromResetPassword));
                }

                // The fragment's context is cast to Activity and finished, closing this screen
                // after the next one starts.
                CashierUtils.finishWithAnim((Activity)context);
            } else if (!TextUtils.isEmpty(msg) && isAdded()) {
                showMobileErrorDialog(msg, code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
