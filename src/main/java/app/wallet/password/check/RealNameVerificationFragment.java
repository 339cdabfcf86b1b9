/*
 * Runs the real-name check screen shown before a payment password is set. initData highlights the
 * masked name in the tip and posts the auth-URL request, and setupViews builds the name and ID
 * inputs with their watchers, validators and keyboards before resetToMainlandMode puts the ID
 * field in its default state. The type chosen in the selector comes back through onActivityResult,
 * which swaps the ID field's keyboard, filters, formatting watcher and validator together.
 * Formatting watchers, listeners and the next button share updateNextButtonState to enable "next".
 * handleVerifyResult either opens the reset-password screen or shows an error, and always ends the
 * loading state.
 */
package app.wallet.password.check;

import app.pay.bindcard.InputRules;
import app.pay.bindcard.BindCardRouter;
import app.pay.request.BindCardRequest;
import app.pay.request.RiskInfo;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayObservableStateScrollView;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.ss.android.tutoring.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.cashier.BaseNetworkFragment;
import app.cashier.CashierSdk;
import app.bank.input.CardInputView;
import app.model.ParcelableStringMap;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.pay.bindcard.ChineseNameValidator;
import app.pay.bindcard.IdNumberValidator;
import app.pay.bindcard.HkMacauIdValidator;
import app.pay.bindcard.DigitsValidator;
import app.pay.bindcard.SimpleCallback;
import app.ui.verify.CenteredDialog;
import app.ui.verify.DebouncedClickListener;
import cashier.flow.CashierUtils;
import cashier.flow.KeyboardHelper;
import cashier.flow.ViewUtils;

import app.device.DeviceUtils;

/**
 * <pre>
 * 功能：密码设置前的实名校验。
 * </pre>
 */
public class RealNameVerificationFragment extends BaseNetworkFragment {

    /**
     * One validator per document region; currentInputRule points to the one for the active mode
     * and is reassigned whenever the ID type changes.
     */
    public CardInputView.InputValidator mainlandInputRule = new IdNumberValidator();
    public CardInputView.InputValidator hkMacauInputRule = new HkMacauIdValidator();
    public CardInputView.InputValidator taiwanInputRule = new DigitsValidator();

    public CardInputView.InputValidator currentInputRule = mainlandInputRule;

    public FrameLayout rootView;
    public TTCJPayObservableStateScrollView scrollView;
    public ImageView backView;
    public RelativeLayout idSelectorLayout;
    public TextView idTypeText;
    public TTCJPayKeyboardView keyboardView;
    public TextView infoText;
    public TTCJPayCustomButton nextButton;
    public TTCJPayTextLoadingView loadingView;
    public View fakeKeyboardPlaceholder;

    public CardInputView nameInput;
    public CardInputView idInput;
    public ImageView loadingIcon;

    public RotateAnimation loadingAnimation;
    /**
     * Starts as MAINLAND to match the mode resetToMainlandMode sets up in setupViews;
     * onActivityResult compares against it so that picking the same type again leaves the input
     * alone.
     */
    public BindCardRequest.CardRegion certType = BindCardRequest.CardRegion.MAINLAND;
    // 标记下一步按钮是否可点击
    public boolean nextEnabled = false;
    public boolean hasPendingCheck = false;
    public boolean hasPendingReport = false;

    /**
     * Holds the auth-URL request started in initData so that onDestroy can cancel it; both handles
     * may be null.
     */
    public Cancelable authRequest;
    public Cancelable pendingRequest;

    /**
     * Built once in setupViews and never rebuilt. Only one of them is attached to the ID field at
     * a time, chosen by the active region.
     */
    public TextWatcher mainlandWatcher;
    public TextWatcher hkMacauWatcher;
    public TextWatcher taiwanWatcher;

    public HashMap<String, String> paramMap;

    public CenteredDialog errorDialog;

