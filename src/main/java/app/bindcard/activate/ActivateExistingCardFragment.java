/*
 * Activates a bank card the user already holds by having them confirm the card's reserved mobile
 * number. initData picks the card from one of two CashierSdk caches by BindCardRouter.sceneCode,
 * builds the agreement list and starts two requests; their parsed replies are stored in
 * cardInfoResult and userInfoResult, and onNetworkChanged re-sends whichever is still empty.
 * setupViews wires the card row, the mobile field, the agreements and the click listeners, and
 * every edit re-evaluates the next button through refreshNextButton. An OK result from the
 * agreement screen (request 43) checks the agreement and calls activateCard, and onActivateResult
 * turns the reply into either the password/SMS check screen or an error dialog.
 */
package app.bindcard.activate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawAgreementActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.ss.android.tutoring.R;

import app.bank.input.AgreementView;
import app.bank.input.CardInputView;
import app.bank.input.CardMobileInputView;
import app.bankcard.ui.BankCardAdapter;
import app.bindcard.request.CashdeskApi;
import app.cashier.BaseNetworkFragment;
import app.cashier.BindStep;
import app.cashier.CashierSdk;
import app.device.DeviceUtils;
import app.network.callback.JsonCallback;
import app.pay.bindcard.BindCardRouter;
import app.pay.request.AgreementItem;
import app.pay.request.BankCard;
import app.pay.request.BankCardInfo;
import app.pay.request.BindCardRequest;
import app.pay.request.CashDeskInfo;
import app.ui.verify.CenteredDialog;
import cashier.flow.CashierUtils;
import cashier.flow.KeyboardHelper;
import cashier.flow.ViewUtils;
import pay.bindcard.model.UrlParamsResponse;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateExistingCardFragment extends BaseNetworkFragment {
    /**
     * Issues every request on this screen. It is created in initData and cancelled in
     * onDestroyView, and both fetch methods return early while it is null.
     */
    public CashdeskApi presenter;

    public ImageView backView2;
    public FrameLayout bankCardDetailView;
    public RotateAnimation loadingAnimation;
    public RelativeLayout reservedMobileContainer;

    public TTCJPayKeyboardView keyboardView;
    public LinearLayout agreementContainer;
    public TextView safetyHintView;
    public TTCJPayCustomButton nextStepButton;
    public ImageView loadingView;
    public TextView bindNewCardView;

    public CardMobileInputView mobileInput;
    public AgreementView agreementView;
    public CenteredDialog dialog;

    /**
     * The card being activated. It stays null when the scene code matches neither branch of
     * initData or the cache holds nothing, and then activateCard returns without sending anything.
     */
    public BankCard selectedCard = null;
    /**
     * Agreements shown on screen and handed to the agreement screen. Its size picks the show type
     * in openAgreement.
     */
    public ArrayList<AgreementItem> agreementList;
    /**
     * Agreements carried by the selected card itself. When non-empty, they replace the built-in
     * defaults.
     */
    public ArrayList<AgreementItem> cardAgreements;

    public boolean nextEnabled = false;
    /**
     * Set when the card type, lowercased, is "cmb_debit" or "cmb_credit". Only then is the first
     * default agreement added.
     */
    public boolean isCmbCard = false;
    /**
     * In-flight guards. Each is raised after its request is issued and cleared by either callback,
     * so repeated fetch calls, such as those from onNetworkChanged, do not stack requests.
     */
    public boolean isFetchingAgreement = false;
    public boolean isFetchingInfo = false;
    /**
     * Reply from fetchAgreements, whether a success or an error body. activateCard forwards it,
     * and onActivateResult reads bizOrderNo from its parameter map.
     */
    public UrlParamsResponse cardInfoResult;
    public UrlParamsResponse userInfoResult;

    // Tracks first phone input to avoid duplicate log events
    public boolean phoneInputReported = false;

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_bind_card_activate_exsiting_card;
    }

    @Override
    public void initData() {
        presenter = new CashdeskApi();

        // Scene 1001 takes the card directly from the pay cache. Scene 1005 looks it up in the
        // cashdesk card list by BindCardRouter.code. Any other scene leaves selectedCard null.
        if (BindCardRouter.sceneCode == 1001) {
            BankCardInfo cache = CashierSdk.payCache;
            if (cache != null) {
                selectedCard = cache.bankCard;
            }
        } else if (BindCardRouter.sceneCode == 1005) {
            CashDeskInfo info = CashierSdk.cashdeskInfo;
            if (info != null) {
                String selectedCode = BindCardRouter.code;
                BankCard card = null;
                // The first card whose id equals the selected code wins. TextUtils.equals lets a
                // null code match only a card whose id is also null.
                for (BankCard item : info.payChannelInfo.cardInfo.bankCards) {
                    if (TextUtils.equals(selectedCode, item.bankCardId)) {
                        card = item;
                        break;
                    }
                }
                selectedCard = card;
            }
        }

        if (selectedCard != null) {
            String cardType = selectedCard.cardType;
            // The comparison is case-insensitive, so "CMB_CREDIT" also sets the flag. cardType
            // must be non-null at this point.
            if (cardType.toLowerCase().equals("cmb_debit") || selectedCard.cardType.toLowerCase().equals("cmb_credit")) {
                isCmbCard = true;
            }

            cardAgreements = selectedCard.agreements;
        }

        // Both requests are only started here. Their callbacks just store the results, so nothing
        // on screen waits for them.
        fetchAgreements();

        fetchCardInfo();

        ArrayList<AgreementItem> agreements = new ArrayList<>();

        // Example: a card flagged isCmbCard with no agreements of its own gets two entries, the
        // cmb agreement and then the instant pay agreement. Any other card without agreements gets
        // only the instant pay entry.
        if (cardAgreements != null && ! cardAgreements.isEmpty() ) {
            agreements.addAll(cardAgreements);
        } else {
            // Agreement 1: CMB debit/credit agreement (only for CMB cards)
            AgreementItem agreement1 = new AgreementItem();
            agreement1.title = getString(R.string.tt_cj_pay_add_new_bank_card_agreement_cmb);
            agreement1.url = "https://pay-protocol.example/activity/protocol/CMB";

            // Agreement 2: Instant pay agreement (always added)
            AgreementItem agreement2 = new AgreementItem();
            agreement2.title = getString(R.string.tt_cj_pay_add_new_bank_card_agreement_instant_pay);
            agreement2.url = "https://pay-protocol.example/activity/protocol/quickpay";

            if (isCmbCard) {
                agreements.add(agreement1);
            }
            agreements.add(agreement2);
        }

        agreementList = agreements;
    }

    /**
     * A reply counts as empty when it never arrived or carries no parameter map. onNetworkChanged
     * uses this test to choose which request to retry.
     */
    public boolean isResultEmpty(UrlParamsResponse response) {
        return response == null || response.urlParamMap == null;
    }

    public final void fetchCardInfo() {
        // Offline, the guard flag is reset, so the fetch can run again when onNetworkChanged
        // reports a connection.
        if (!ViewUtils.isNetworkAvailable(getContext())) {
            isFetchingInfo = false;
            return;
        }

        if (presenter == null) {
            return;
        }

        if (isFetchingInfo) {
            return;
        }

        // Both outcomes clear the guard and wrap the JSON, so an error body also makes
        // userInfoResult non-null. It is then retried only if its urlParamMap is null.
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                isFetchingInfo = false;
                userInfoResult = new UrlParamsResponse(result);
            }

            @Override
            public void onError(JSONObject errorMsg) {
                isFetchingInfo = false;
                userInfoResult = new UrlParamsResponse(errorMsg);
            }
        };
        presenter.addCardWithSource(getContext(), callback);
        isFetchingInfo = true;
    }

    public final void fetchAgreements() {
        if (!ViewUtils.isNetworkAvailable(getContext())) {
            isFetchingAgreement = false;
            return;
        }
        if (presenter == null) {
            return;
        }

        if (isFetchingAgreement) {
            return;
        }

        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                isFetchingAgreement = false;
                cardInfoResult = new UrlParamsResponse(result);
            }

            @Override
            public void onError(JSONObject errorMsg) {
                isFetchingAgreement = false;
                cardInfoResult = new UrlParamsResponse(errorMsg);
            }
        };

        if (selectedCard != null) {
            // The request needs the card id, so it is sent only when a card was resolved.
            presenter.addCard(getContext(), callback, selectedCard.bankCardId);
        }
        isFetchingAgreement = true;
    }

    @Override
    public void initViews(View view) {
        backView2 = view.findViewById(R.id.tt_cj_pay_back_view);
        bankCardDetailView = view.findViewById(R.id.fl_bank_card_detail_view);
        reservedMobileContainer = view.findViewById(R.id.rl_reserved_mobile_container);
        keyboardView = view.findViewById(R.id.tt_cj_pay_keyboard_view);
        agreementContainer = view.findViewById(R.id.ll_agreement_container);
        safetyHintView = view.findViewById(R.id.tv_safety_hint);
        nextStepButton = view.findViewById(R.id.tv_next_step);
        loadingView = view.findViewById(R.id.iv_loading);
        bindNewCardView = view.findViewById(R.id.tv_bind_new_card);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        backView2.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_arrow);

        // The span bounds are the first and the last space in the localized text. With no space,
        // both indices are -1.
        String infoLabel = getString(R.string.tt_cj_pay_activate_existing_card_info, new Object[]{});
        CharSequence message = DeviceUtils.createColorSpan(infoLabel, infoLabel.indexOf(" "), infoLabel.lastIndexOf(" "));
        safetyHintView.setText(message);

        // Bind existing card info
        BankCardAdapter.ViewHolder holder = new BankCardAdapter.ViewHolder();
        holder.itemLayout = bankCardDetailView.findViewById(R.id.tt_cj_pay_bank_card_item);
        holder.iconView = bankCardDetailView.findViewById(R.id.tt_cj_pay_bank_card_icon);
        holder.titleView = bankCardDetailView.findViewById(R.id.tt_cj_pay_bank_card_title);
        holder.quickPaymentIcon = bankCardDetailView.findViewById(R.id.tt_cj_pay_quick_payment_icon);
        holder.typeView = bankCardDetailView.findViewById(R.id.tt_cj_pay_bank_card_type);
        holder.mantissaView = bankCardDetailView.findViewById(R.id.tt_cj_pay_bank_card_mantissa);
        holder.maskView = bankCardDetailView.findViewById(R.id.tt_cj_pay_unable_mask_view);

        if (selectedCard != null) {
            // This changes displayType on the same BankCard instance that the cache or the
            // cashdesk list holds.
            selectedCard.displayType = "2";
            BankCardAdapter.bindCardView(holder, selectedCard, getActivity(), false);
        }

        // Initialize mobile input
        if (getActivity() != null) {
            // A non-empty mobile stored on the card is prefilled. An empty one is treated like no
            // mobile at all.
            String presetMobile = null;
            if (selectedCard != null && ! TextUtils.isEmpty(selectedCard.mobile)) {
                presetMobile = selectedCard.mobile;
            }

            KeyboardHelper mKeyboardHelper = new KeyboardHelper(true,keyboardView);

            mobileInput = new CardMobileInputView(reservedMobileContainer, mKeyboardHelper, presetMobile);
            mobileInput.bindBankInfo(new CardInputView.BankInfo(
                    getString(R.string.tt_cj_pay_add_new_bank_card_input_reserved_mobile),
                    getString(R.string.tt_cj_pay_add_new_bank_card_input_reserved_mobile_label)
            ));

            // Each edit passes through PhoneNumberTextWatcher, which logs the first manual input
            // and refreshes the next button.
            mobileInput.inputEdit.addTextChangedListener(new PhoneNumberTextWatcher(this));

            mKeyboardHelper.setDismissListener(new MobileInputCallback(this));

            if (presetMobile != null) {
                mobileInput.fillText(presetMobile);
            }
        }

        // agreements
        agreementView = new AgreementView(agreementContainer, agreementList, "", false);
        agreementView.actionListener = new WalletAgreementListener(this);

        nextStepButton.setOnClickListener(new ActivateCardClickListener(this));

        bindNewCardView.setOnClickListener(new BindNewCardClickListener(this));

        // The impression event needs a pending cashdesk, a pay cache and a registered observer.
        // bank_name comes from the pay cache, not from selectedCard.
        if (getActivity() != null && CashierSdk.pendingCashdesk != null && CashierSdk.payCache != null) {
            Map<String, String> params = CashierUtils.getCommonLogParams(getActivity());
            params.put("bank_name", CashierSdk.payCache.bankName);
            if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_bcard_activate_page_imp", params);
            }
        }
    }

    @Override
    public void bindListeners(View view) {
        backView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // The done key on the custom keyboard hides the keyboard and clears focus from the mobile
        // field.
        keyboardView.switchToDoneKeyboard();
        keyboardView.setOnDoneListener(new TTCJPayKeyboardView.OnDoneListener() {
            @Override
            public void onDone() {
                hideKeyboard();
            }
        });

        // Paired with unregisterNetworkReceiver in onDestroyView. Connectivity changes arrive in
        // onNetworkChanged.
        registerNetworkReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (presenter != null) {
            presenter.cancelAll();
        }
        unregisterNetworkReceiver();

    }

    // Network available/lost
    @Override
    public void onNetworkChanged(boolean isConnected) {
        // Losing the network needs no action. On reconnect, each request whose result is still
        // empty is sent again, and the in-flight flags keep a running request from being doubled.
        if (!isConnected) return;

        if (isResultEmpty(cardInfoResult)) {
            fetchAgreements();
        }

        if (isResultEmpty(userInfoResult)) {
            fetchCardInfo();
        }
    }

    public void refreshNextButton() {
        // Example: 13 characters with no error shown enable the button, while 12 or 14 characters,
        // or a visible error, disable it. The button stays visible either way.
        if (mobileInput != null && mobileInput.inputEdit.length() == 13 && !mobileInput.errorShown) {
            nextEnabled = true;
            nextStepButton.setEnabled(true);
            nextStepButton.setVisibility(View.VISIBLE);
        } else {
            nextEnabled = false;
            nextStepButton.setEnabled(false);
            nextStepButton.setVisibility(View.VISIBLE);
        }
    }

    public void trackButtonClick(String buttonName) {
        if (getActivity() != null && CashierSdk.pendingCashdesk != null) {
            Map<String, String> params = CashierUtils.getCommonLogParams(getActivity());
            params.put("button_name", buttonName);
            if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_bcard_activate_page_click", params);
            }
        }
    }

    public void openAgreement(boolean isNextClick) {
        if (getActivity() != null) {
            int showType;
            boolean isAgreementChecked;
            // With more than one agreement, the screen opens with show type 0 and unchecked. With
            // one, it uses show type 1 and a checked state equal to isNextClick. Example: a single
            // agreement opened from the next button gives type 1 and checked true.
            if (agreementList.size() > 1) {
                showType = 0;
                isAgreementChecked = false;
            } else {
                isAgreementChecked = isNextClick;
                showType = 1;
            }

            Intent intent = WithdrawAgreementActivity.createIntent(getActivity(), showType, agreementList, isNextClick, isAgreementChecked, true, !isNextClick, BindStep.ACTIVATE_CARD);
            // Request code 43 is matched in onActivityResult.
            startActivityForResult(intent, 43, null);
            CashierUtils.applyActivityAnimation(getActivity());
        }
    }

    public boolean hideKeyboard() {
        // Returns whatever KeyboardHelper reports. Focus is cleared in a posted runnable, so it
        // happens after the current event has been handled.
        boolean hide = KeyboardHelper.hideKeyboardView(context, keyboardView);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mobileInput.inputEdit.clearFocus();
            }
        });
        return hide;
    }

    /**
     * Needs an attached activity and a resolved card. The mobile number is sent with its spaces
     * removed, while the id type and id code come from the card.
     */
    public void activateCard() {
        if (getActivity() == null) {
            return;
        }

        if (selectedCard == null) {
            return;
        }

        // While loading, the mobile field is locked and back presses are blocked until
        // onActivateResult hides the spinner.
        showLoading(true);

        BindCardRequest request = new BindCardRequest();
        request.idType = selectedCard.idType;
        request.idCode = selectedCard.idCode;
        request.mobile = mobileInput.getInputText().replaceAll(" ", "");

        // Success and error bodies go to the same handler, which reads the code field from either.
        JsonCallback mHttpCallBack = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                onActivateResult(result, request);
            }

            @Override
            public void onError(JSONObject error) {
                onActivateResult(error, request);
            }
        };


        if (presenter != null) {
            presenter.requestAgreementSms(cardInfoResult, request, mHttpCallBack);
        }
    }

    /**
     * The hosting activity must be a BindCardActivateCardActivity, because it is cast to that type
     * to toggle back-press blocking. Hiding reverses each step and restores the confirm label on
     * the button.
     */
    public void showLoading(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
            nextStepButton.setText("");
            if (loadingAnimation == null) {
                loadingAnimation = DeviceUtils.createRotateAnimation(500L, 360f);
            }
            loadingView.startAnimation(loadingAnimation);

            mobileInput.inputEdit.setFocusable(false);
            mobileInput.inputEdit.setFocusableInTouchMode(false);
            if (getActivity() != null) {
                ((BindCardActivateCardActivity) getActivity()).setBackPressBlocked(true);
            }
        } else {
            loadingView.setVisibility(View.GONE);
            nextStepButton.setText(getString(R.string.tt_cj_pay_activate_existing_card_confirm));
            loadingView.clearAnimation();
            mobileInput.inputEdit.setFocusable(true);
            mobileInput.inputEdit.setFocusableInTouchMode(true);
            if (loadingAnimation != null) {
                loadingAnimation.cancel();
            }
            if (getActivity() != null) {
                ((BindCardActivateCardActivity) getActivity()).setBackPressBlocked(false);
            }
        }
    }

    public void onActivateResult(JSONObject response, final BindCardRequest request) {
        // Delay before dismissing loading view
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && ! getActivity().isFinishing()) {
                    showLoading(false);
                }
            }
        }, 400L);

        // bizOrderNo is cleared on every reply and set again only on success.
        BindCardRouter.bizOrderNo = null;
        if (response == null) {
            return;
        }

        // A body with error_code shows a network-error toast and still goes through the code
        // checks below.
        if (response.has("error_code")) {
            if (getActivity() != null) {
                ViewUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
            }
        }

        String code = response.optString("code");
        String msg = response.optString("msg");
        try {
            // Code "0000" proceeds. The token is required, and a missing token makes getString
            // throw a JSONException that is caught and printed. The next screen receives
            // cardInfoResult, the request and the token, with enter-from extra 2. Any other code
            // with a non-empty msg opens the error dialog, and one without a msg shows nothing.
            if ("0000".equals(code)) {
                String token = response.getString("token");
                BindCardRouter.bizOrderNo = cardInfoResult.urlParamMap.get("bizOrderNo");
                context.startActivity(WithdrawPwdOrSmsCodeCheckActivity.createIntent(context, cardInfoResult, request, token, false).putExtra("param_verify_code_enter_from", 2));
                CashierUtils.applyActivityAnimation((Activity) context);
            } else if (!TextUtils.isEmpty(msg)) {
                showErrorDialog(msg, code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty code selects layout "3": the server message as the title and only the center
     * button. An empty code selects layout "2": a fixed wrong-mobile title with cancel and
     * go-change buttons. Example: a reply with a msg but no code falls to layout "2", because
     * optString yields an empty string.
     */
    public void showErrorDialog(String msg, String errorCode) {
        String title;
        String layoutType;
        if (!errorCode.equals("")
                && !errorCode.equals("")) {
            layoutType = "3";
            title = msg;
        } else {
            title = getString(R.string.tt_cj_pay_add_new_bank_card_error_wrong_mobile);
            layoutType = "2";
        }
        String centerText = getString(R.string.tt_cj_pay_add_new_bank_card_error_dialog_acknowledge);
        String leftText = getString(R.string.tt_cj_pay_common_dialog_cancel);
        String rightText = getString(R.string.tt_cj_pay_add_new_bank_card_go_change);

        if (getActivity() != null) {
            if ("2".equals(layoutType)) {
                centerText = "";
            } else {
                leftText = "";
                rightText = "";
            }
            // The dialog is stored in a field so the three listeners can dismiss it.
            dialog = CashierUtils.createDialog(getActivity(), title, "", leftText, rightText, centerText, new ConfirmDialogClickListener(this),
                    new WrongMobileClickListener(this),
                    new CancelDialogClickListener(this),
                    0, 0, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false,
                    getResources().getColor(R.color.tt_cj_pay_color_new_blue), false,
                    getResources().getColor(R.color.tt_cj_pay_color_new_blue), false,R.style.TT_CJ_Pay_Dialog_With_Layer);
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 43 acts. Backing out of the agreement screen leaves
        // everything unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 43:
                    agreementView.checkAgreement();
                    activateCard();
                    break;
                default:
                    break;
            }
        }
    }
}
