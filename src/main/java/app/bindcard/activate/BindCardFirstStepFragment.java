/*
 * Runs the first step of adding a bank card. The user types a card number on an in-app keyboard,
 * the fragment loads the list of supported banks, looks up the bank and card type of the number,
 * and then opens the identity verification page. initData reads the bind-card parameters from the
 * host activity's intent. When their URL parameter map is empty, it fetches them again through
 * BindCardParamsCallback, and it always starts the supported-bank query. Tapping the background
 * only refreshes the field's bank label, while the next button runs the same lookup and, on a
 * match, continues to verification. The flags hasVerified, requesting and nextEnabled are shared
 * between click handlers and network callbacks, and setLoading locks the input while a lookup is
 * running.
 */
package app.bindcard.activate;

import app.pay.bindcard.InputRules;
import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardSupportedBankListActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.cashier.BaseNetworkFragment;
import app.cashier.CashierSdk;
import app.bank.input.BankListHolder;
import app.bank.input.CardInputView;
import pay.bindcard.model.BankListResponse;
import pay.bindcard.model.BindCardResponse;
import pay.bindcard.model.UrlParamsResponse;
import app.bindcard.request.CashdeskApi;
import app.pay.bindcard.BindCardRouter;
import cashier.flow.CashierUtils;
import cashier.flow.KeyboardHelper;
import cashier.flow.ViewUtils;
import app.network.callback.JsonCallback;
import app.pay.request.AgreementItem;
import app.pay.request.BalanceInfo;
import app.pay.request.CampaignInfo;
import app.ui.verify.CenteredDialog;
import app.pay.common.util.StringUtils;
import app.device.DeviceUtils;

public class BindCardFirstStepFragment extends BaseNetworkFragment implements View.OnClickListener {
    public TextView titleView2;
    public TextView subTitleView;
    public RelativeLayout rootView;

    public TTCJPayCustomButton nextButton;
    /**
     * Mirrors the next button's enabled state; onClick checks this flag rather than asking the
     * button.
     */
    public boolean nextEnabled = false;
    public TextView supportedBankView;
    public CenteredDialog errorDialog;
    /**
     * Set to true once a looked-up card matched a supported bank, or when a lookup is attempted
     * offline; it stays true for the rest of the fragment's life.
     */
    public boolean hasVerified = false;
    /**
     * True while a supported-bank query is outstanding, so requestBankInfo never sends a second
     * one in parallel.
     */
    public boolean requesting = false;
    public RelativeLayout bankCardContainer;

    public TTCJPayKeyboardView keyboardView;
    public KeyboardHelper keyboardController;
    public CardInputView cardInputView;

    public ProgressBar loadingBar;
    public BalanceInfo bankCardInfo;
    public BankListResponse bankListInfo;
    public UrlParamsResponse paramsInfo;
    public String cardNo;
    public String identifyFlag;
    public boolean cardVerifyReported = false;
    public boolean binInfoReported = false;
    public boolean cardBinReported = false;
    /**
     * User agreements of the last matched card, handed to the verification page.
     */
    public ArrayList<AgreementItem> selectedBankItems = new ArrayList<>();
    public BindCardResponse cardInfo;
    public CampaignInfo activeInfo;
    public CashdeskApi cardBinRequester;
    /**
     * The typed card number that queryBankInfo sends; applyCardInfo and openVerifyIdPage also read
     * it.
     */
    public String inputCardNo;

    /**
     * Builds the tracking parameters attached to every reported event from the bind-card info and
     * the campaign info, leaving out whichever of the two is null.
     */
    public HashMap<String, String> buildTrackParams() {
        HashMap<String, String> params = new HashMap<>();

        if (this.bankCardInfo != null) {
            // needIdentify is "1" only when identifyFlag is exactly "0". haspass is "1" for any
            // hasPass other than "0", including null.
            params.put("needIdentify", TextUtils.equals("0", this.bankCardInfo.identifyFlag) ? "1" : "0");
            params.put("haspass", !TextUtils.equals("0", this.bankCardInfo.hasPass) ? "1" : "0");
        }
        if (activeInfo != null) {
            params.put("active_name", this.activeInfo.label);
            params.put("active_code", this.activeInfo.campaignNo);
        }
        return params;
    }