    /**
     * When either keyboard appears, the placeholder takes up space below the content and the page
     * scrolls up so the fields stay visible. When the keyboard hides, the placeholder is removed
     * again.
     */
    public KeyboardHelper.VisibilityListener keyboardListener = new KeyboardHelper.VisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                fakeKeyboardPlaceholder.setVisibility(View.VISIBLE);
                scrollUpForKeyboard();
            } else {
                fakeKeyboardPlaceholder.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Handed to all three formatting watchers so that every formatted change to the ID text
     * recomputes the next button.
     */
    public SimpleCallback updateButtonListener = new SimpleCallback() {
        @Override public void onComplete() {
            updateNextButtonState();
        }
    };

    public void showNetworkError() {
        // Showing a toast needs an attached activity, so nothing is shown once the fragment is
        // detached.
        if (getActivity() == null) {
            return;
        }
        ViewUtils.showToast(context, getString(R.string.tt_cj_pay_network_error));
    }

    public void dismissKeyboard() {
        KeyboardHelper.hideKeyboardViewAnimated(context, keyboardView, keyboardListener);
        // The focus changes are posted to run after the current message, so they happen after the
        // hide has started. Moving focus to rootView keeps either field from taking focus back.
        nameInput.view.post(new Runnable() {
            @Override public void run() {
                rootView.requestFocus();
                nameInput.inputEdit.clearFocus();
                idInput.inputEdit.clearFocus();
            }
        });
        // Called directly so the placeholder is hidden at once, whatever the animated hide reports
        // to the same listener.
        keyboardListener.onVisibilityChanged(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any request still in flight, so its callback is not run for a destroyed fragment.
        if (null != authRequest) {
            authRequest.cancel();
        }
        if (null != pendingRequest) {
            pendingRequest.cancel();
        }
    }

    /**
     * Animates from 0 to 220dp over 450ms. Each frame scrolls by the change since the last frame.
     */
    public void scrollUpForKeyboard() {
        // convert dp to pixel
        final ValueAnimator valueAnimator =
                ValueAnimator.ofInt(
                        0, ViewUtils.dpToPixels(RealNameVerificationFragment.this.getActivity(), 220));
        valueAnimator.setDuration(450);
        valueAnimator.start();
        // The listener is added just after start, which works because the first frame is delivered
        // later on the same thread.
        valueAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    // Each call makes a new listener, so every scroll starts counting from 0. For
                    // example, if 220dp is 660px and the frames report 0, 120, 300 and 660, the
                    // page scrolls by 120, 180 and 360, for a total of 660.
                    private int lastValue = 0;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        scrollView.scrollBy(0, value - lastValue);
                        lastValue = value;
                    }
                });
    }

    /**
     * Judges only the length of the ID field's text, using rules that depend on the region.
     * Mainland text is capped at 20 characters by the filter set in resetToMainlandMode, so the
     * loose check accepts lengths 17 to 20, while the full check accepts exactly 17 or 20. Hong
     * Kong/Macau needs at least 9 characters and Taiwan at least 8. Any other region fails.
     */
    public boolean isInputValid(boolean isFullCheck) {
        int lastInputLength = idInput.inputEdit.length();
        if (certType == BindCardRequest.CardRegion.MAINLAND) {
            if (isFullCheck) {
                if (lastInputLength == 20 || lastInputLength == 17) {
                    return true;
                }
            } else if (lastInputLength >= 17) {
                return true;
            }
        } else if (certType == BindCardRequest.CardRegion.HK_MACAU) {
            if (lastInputLength >= 9) {
                return true;
            }
        } else if (certType == BindCardRequest.CardRegion.TAIWAN) {
            if (lastInputLength >= 8) {
                return true;
            }
        }

        return false;
    }

    public void updateNextButtonState() {
        // Uses the loose length check, so the button can be enabled before the ID is complete.
        boolean inputValid = isInputValid(false);
        boolean namValid = nameInput.inputEdit.length() != 0;

        // All three conditions must hold: the ID is long enough, the name is not empty, and the ID
        // field shows no error. For example, an 18-character mainland ID with a name entered
        // enables the button, but the same input fails while an ID error is visible.
        if (inputValid && namValid && !idInput.errorShown) {
            setNextEnabled(true);
        } else {
            setNextEnabled(false);
        }
    }

    /**
     * Keeps the nextEnabled flag in step with the button and always leaves the button visible,
     * even when it is disabled.
     */
    public final void setNextEnabled(boolean isEnabled) {
        nextEnabled = isEnabled;
        nextButton.setEnabled(isEnabled);
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * 上报所选类型打点
     *
     * @param type 类型
     */
    public void reportSelectedType(String type) {
        Map<String, String> map = CashierUtils.buildTrackParams(getActivity(), null);
        map.put("type", type);
        // The "type" value is added after the common tracking parameters are built, so it
        // overwrites any "type" key they already hold.
        BindCardRouter.reportWithdrawEvent(getContext(), "wallet_addbcard_page_info_check", map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_real_name_verification_layout;
    }

    @Override
    public void initViews(View view) {
        scrollView = view.findViewById(R.id.scroll_view);
        backView = view.findViewById(R.id.tt_cj_pay_back_view);
        keyboardView = view.findViewById(R.id.tt_cj_pay_keyboard_view);
        rootView = view.findViewById(R.id.tt_cj_pay_real_name_verification_root_view);
        nextButton = view.findViewById(R.id.tv_next_step);
        loadingView = view.findViewById(R.id.tt_cj_pay_loading_view);
        idSelectorLayout = view.findViewById(R.id.rl_id_selector);
        idTypeText = view.findViewById(R.id.tv_id_type);
        infoText = view.findViewById(R.id.tt_cj_pay_real_name_verification_info);
        fakeKeyboardPlaceholder = view.findViewById(R.id.fake_keyboard_placeholder);
        loadingIcon = view.findViewById(R.id.iv_loading);
    }

    @Override public void initData() {
        // The mask comes in as a fragment parameter and is formatted into the tip string. Only its
        // first occurrence is coloured.
        String nameMask = getStringParam("param_name_mask");
        SpannableString spannableString = new SpannableString(
                getString(R.string.tt_cj_pay_real_name_verification_tips, nameMask));
        int pos = spannableString.toString().indexOf(nameMask);
        // If the mask is not found in the formatted tip, infoText keeps the text from the layout
        // and no span is applied.
        if (pos >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.tt_cj_pay_color_black_34)),
                    pos, pos + nameMask.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoText.setText(spannableString);
        }

        // The server URL from getServerUrl(true) is both the POST target and the input for the
        // request headers.
        String bizId = CashierUtils.getServerUrl(true);
        String merchantId = CashierSdk.getInstance().deviceToken;
        RiskInfo riskInfo = CashierUtils.buildRiskInfo(this.getActivity(), false);

        JSONObject jsonObject = new JSONObject();
        String rawRequest = null;
        try {
            jsonObject.put("method", "cashdesk.wap.user.ulpayauthurl");
            // The SDK's device token goes in as merchant_id, and the key is left out when the
            // token is null; risk_info is likewise sent only when present.
            if (merchantId != null) {
                jsonObject.put("merchant_id", merchantId);
            }
            jsonObject.put("ulpay_version", "2.0");
            if (riskInfo != null) {
                jsonObject.put("risk_info", riskInfo.toJson());
            }
            // If building the JSON throws, rawRequest stays null and is passed on as it is to the
            // signing step.
            rawRequest = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> contentObj = CashierUtils.buildSignedRequest("tp.cashdesk.ulpay_auth_url", rawRequest, CashierSdk.getInstance().uid);
        Map<String, String> signature = CashierUtils.buildHeaders(bizId, "tp.cashdesk.ulpay_auth_url");
        // The response goes to AuthUrlCallback. The handle is kept so that onDestroy can cancel
        // the call.
        authRequest = HttpClient.post(bizId, contentObj, signature, new AuthUrlCallback(this));

        DeviceUtils.reportEvent("wallet_modify_password_check_page_imp", CashierUtils.buildTrackParams(this.getActivity(), null));
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        KeyboardHelper nameKeyboardHelper = new KeyboardHelper(false, keyboardView);
        nameKeyboardHelper.toggleListener = keyboardListener;
        // Both inputs share one custom keyboardView through their own KeyboardHelper, and
        // keyboardListener on each helper drives the placeholder and the scroll.
        nameInput = new CardInputView(view.findViewById(R.id.rl_name_container), nameKeyboardHelper);
        nameInput.bindBankInfo(new CardInputView.BankInfo(context.getString(R.string.tt_cj_pay_input_real_name),
                context.getString(R.string.tt_cj_pay_add_new_bank_card_input_name_label)));
        nameInput.inputEdit.addTextChangedListener(new NameInputWatcher(this));
        nameInput.inputValidator = new ChineseNameValidator();
        nameInput.inputEdit.setOnPasteListener(new NamePasteListener(this));
        nameInput.focusListener = new NameFocusListener(this);
        // The name field takes focus at once, but the soft keyboard is only asked for 300ms later
        // by ShowKeyboardTask, which skips it if the activity is gone or finishing by then.
        nameInput.inputEdit.requestFocus();
        nameInput.inputEdit.postDelayed(new ShowKeyboardTask(this), 300);

        KeyboardHelper idKeyboardHelper = new KeyboardHelper(true, keyboardView, true);
        idKeyboardHelper.toggleListener = keyboardListener;
        idInput = new CardInputView(view.findViewById(R.id.rl_id_container), idKeyboardHelper);
        idInput.bindBankInfo(new CardInputView.BankInfo(context.getString(R.string.tt_cj_pay_add_new_bank_card_input_id),
                context.getString(R.string.tt_cj_pay_add_new_bank_card_input_id_label)));
        // All three formatters are built here before resetToMainlandMode runs, because that method
        // calls mainlandWatcher directly and adds and removes the watchers.
        mainlandWatcher = InputRules.createSpaceWatcher(context, idInput, updateButtonListener, mainlandInputRule);
        hkMacauWatcher = InputRules.createFormatWatcher(context, idInput, updateButtonListener, hkMacauInputRule);
        taiwanWatcher = InputRules.createNumberWatcher(context, idInput, updateButtonListener, taiwanInputRule);
        // IdNumberWatcher, the focus listener and the paste listener stay attached in every mode;
        // only the three formatting watchers are swapped.
        idInput.inputEdit.addTextChangedListener(new IdNumberWatcher(this));
        idInput.focusListener = new IdNumberFocusListener(this);
        idInput.inputEdit.setOnPasteListener(new IdNumberPasteListener(this));

        resetToMainlandMode();

        idSelectorLayout.setOnClickListener(new IdTypeClickListener(this));
        // The button starts disabled and visible; the loading view is hidden until a request is
        // made.
        setNextEnabled(false);
        loadingView.hide();
    }

    /**
     * Puts the ID field in mainland mode. It gets a new keyboard helper, the text is cleared, and
     * the mainland validator, the 20-character limit and the mainland formatter are set, while the
     * other two formatters are removed. The icon switches are turned off, the button state is
     * recomputed, and the window is set not to resize or pan for the soft keyboard.
     */
    public final void resetToMainlandMode() {
        idInput.setKeyboardHelper(new KeyboardHelper(true, keyboardView, true));
        // Clean up input.
        Editable input = idInput.inputEdit.getText();
        // The clear is seen by whichever formatter is attached at that moment, which is the
        // previous mode's formatter when switching back, not the mainland one.
        input.clear();
        currentInputRule = mainlandInputRule;

        // Calling the mainland formatter directly on the empty text lets it handle the cleared
        // state even though it is not yet attached.
        mainlandWatcher.afterTextChanged(input);
        // Set filters.
        idInput.inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        // Clean up formatters.
        idInput.inputEdit.removeTextChangedListener(hkMacauWatcher);
        idInput.inputEdit.removeTextChangedListener(taiwanWatcher);
        // Removing before adding leaves only the mainland formatter attached. Removing a watcher
        // that is not attached has no effect, so this also works on the first call from
        // setupViews.
        idInput.inputEdit.addTextChangedListener(mainlandWatcher);

        nameInput.disableIconSwitch();
        idInput.disableIconSwitch();
        updateNextButtonState();

        // Mainland mode uses ADJUST_NOTHING, while the other two modes use ADJUST_PAN in
        // onActivityResult.
        if (getActivity() != null) {
            getActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @Override
    public void bindListeners(View view) {
        // The next-step handler is built with this fragment and the value 1000. The back button
        // uses a DebouncedClickListener with 500, and it goes back through the activity only while
        // the fragment is attached.
        nextButton.setOnClickListener(new NextStepClickListener(this, 1000));
        backView.setOnClickListener(new DebouncedClickListener(500) {
            @Override public void onSafeClick(View v) {
                if (RealNameVerificationFragment.this.getActivity() != null) {
                    RealNameVerificationFragment.this.getActivity().onBackPressed();
                }
            }
        });
        // The custom keyboard shows a done key that closes the keyboard the same way a tap on the
        // background does.
        keyboardView.switchToDoneKeyboard();
        keyboardView.setOnDoneListener(new TTCJPayKeyboardView.OnDoneListener() {
            @Override public void onDone() {
                RealNameVerificationFragment.this.dismissKeyboard();
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                KeyboardHelper.disableSoftInput(context, nameInput.inputEdit);
                dismissKeyboard();
            }
        });
        scrollView.setOnScrollListener(new TTCJPayObservableStateScrollView.OnScrollListener() {
            @Override public void onScroll(
                    TTCJPayObservableStateScrollView sv, boolean isHorizontal,
                    int deltaX, int deltaY, int absoluteX, int absoluteY) {
                // Any scroll tries to hide the custom keyboard; only when that call returns true
                // does dismissKeyboard run to clear focus and the placeholder.
                if (KeyboardHelper.hideKeyboardViewAnimated(context, keyboardView, keyboardListener)) {
                    dismissKeyboard();
                }
            }

            @Override public void onScrollStateChanged(TTCJPayObservableStateScrollView sv, int state) {
            }
        });
    }

    public void setLoading(boolean isLoading) {
        // Switches the next button between its text and a spinning icon. Any exception thrown
        // while doing so is swallowed.
        try {
            if (isLoading) {
                loadingIcon.setVisibility(View.VISIBLE);
                nextButton.setText("");
                // The rotation is created on first use and reused each time after that; hiding
                // cancels it and clears it from the icon.
                if (loadingAnimation == null) {
                    loadingAnimation = DeviceUtils.createRotateAnimation(500L, 360f);
                }
                loadingIcon.startAnimation(loadingAnimation);
            } else {
                if (loadingAnimation != null) {
                    loadingAnimation.cancel();
                }
                loadingIcon.setVisibility(View.GONE);
                nextButton.setText(getString(R.string.tt_cj_pay_next_btn_text));
                loadingIcon.clearAnimation();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles the verify response. A retCode of "0000" passes every key of the response as a
     * string to the reset-password screen. A response with a non-empty retMsg shows the error
     * dialog with retCode, and every other case, including a JSON error, shows the network-error
     * toast.
     */
    public void handleVerifyResult(JSONObject verifyResult) {
        // A null result and a detached fragment are handled alike, since both end in
        // showNetworkError, which itself does nothing without an activity.
        if (verifyResult == null || getActivity() == null) {
            showNetworkError();
        } else {
            try {
                if (verifyResult.has("retCode")
                        && "0000".equals(verifyResult.getString("retCode"))) {
                    HashMap<String, String> queryParams = new HashMap<>();

                    // Each value is copied under its own key, so retCode and retMsg are passed on
                    // along with any other fields.
                    Iterator<String> e = verifyResult.keys();
                    while (e.hasNext()) {
                        String key = e.next();
                        queryParams.put(key, verifyResult.getString(key));
                    }

                    ParcelableStringMap parcelableParams = new ParcelableStringMap();
                    parcelableParams.params = queryParams;
                    getActivity().startActivity(PasswordSetPasswordActivity.createResetPasswordIntent(context,
                            9, "", parcelableParams));
                    getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                } else if (verifyResult.has("retMsg")) {
                    String errorMsg = verifyResult.getString("retMsg"); // 错误信息
                    String errorCode = verifyResult.optString("retCode"); // 错误代码
                    // A retMsg that is present but empty falls back to the generic network toast
                    // instead of an empty dialog.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        showErrorDialog(errorCode, errorMsg, null);
                    } else {
                        showNetworkError();
                    }
                } else {
                    showNetworkError();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                showNetworkError();
            }
        }

        // Runs on every path, so the spinner is always removed once a result arrives.
        setLoading(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the page unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Code 1001 is the request code IdTypeClickListener uses when it starts the selector.
        if (requestCode == 1001) {
            BindCardRequest.CardRegion region =
                    BindCardRequest.CardRegion.fromId(data.getStringExtra("param_current_id"));
            // Picking the type already active returns early, so the typed ID is not cleared.
            if (region == certType) {
                return;
            }
            certType = region;
            idTypeText.setText(BindCardRequest.CardRegion.getDisplayName(context, region));
            // The branch follows the region's enum position. Position 1 sets up the Hong
            // Kong/Macau rules, position 2 sets up the Taiwan rules, and any other position uses
            // the mainland reset.
            switch (region.ordinal()) {
                case 1: {
                    // Both non-mainland modes give the ID field a different keyboard helper from
                    // the one mainland mode uses.
                    idInput.setKeyboardHelper(new KeyboardHelper(false, keyboardView));
                    Editable input = idInput.inputEdit.getText();
                    input.clear();
                    currentInputRule = hkMacauInputRule;

                    // As in resetToMainlandMode, the clear above was seen by the old formatter, so
                    // the new one is called on the empty text before it is attached.
                    hkMacauWatcher.afterTextChanged(input);
                    // Replacing the filter array also drops the mainland 20-character limit. Text
                    // is forced to upper case here, and the Taiwan branch sets no filters at all.
                    idInput.inputEdit.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
                    idInput.inputEdit.removeTextChangedListener(mainlandWatcher);
                    idInput.inputEdit.removeTextChangedListener(taiwanWatcher);
                    idInput.inputEdit.addTextChangedListener(hkMacauWatcher);

                    // In both non-mainland modes the name and ID icons get click listeners,
                    // whereas mainland mode turns the icon switches off.
                    nameInput.setIconClickListener(new NameInfoClickListener(this));
                    idInput.setIconClickListener(new HkMacauIdInfoClickListener(this));
                    updateNextButtonState();

                    if (getActivity() != null) {
                        getActivity().getWindow()
                                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    }
                    break;
                }
                case 2: {
                    idInput.setKeyboardHelper(new KeyboardHelper(false, keyboardView));
                    Editable input = idInput.inputEdit.getText();
                    input.clear();
                    currentInputRule = taiwanInputRule;

                    taiwanWatcher.afterTextChanged(input);
                    idInput.inputEdit.setFilters(new InputFilter[0]);
                    idInput.inputEdit.removeTextChangedListener(mainlandWatcher);
                    idInput.inputEdit.removeTextChangedListener(hkMacauWatcher);
                    idInput.inputEdit.addTextChangedListener(taiwanWatcher);

                    nameInput.setIconClickListener(new NameInfoTipClickListener(this));
                    idInput.setIconClickListener(new TaiwanIdInfoClickListener(this));
                    updateNextButtonState();

                    if (getActivity() != null) {
                        getActivity().getWindow()
                                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    }
                    break;
                }
                default:
                    resetToMainlandMode();
                    break;
            }
        }
    }

    /**
     * Shows one error dialog at a time: any earlier dialog is dismissed before a new one is built.
     * The code-specific tip is added only for error codes CashierUtils recognises. Pressing the
     * single button closes the dialog, runs itemClickListener when one is given, and reports a
     * click event; showing the dialog reports a separate event.
     */
    public void showErrorDialog(final String errorCode, String errorMsg, final View.OnClickListener itemClickListener) {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }

        String tips = "";
        // For codes that are not recognised, tips stays an empty string, so the dialog shows the
        // message alone.
        if (CashierUtils.isKnownErrorCode(errorCode)) {
            tips = getString(R.string.tt_cj_pay_ul_error_code_tips, errorCode);
        }

        if (getActivity() != null) {
            String positiveBtn = getString(R.string.tt_cj_pay_i_know);
            errorDialog =
                    CashierUtils.showCommonDialog(getActivity(), errorMsg, tips, "", "", positiveBtn, null, null,

                            new View.OnClickListener() {
                                @Override public void onClick(View view) {
                                    // The click is handled only while errorDialog is set, and the
                                    // listener reads the field at click time, so it acts on the
                                    // latest dialog.
                                    if (errorDialog != null) {
                                        errorDialog.dismiss();
                                        if (itemClickListener != null) { itemClickListener.onClick(view); }

                                        Map<String, String> trackParams =
                                                CashierUtils.buildTrackParams(getActivity(), null);
                                        trackParams.put("button_name", "2");
                                        DeviceUtils.reportEvent("wallet_modify_password_check_page_error_click", trackParams);
                                    }
                                }
                            },

                            0, 0, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false,
                            getResources().getColor(R.color.tt_cj_pay_color_new_blue), false,
                            getResources().getColor(R.color.tt_cj_pay_color_new_blue), false,
                            R.style.TT_CJ_Pay_Dialog_With_Layer,
                            getResources().getColor(R.color.tt_cj_pay_color_gray_202));
        }

        // Showing the dialog and its tracking event happen only when the dialog is not already on
        // screen, which keeps the event from being sent twice.
        if (!errorDialog.isShowing()) {
            Map<String, String> trackParams = CashierUtils.buildTrackParams(getActivity(), null);
            trackParams.put("button_number", "1");
            trackParams.put("errorCode", errorCode);
            trackParams.put("errorMsg", errorMsg);
            DeviceUtils.reportEvent("wallet_modify_password_check_page_error_info", trackParams);

            errorDialog.show();
        }
    }
}