    /**
     * Applies a lookup result that matched a supported bank: marks the card verified, stores the
     * result and shows the bank in the input field. It is only reached after queryBankInfo sent a
     * number of at least 10 characters, so inputCardNo is non-null here.
     */
    public final void applyCardInfo(BindCardResponse cardInfo) {
        // The card-bin event is reported at most once per fragment instance, however many cards
        // are looked up.
        if (!cardBinReported) {
            cardBinReported = true;
            BindCardRouter.reportWithdrawEvent(getContext(), "wallet_addbcard_first_page_cardbin_verif_info", buildTrackParams());
        }

        hasVerified = true;
        // Next is only enabled for numbers of 14 or more characters; a 12-character match updates
        // the label but leaves the button as it was.
        if (inputCardNo.length() >= 14) {
            setNextButtonEnabled(true);
        }
        this.cardInfo = cardInfo;
        // Bank name and card type name are joined with no separator.
        String labelText = cardInfo.cardInfo.bankName.concat(cardInfo.getCardTypeName(getContext()));
        String iconUrl = cardInfo.cardInfo.iconUrl;
        // The field's label shows the bank and card type, its icon the bank's logo
        cardInputView.resetLabel();
        cardInputView.labelText.setText(labelText);
        BankListHolder.loadBankIcon(iconUrl, cardInputView.iconImage);
        cardInputView.iconImage.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the verification page for the matched card; it does nothing until hasVerified is
     * true. paramsInfo must be non-null, which the next-button path guarantees through its check
     * in onClick.
     */
    public final void openVerifyIdPage() {
        if (hasVerified) {
            // The typed number and the card icon are copied onto the lookup result before it is
            // put into the intent.
            if (cardInfo != null) {
                cardInfo.cardNumber = inputCardNo;
                if (bankCardInfo != null) {
                    cardInfo.cardIcon = bankCardInfo.cardIcon;
                }
            }
            startActivity(BindCardVerifyIDActivity.newIntent(getContext(), paramsInfo, cardInfo, paramsInfo.bindCardInfo, BindCardRouter.sceneCode == 1002, selectedBankItems), null);
            CashierUtils.applyActivityTransition((Activity) getContext());
            // Loading is cleared 300 ms later so the spinner stays visible during the page
            // transition. The check skips the update when the activity is already finishing.
            if (rootView != null) {
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((getActivity() != null) && (!getActivity().isFinishing())) {
                            setLoading(false);
                        }
                    }
                }, 300L);
                return;
            }
            setLoading(false);
        }
    }

    @Override
    public void initData() {
        cardBinRequester = new CashdeskApi();
        // Parameters are only read when the intent carries the "param_ul_params" extra; otherwise
        // paramsInfo and bankCardInfo stay null.
        if ((getActivity() != null) && (getActivity().getIntent() != null) && (getActivity().getIntent().hasExtra("param_ul_params"))) {
            paramsInfo = ((UrlParamsResponse) getSerializableParam("param_ul_params"));
            if (paramsInfo != null) {
                bankCardInfo = paramsInfo.bindCardInfo;
                // An empty or missing URL parameter map triggers a refetch whose reply replaces
                // paramsInfo. The stale bizOrderNo is cleared first, and the event is reported
                // even when the device is offline and nothing is fetched.
                if (((paramsInfo.urlParamMap == null) || (paramsInfo.urlParamMap.isEmpty()))) {
                    BindCardRouter.bizOrderNo = null;
                    if ((ViewUtils.isNetworkAvailable(getContext())) && (cardBinRequester != null)) {
                        cardBinRequester.addCardWithSource(getContext(), new BindCardParamsCallback(this));
                    }
                    BindCardRouter.reportWithdrawEvent(getContext(), "wallet_bind_card_first_step_back_up", (Map<String, String>) null);
                }
            }
        }
        if ((bankCardInfo != null) && (!TextUtils.isEmpty(bankCardInfo.uid))) {
            CashierSdk.getInstance().token = bankCardInfo.uid;
        }
        if (bankCardInfo != null) {
            cardNo = bankCardInfo.cardNo;
            identifyFlag = bankCardInfo.identifyFlag;
        }
        // identifyFlag "1" embeds cardNo in the subtitle and hands the positions of the first and
        // last space of the formatted text to createColorSpan. Any other non-empty flag uses the
        // generic self-binding text, and an empty flag leaves the subtitle as it is.
        if (!TextUtils.isEmpty(identifyFlag)) {
            switch (identifyFlag) {
                case "1":
                    String subTitle = getString(R.string.tt_cj_pay_bind_card_info, new Object[]{StringUtils.join(StringUtils.prefix(""), cardNo, "")});

                    subTitleView.setText(DeviceUtils.createColorSpan(subTitle, subTitle
                            .indexOf(" "), subTitle.lastIndexOf(" ")));
                    break;
                default:
                    subTitleView.setText(getString(R.string.tt_cj_pay_bind_card_info, new Object[]{getString(R.string.tt_cj_pay_bind_card_info_self)}));
            }
        }
        requestBankInfo();
    }

    @Override
    public void initViews(View view) {
        // The inherited title bar is hidden because this layout has its own title view.
        titleView.setVisibility(View.GONE);
        rootView = view.findViewById(R.id.layout_root_view);
        titleView2 = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        TextView discountInfoText = view.findViewById(R.id.tv_discount_info);
        nextButton = view.findViewById(R.id.tv_next_step);
        loadingBar = view.findViewById(R.id.iv_loading);
        supportedBankView = view.findViewById(R.id.tv_supported_bank);
        bankCardContainer = view.findViewById(R.id.ll_bank_card_container);
        keyboardView = view.findViewById(R.id.tt_cj_pay_keyboard_view);

        // The button starts visible but disabled until a card lookup matches.
        setNextButtonEnabled(false);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        // Scenes 1002 and 1003 get their own titles; any other scene code keeps the title from the
        // layout.
        if (BindCardRouter.sceneCode == 1002) {
            titleView2.setText(R.string.tt_cj_pay_verify_or_add_bank_card);
        } else if (BindCardRouter.sceneCode == 1003) {
            titleView2.setText(R.string.tt_cj_pay_withdraw_add_card);
        }

        // Taps on the back view go to NextClickListener, which asks for confirmation when a number
        // has been typed.
        backView.setOnClickListener(
                new NextClickListener(this));

        keyboardController = new KeyboardHelper(true, keyboardView);
        cardInputView = new CardInputView(bankCardContainer, keyboardController);
        cardInputView.inputValidator = InputRules.createValidator();
        // allowTransCardType "1" shows the debit prompt and "2" the credit prompt. "3", an empty
        // value or a missing paramsInfo all use the general prompt.
        String cardType = paramsInfo == null ? "" : paramsInfo.allowTransCardType;
        String brandName = "";
        switch (cardType) {
            case "1":
                brandName = getString(R.string.tt_cj_pay_add_debit_card);
                break;
            case "2":
                brandName = getString(R.string.tt_cj_pay_add_credit_card);
                break;
            case "3":
                brandName = getString(R.string.tt_cj_pay_add_bank_card_to_bind);
                break;
            default:
                brandName = getString(R.string.tt_cj_pay_add_bank_card_to_bind);
        }
        String bankCardPlaceholder = getString(R.string.tt_cj_pay_add_new_bank_card_bank_card_number);
        CardInputView.BankInfo bankInfo = new CardInputView.BankInfo(brandName, bankCardPlaceholder);
        cardInputView.bindBankInfo(bankInfo);
        TTCJPayPasteAwareEditText editText = cardInputView.inputEdit;
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        // The field accepts at most 26 characters. The watcher gets the same limit together with
        // the positions 4, 8, 12, 16 and 20.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
        editText.setOnPasteListener(new PasteListener(this, editText));
        List<Integer> spaceFullCard = Arrays.asList(new Integer[]{
                Integer.valueOf(4), Integer.valueOf(8),
                Integer.valueOf(12), Integer.valueOf(16),
                Integer.valueOf(20)});
        editText.addTextChangedListener(
                new CardNumberWatcher(this, editText, 26, spaceFullCard));
        // Focus moves to the card field 300 ms after setup.
        rootView.postDelayed(new FocusEditTextTask(this, editText), 300L);
        // Scene 1002 sets the subtitle to the verify-or-add tips with cardNo embedded, coloured
        // between the first and last space like in initData.
        if (BindCardRouter.sceneCode == 1002) {
            String vusText = getString(R.string.tt_cj_pay_verify_or_add_bank_card_tips, new Object[]{StringUtils.join(StringUtils.prefix(""), cardNo, "")});

            subTitleView.setText(DeviceUtils.createColorSpan(vusText, vusText
                    .indexOf(" "), vusText.lastIndexOf(" ")));
        }

        BindCardRouter.reportWithdrawEvent(getContext(), "wallet_addbcard_first_page_imp", buildTrackParams());
    }

    @Override
    public void bindListeners(View view) {
        rootView.setOnClickListener(this);
        supportedBankView.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The keyboard's done key only hides the keyboard and starts no lookup.
        keyboardView.switchToDoneKeyboard();
        keyboardView.setOnDoneListener(
                new TTCJPayKeyboardView.OnDoneListener()

        {
            @Override
            public void onDone() {
                dismissKeyboard();
            }
        });
        // Network changes are now delivered to onNetworkChanged until onDestroy unregisters the
        // receiver.
        registerNetworkReceiver();
    }


    /**
     * The flag and the button are always updated together, and the button is made visible in both
     * states.
     */
    public void setNextButtonEnabled(boolean enabled) {
        nextEnabled = enabled;
        nextButton.setEnabled(enabled);
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkChanged(boolean networkAvailable) {
        // When the network comes back, the bank list is requested again only if no reply has
        // arrived yet.
        if (networkAvailable) {
            if (bankListInfo == null) {
                requestBankInfo();
            }
            KeyboardHelper.hideKeyboardView(context, this.keyboardView);
        }
    }

    /**
     * Fetches the supported banks into bankListInfo. handleCardInfoResult ignores every lookup
     * until this has produced a value.
     */
    public final void requestBankInfo() {
        if (ViewUtils.isNetworkAvailable(getContext())) {
            if ((cardBinRequester != null) && (!requesting)) {
                JsonCallback callback = new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        requesting = false;
                        // Error replies are also parsed into bankListInfo, so after any reply
                        // onNetworkChanged no longer retries.
                        bankListInfo = new BankListResponse(jsonObject);
                    }

                    @Override
                    public void onError(JSONObject jsonObject) {
                        requesting = false;
                        bankListInfo = new BankListResponse(jsonObject);
                    }
                };
                // Scenes 1001 and 1003 ask for bank type "01"; every other scene sends an empty
                // type.
                String bankType = (BindCardRouter.sceneCode == 1001) || (BindCardRouter.sceneCode == 1003) ? "01" : "";

                cardBinRequester.queryBankSupport(callback, bankType);
                requesting = true;
            }
        } else {
            // Going offline clears the flag so that the next online call can send a request.
            requesting = false;
        }
    }

    /**
     * While loading, the spinner replaces the button text and input is locked. The reverse
     * restores the next text and unlocks input.
     */
    public void setLoading(boolean loading) {
        try {
            if (loading) {
                loadingBar.setVisibility(View.VISIBLE);
                nextButton.setText("");
                setInputEnabled(false);
            } else {
                loadingBar.setVisibility(View.GONE);
                nextButton.setText(getString(R.string.tt_cj_pay_next_btn_text));
                setInputEnabled(true);
            }
        } catch (Exception localException) {
        }
    }

    /**
     * Besides the field and the clickable views, this also blocks the system back press in the
     * host activity, so the host must be a BindCardFirstStepActivity.
     */
    public final void setInputEnabled(boolean enabled) {
        cardInputView.inputEdit.setFocusable(enabled);
        cardInputView.inputEdit.setFocusableInTouchMode(enabled);
        backView.setClickable(enabled);
        supportedBankView.setClickable(enabled);
        if (getActivity() != null) {
            ((BindCardFirstStepActivity) getActivity()).setBackPressBlocked(!enabled);
        }
    }

    @Override
    public void onClick(View clickedView) {
        int viewId = clickedView.getId();
        // Clicks are dropped whenever ViewUtils.isClickAllowed returns false.
        if (!ViewUtils.isClickAllowed()) {
            return;
        }
        if (viewId == R.id.tv_supported_bank) {
            BindCardRouter.reportWithdrawEvent(getContext(), "wallet_addbcard_first_page_support_banklist_click", buildTrackParams());
            startActivity(BindCardSupportedBankListActivity.newIntent(getContext(), bankListInfo), null);
            CashierUtils.applyActivityTransition((Activity) getContext());
        } else if (viewId == R.id.tv_next_step) {
            if (nextEnabled) {
                dismissKeyboard();
                // Without URL parameters the flow cannot continue: a toast is shown and no click
                // event is reported.
                if ((paramsInfo == null) || (paramsInfo.urlParamMap == null) || (paramsInfo.urlParamMap.isEmpty())) {
                    ViewUtils.showToast(getContext(), getString(R.string.tt_cj_pay_data_empty));
                    return;
                }
                if (ViewUtils.isNetworkAvailable(getContext())) {
                    setLoading(true);
                    // Runs the lookup with the verify flag off but error toasts on; its second
                    // argument is what lets handleCardInfoResult open the verification page.
                    queryBankInfo(false, true);
                } else {
                    ViewUtils.showToast(getContext(), getString(R.string.tt_cj_pay_network_error));
                }
                // The click is reported even when the device is offline.
                BindCardRouter.reportWithdrawEvent(getContext(), "wallet_addbcard_first_page_next_click", buildTrackParams());
            }
        } else if (viewId == R.id.layout_root_view) {
            // A background tap hides the keyboard and refreshes the bank label without leaving the
            // page or showing toasts.
            dismissKeyboard();
            queryBankInfo(true, false);
        }
    }

    /**
     * Looks up the bank and card type for inputCardNo. needVerify goes to the request, and
     * needToastError is passed on to handleCardInfoResult, where it decides whether a match
     * continues to verification.
     */
    public void queryBankInfo(final boolean needVerify, final boolean needToastError) {
        if (ViewUtils.isNetworkAvailable(getContext())) {
            JsonCallback callback = new JsonCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    BindCardResponse cardInfoResponse = new BindCardResponse(jsonObject);
                    handleCardInfoResult(cardInfoResponse, needToastError);

                    // The bin-info event is reported once per fragment, after the first successful
                    // reply has been handled.
                    if (!binInfoReported) {
                        binInfoReported = true;
                        BindCardRouter.reportWithdrawEvent(getContext(), "wallet_addbcard_first_page_bin_info", buildTrackParams());
                    }
                }

                @Override
                public void onError(JSONObject jsonObject) {
                    setLoading(false);

                    if ((needToastError) && (getContext() != null)) {
                        ViewUtils.showToast(getContext(), getString(R.string.tt_cj_pay_network_error));
                    }
                }
            };
            // Numbers shorter than 10 characters, or empty ones, send no request and get no
            // callback.
            if ((cardBinRequester != null) && (!TextUtils.isEmpty(inputCardNo)) && (inputCardNo.length() >= 10)) {
                cardBinRequester.queryCardInfo(getContext(), callback, inputCardNo, needVerify);
            }
        } else {
            // Offline, loading is cleared and hasVerified is set to true; a toast appears only
            // when needToastError is set.
            setLoading(false);
            hasVerified = true;
            if (needToastError) {
                ViewUtils.showToast(getContext(), getString(R.string.tt_cj_pay_network_error));
            }
        }
    }

    /**
     * Handles a lookup reply. needVerify holds the needToastError value from queryBankInfo, so it
     * is true only on the next-button path. Replies that arrive before the bank list exists, or
     * after the fragment is detached, are dropped.
     */
    public void handleCardInfoResult(BindCardResponse cardInfo, boolean needVerify) {
        if ((cardInfo == null) || (bankListInfo == null) || (!isAdded())) {
            return;
        }
        String errorMsg = "";
        // "CD0000" marks a successful lookup; every other code goes to the error branch or the
        // fallback at the end.
        if (TextUtils.equals(cardInfo.code, "CD0000")) {
            String cardTypeNumber = cardInfo.cardInfo.cardType == null ? "" : cardInfo.cardInfo.cardType;
            // The allowed card types follow from which bank lists are non-empty. With both lists,
            // any of types "1", "2" and "3" passes. With only debit banks only "1" passes, and
            // with only credit banks only "2" passes. For example, a type "2" card against a
            // debit-only list gets the debit-card prompt. If both lists are empty, nothing is
            // rejected here.
            if ((bankListInfo.debitBanks != null) && (bankListInfo.creditBanks != null)) {
                if ((!bankListInfo.debitBanks.isEmpty()) && (!bankListInfo.creditBanks.isEmpty())) {
                    if ((!cardTypeNumber.equals("1")) && (!cardTypeNumber.equals("2")) && (!cardTypeNumber.equals("3"))) {
                        errorMsg = getString(R.string.tt_cj_pay_add_new_bank_card_can_not_support_bank_card);
                    }
                } else if (!bankListInfo.debitBanks.isEmpty()) {
                    if (!cardTypeNumber.equals("1")) {
                        errorMsg = getString(R.string.tt_cj_pay_debit_card_pls);
                    }
                } else if ((!bankListInfo.creditBanks.isEmpty()) && (!cardTypeNumber.equals("2"))) {
                    errorMsg = getString(R.string.tt_cj_pay_credit_card_pls);
                }
            }
            // A type error disables next and shows the message under the field instead of
            // continuing.
            if (!TextUtils.isEmpty(errorMsg)) {
                setLoading(false);
                setNextButtonEnabled(false);
                cardInputView.showError(errorMsg);
                BindCardRouter.reportWithdrawEvent(getContext(), "wallet_addbcard_first_page_error_info", buildTrackParams());
                return;
            }
            // Type "1" is matched against the debit list and types "2" and "3" against the credit
            // list, by bankCode. When needVerify is false, the loop keeps running after a match.
            switch (cardTypeNumber) {
                case "1": {
                    if (bankListInfo.debitBanks != null) {
                        for (BankListResponse.BankInfo bankInfo : bankListInfo.debitBanks) {
                            if (bankInfo.bankCode.equals(cardInfo.cardInfo.bankCode)) {
                                applyCardInfo(cardInfo);
                                selectedBankItems.clear();
                                selectedBankItems.addAll(cardInfo.userAgreements);
                                if (needVerify) {
                                    openVerifyIdPage();
                                    return;
                                }
                            }
                        }
                    }
                    break;
                }
                case "2":
                case "3": {
                    if (bankListInfo.creditBanks != null) {
                        for (BankListResponse.BankInfo bankInfo : bankListInfo.creditBanks) {
                            if (bankInfo.bankCode.equals(cardInfo.cardInfo.bankCode)) {
                                applyCardInfo(cardInfo);
                                selectedBankItems.clear();
                                selectedBankItems.addAll(cardInfo.userAgreements);
                                if (needVerify) {
                                    openVerifyIdPage();
                                    return;
                                }
                            }
                        }
                    }
                    break;
                }
            }
        } else if (needVerify) {
            String errorMsg4;
            if (!TextUtils.isEmpty(cardInfo.msg)) {
                errorMsg4 = cardInfo.msg;
            } else {
                errorMsg4 = getString(R.string.tt_cj_pay_confirm_bank_card_num_correct);
            }
            if (CashierUtils.isValidErrorCode(cardInfo.code)) {
                errorMsg = getString(R.string.tt_cj_pay_ul_error_code_tips, new Object[]{cardInfo.code});
            }
            if (getActivity() != null) {
                setLoading(false);
                errorDialog = CashierUtils.createDialog(getActivity(), errorMsg4, errorMsg, "", "",
                        getString(R.string.tt_cj_pay_add_new_bank_card_error_dialog_acknowledge),
                        new EmptyClickListener(this),
                        new NoOpClickListener(this),
                        new DismissClickListener(this), 0, 0,
                        getResources().getColor(R.color.tt_cj_pay_color_new_blue),
                        false, getResources().getColor(R.color.tt_cj_pay_color_new_blue),
                        false, getResources().getColor(R.color.tt_cj_pay_color_new_blue),
                        false, R.style.TT_CJ_Pay_Dialog_With_Layer);
                errorDialog.show();
            }
            BindCardRouter.reportWithdrawEvent(getContext(), "wallet_addbcard_first_page_error_info", buildTrackParams());
            return;
        }
        // Reached for a successful lookup that matched no supported bank, or for a failed lookup
        // from a background tap. For example, a type "1" card whose bankCode is missing from the
        // debit list shows the unsupported-card error. Once hasVerified is true from an earlier
        // match, this branch shows nothing.
        setLoading(false);
        if (!hasVerified) {
            BindCardRouter.reportWithdrawEvent(getContext(), "wallet_addbcard_first_page_error_info", buildTrackParams());
            setNextButtonEnabled(false);
            String errorMsg5 = getString(R.string.tt_cj_pay_add_new_bank_card_can_not_support_bank_card);
            if (!TextUtils.isEmpty(cardInfo.msg)) {
                errorMsg5 = cardInfo.msg;
            }
            cardInputView.showError(errorMsg5);
        }
    }

    public boolean dismissKeyboard() {
        // Focus is cleared before the keyboard is hidden; the result of hideKeyboardView is
        // returned.
        cardInputView.inputEdit.clearFocus();
        return KeyboardHelper.hideKeyboardView(context, this.keyboardView);
    }

    /**
     * Reads the field's text directly rather than inputCardNo; NextClickListener uses it to decide
     * whether to confirm leaving.
     */
    public boolean hasInputCardNo() {
        return cardInputView.inputEdit.getText().length() != 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled through cancelAll, and the receiver registered in
        // bindListeners is removed.
        if (cardBinRequester != null) {
            cardBinRequester.cancelAll();
        }
        unregisterNetworkReceiver();
        setNextButtonEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_bind_card_first_step_layout;
    }
}
