/*
 * Builds the screen where a user enters a name and a payout account, then saves both to the
 * server. withdrawType, read in initViews, picks one of two setups: 0 uses a free-text account
 * checked by isAccountValid, and 1 uses a card-number field capped at 26 characters.
 * updateNextButton combines the account and accountName fields, which this class reads but never
 * assigns, with the checkbox tag to set the Next button's state. Pressing Next calls submitAccount
 * at once when the agreement box is ticked; otherwise it opens the agreement screen, and an OK
 * result from that screen ticks the box and submits. handleResponse parses the reply into a dialog
 * holder, then broadcasts a query request and finishes the activity, shows a dialog, goes home or
 * shows a toast.
 */
package app.wallet.withdraw.ui;

import app.pay.bindcard.InputRules;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawAgreementActivity;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.cashier.BaseFragment;
import app.cashier.BindStep;
import app.cashier.CashierSdk;
import app.pay.request.AgreementItem;
import app.pay.request.RiskInfo;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import app.bank.input.CardInputView;
import app.bank.input.CardInputView.BankInfo;
import app.pay.bindcard.ChineseNameValidator;
import app.device.DeviceUtils;
import app.ui.verify.CenteredDialog;
import app.ui.verify.ShadowDrawable;
import cashier.flow.CashierUtils;
import cashier.flow.KeyboardHelper;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;
import pay.activity.SingleFragmentActivity;
import pay.model.DialogInfoHolder;
import app.util.StringUtils;

/**
 * The host activity must be a SingleFragmentActivity, because submitAccount, handleResponse and
 * the delayed finish all cast getActivity() to that type.
 */
public class WithdrawAccountFragment extends BaseFragment {

    /**
     * Request code for the agreement activity; onActivityResult acts only when this code arrives
     * together with RESULT_OK.
     */
    private static final int REQ_CODE_NET_PAY_SIGN_ACTIVITY = 1000;
    /**
     * Read from the fragment arguments in initViews, defaulting to 0; the code branches only on
     * the values 0 and 1.
     */
    public int withdrawType;

    // view
    public RelativeLayout rootLayout;
    public ImageView backView;
    public TTCJPayTextLoadingView loadingView;
    public TextView tipOne;
    public TextView tipTwo;
    public CardInputView nameInput;
    public CardInputView accountInput;
    public EmailMenu emailMenu;
    public LinearLayout agreementLayout;
    public FrameLayout checkboxLayout;
    public ImageView checkbox;
    public TextView checkboxBg;
    public TextView checkboxTip;
    public TextView checkboxNotice;
    public TextView nextButton;

    /**
     * Read by updateNextButton, isAccountValid and submitAccount; nothing in this class assigns
     * it.
     */
    public String account;
    public String accountName;

    /**
     * Height in pixels of the area below the visible window frame, recomputed on every global
     * layout pass; this class only writes it.
     */
    public int keyboardHeight;

    public TTCJPayKeyboardView keyboardView;
    public CenteredDialog dialog;

    /**
     * Handle for the save request, cancelled in onDestroyView when the view is torn down.
     */
    public Cancelable requestCall;
    /**
     * Set by reportPageInput and never reset in this class, so the input event fires at most once
     * per fragment instance.
     */
    public boolean submitting;

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_withdraw_fast_arrival_layout;
    }

    @Override
    public void initViews(View view) {
        withdrawType = getIntParam("TTCJPayKeyWithdrawFastArrivalTypeParams", 0);
        rootLayout = (RelativeLayout) view.findViewById(R.id.tt_cj_pay_withdraw_fast_arrival_root_view);
        // Hidden until initData calls onLoadStateChanged(false, true), which makes it visible.
        rootLayout.setVisibility(View.GONE);
        backView = (ImageView) view.findViewById(R.id.tt_cj_pay_back_view);
        loadingView = (TTCJPayTextLoadingView) view.findViewById(R.id.tt_cj_pay_loading_view);
        tipOne = (TextView) view.findViewById(R.id.tt_cj_pay_tip_one);
        tipTwo = (TextView) view.findViewById(R.id.tt_cj_pay_tip_two);

        agreementLayout = (LinearLayout) view.findViewById(R.id.tt_cj_pay_agreement);
        checkboxLayout = (FrameLayout) view.findViewById(R.id.tt_cj_pay_pay_checkbox_layout);
        checkbox = (ImageView) view.findViewById(R.id.tt_cj_pay_checkbox);
        checkboxBg = (TextView) view.findViewById(R.id.tt_cj_pay_checkbox_bg);
        checkboxTip = (TextView) view.findViewById(R.id.tt_cj_pay_checkbox_tip);
        // The tag stores the agreement state as an Integer, 0 for unticked and 1 for ticked.
        // updateNextButton, the Next click and the checkbox click all cast it to int, so it must
        // be set before any of them run.
        checkbox.setTag(0);
        checkboxNotice = (TextView) view.findViewById(R.id.tt_cj_pay_checkbox_notice);
        nextButton = (TextView) view.findViewById(R.id.tt_cj_pay_next_btn);
        keyboardView = (TTCJPayKeyboardView) view.findViewById(R.id.tt_cj_pay_keyboard_view);

        // Only types 0 and 1 set the two tip texts; any other value keeps whatever text the layout
        // defines.
        if (withdrawType == 0) {
            tipOne.setText(getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_add_ali_account));
            tipTwo.setText(getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_input_alipay_account));
        } else if (withdrawType == 1) {
            tipOne.setText(getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_add_fast_arrival_method));
            tipTwo.setText(getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_input_bank_card_information));
        }

        // The null check creates the wrapper only once per fragment instance, but the binding and
        // listener steps below run on every initViews call.
        if (nameInput == null) {
            nameInput = new CardInputView(view.findViewById(R.id.tt_cj_pay_input_element_one_layout), new KeyboardHelper(false, keyboardView));
        }
        nameInput.bindBankInfo(
                new BankInfo(
                        StringUtils.getStringRes(getActivity(), R.string.tt_cj_pay_withdraw_input_actual_name),
                        StringUtils.getStringRes(getActivity(), R.string.tt_cj_pay_withdraw_actual_name)
                )
        );
        // The name field gets the same validator, watcher, paste listener and focus listener for
        // both withdraw types.
        nameInput.inputValidator = new ChineseNameValidator();
        nameInput.inputEdit.addTextChangedListener(new NameTextWatcher(this));
        nameInput.inputEdit.setOnPasteListener(new PasteFilterListener(this));
        nameInput.focusListener = new NameFocusListener(this);


        // Type 0 uses a plain text input type with no validator or length cap, so its account is
        // judged only by isAccountValid.
        if (withdrawType == 0) {
            if (accountInput == null) {
                accountInput = new CardInputView(view.findViewById(R.id.tt_cj_pay_input_element_two_layout), new KeyboardHelper(false, keyboardView));
            }
            accountInput.bindBankInfo(
                    new BankInfo(
                            StringUtils.getStringRes(getActivity(), R.string.tt_cj_pay_withdraw_input_ali_account),
                            StringUtils.getStringRes(getActivity(), R.string.tt_cj_pay_withdraw_ali_account)
                    )
            );
            accountInput.setIconClickListener(new ThrottledFragmentClickListener(this));

            EditText accountEdit = accountInput.inputEdit;
            accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            accountEdit.addTextChangedListener(new AccountTextWatcher(this));
            accountInput.focusListener = new AccountFocusListener(this);
        } else if (withdrawType == 1) {
            // Type 1 passes true to its KeyboardHelper, unlike the name field and the type 0
            // field, and takes its validator from InputRules.
            if (accountInput == null) {
                accountInput = new CardInputView(view.findViewById(R.id.tt_cj_pay_input_element_two_layout), new KeyboardHelper(true, keyboardView));
            }
            accountInput.inputValidator = InputRules.createValidator();
            accountInput.bindBankInfo(
                    new BankInfo(
                            StringUtils.getStringRes(getActivity(), R.string.tt_cj_pay_withdraw_input_bank_card_code),
                            StringUtils.getStringRes(getActivity(), R.string.tt_cj_pay_withdraw_bank_card_code)
                    )
            );
            TTCJPayPasteAwareEditText cardEdit = accountInput.inputEdit;
            cardEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            // Caps the raw text at 26 characters. The same 26 is passed to BankCardTextWatcher
            // along with break positions 4, 8, 12, 16 and 20, so change the cap and the positions
            // together.
            InputFilter[] filter_enabled = {new InputFilter.LengthFilter(26)};
            cardEdit.setFilters(filter_enabled);
            cardEdit.setOnPasteListener(new PasteListener(this, cardEdit));
            cardEdit.addTextChangedListener(new BankCardTextWatcher(this, cardEdit, 26, Arrays.asList(4, 8, 12, 16, 20)));
        }

        // Sets the button's initial state from the unticked tag and the current fields, before any
        // input arrives.
        updateNextButton();

        // The page impression event is sent only while a pending cashdesk exists and an observer
        // is registered; its name depends on withdrawType.
        if (getActivity() != null && CashierSdk.pendingCashdesk != null) {
            Map<String, String> trackParams = CashierUtils.buildTrackParams(getActivity(), null);
            if (CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent(
                        withdrawType == 0 ? "wallet_add_zhifubao_payment_page_imp" : "wallet_add_quick_payment_page_imp",
                        trackParams);
            }
        }
    }

    @Override
    public void initData() {
        // Reveals the root that initViews hid. With loading false and animate true,
        // onLoadStateChanged calls showProgress with -1 and makes rootLayout visible.
        onLoadStateChanged(false, true);
    }

    @Override
    public void setupViews(View view, Bundle bundle) {
    }

    @Override
    public void bindListeners(View view) {
        // Hides the soft keyboard before handing off to the activity's back handling.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    KeyboardHelper.hideSoftKeyboard(context);
                    getActivity().onBackPressed();
                }
            }
        });

        // Flips the tag between 1 and 0, shows or hides the tick background, swaps the icon and
        // refreshes the button. Other code reads the tag, not the image, as the state.
        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((int) checkbox.getTag() == 1) {
                    checkbox.setTag(0);
                    checkboxBg.setVisibility(View.GONE);
                    checkbox.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_normal);
                    updateNextButton();
                } else {
                    checkbox.setTag(1);
                    checkboxBg.setVisibility(View.VISIBLE);
                    checkbox.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_pressed);
                    updateNextButton();
                }
            }
        });

        // Tapping the tip text replays the layout's click, so both targets toggle the box the same
        // way.
        checkboxTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxLayout != null) {
                    checkboxLayout.performClick();
                }
            }
        });

        // Opens the agreement as read-only; the Next button opens it with onlyRead false instead.
        checkboxNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAgreement(true);
            }
        });

        // Each input replaces the whole account text with the string it receives, so the keyboard
        // view's text becomes the full field content; delete does nothing here.
        keyboardView.setOnKeyListener(new TTCJPayKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String text) {
                accountInput.inputEdit.setText(text);
            }

            @Override
            public void onDelete() {
            }
        });
        keyboardView.showDoneKey();
        // Done first clears focus from the account field, then hides the custom keyboard.
        keyboardView.setOnDoneListener(new TTCJPayKeyboardView.OnDoneListener() {
            @Override
            public void onDone() {
                accountInput.inputEdit.clearFocus();
                KeyboardHelper.hideKeyboardView(context, keyboardView);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() == null) {
                    return;
                }

                // Only type 0 is checked on this path; a type 1 account gets no check here beyond
                // what updateNextButton applied.
                if (withdrawType == 0 && !isAccountValid()) {
                    ViewUtils.showErrorToast(getActivity(),
                            getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_input_legal_alipay_account));
                    return;
                }

                // Soft input is turned off on both fields before the screen submits or moves to
                // the agreement.
                if (getActivity() != null) {
                    if (nameInput != null && nameInput.inputEdit != null) {
                        KeyboardHelper.disableSoftInput(getActivity(), nameInput.inputEdit);
                    }
                    if (accountInput != null && accountInput.inputEdit != null) {
                        KeyboardHelper.disableSoftInput(getActivity(), accountInput.inputEdit);
                    }
                }
                // When ticked, the account is submitted directly. When unticked, the agreement
                // opens for signing, and its OK result ticks the box and submits in
                // onActivityResult.
                if ((int) checkbox.getTag() == 1) {
                    submitAccount();
                } else {
                    openAgreement(false);
                }
            }
        });

        // Runs on every layout pass: it sets the window to adjust-nothing with the soft input
        // hidden, then measures the space below the visible frame. For example, a screen height of
        // 2340 and a frame bottom of 1500 give a keyboardHeight of 840.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getActivity() != null) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    Rect rect = new Rect();
                    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    // space covered below the visible window frame
                    keyboardHeight = ViewUtils.getScreenHeight(getActivity()) - rect.bottom;
                }
            }
        });
    }

    /**
     * The button is enabled only when accountName and account are both non-empty and the account
     * passes its type's check. The method returns early while detached or before the button
     * exists.
     */
    public void updateNextButton() {
        if (getActivity() == null || nextButton == null) {
            return;
        }
        if ((int) checkbox.getTag() == 0 &&
                !TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(account)) {
            nextButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_agree_and_continue));
        } else {
            nextButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_agree_and_continue));
        }

        // Type 1 accepts a length from 14 to 21, so 16 characters pass and 13 fail. An empty
        // account passes this test but is still rejected by the emptiness check below. Type 0, and
        // any other type, uses isAccountValid.
        boolean accountValid = (withdrawType == 1 ?
                (TextUtils.isEmpty(account) || (account.length() >= 14 && account.length() <= 21)) :
                isAccountValid());

        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(account) && accountValid) {
            ViewUtils.setButtonState(nextButton, true, true, 5);
        } else {
            ViewUtils.setButtonState(nextButton, false, true, 5);
        }
    }

    public boolean isAccountValid() {
        boolean phoneValid = false;
        boolean emailValid = false;
        if (!TextUtils.isEmpty(account)) {
            phoneValid = account.matches("[1][3456789]\\d{9}");
        }
        if (!phoneValid) {
            if (!TextUtils.isEmpty(account) && account.contains("@")) {
                String[] emailList = account.split("@");
                if (emailList != null && emailList.length > 1 &&
                        !TextUtils.isEmpty(emailList[0]) && !TextUtils.isEmpty(emailList[emailList.length - 1])) {
                    emailValid = true;
                }
            }
        }
        return phoneValid || emailValid;
    }

    /**
     * Builds a one-item agreement list for the current type and starts the agreement activity for
     * a result. onlyRead and its negation fill separate createIntent arguments, so the read-only
     * and signing openings differ only in those two flags.
     */
    public void openAgreement(boolean onlyRead) {
        if (getActivity() == null) {
            return;
        }

        AgreementItem agreementInfo = new AgreementItem();
        if (withdrawType == 0) {
            agreementInfo.name = StringUtils.getStringRes(getActivity(), R.string.tt_cj_pay_withdraw_user_services_agreement_without_quotation_marks);
            agreementInfo.url = "https://pay.example/cashdesk_withdraw/faq?type=bindAlipay";
        } else if (withdrawType == 1) {
            agreementInfo.name = StringUtils.getStringRes(getActivity(), R.string.tt_cj_pay_withdraw_user_services_agreement_without_quotation_marks);
            agreementInfo.url = "https://pay.example/cashdesk_withdraw/faq?type=quickwithdraw";
        }

        ArrayList<AgreementItem> agreementList = new ArrayList<>();
        agreementList.add(agreementInfo);
        startActivityForResult(WithdrawAgreementActivity.createIntent(
                getActivity(), 1, agreementList, false, !onlyRead, true, onlyRead, BindStep.WITHDRAW), REQ_CODE_NET_PAY_SIGN_ACTIVITY);

        // Reports leaving this page right after the agreement activity is started.
        CashierUtils.reportPageLeave(getActivity());
    }

    /**
     * Returns silently unless both fields are non-empty and a pending cashdesk exists. It is
     * reached from Next when the box is ticked and from an OK agreement result.
     */
    public void submitAccount() {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(accountName) || CashierSdk.pendingCashdesk == null) {
            return;
        }

        String merchantId = CashierSdk.pendingCashdesk.merchantInfo.merchantId;
        RiskInfo riskInfo = CashierUtils.buildRiskInfo(getActivity(), false);
        String uid = CashierSdk.pendingCashdesk.statusInfo.uid;

        // Maps withdrawType to the account_type string sent to the server; other types leave it
        // null.
        String accountTypeTemp = null;
        if (withdrawType == 0) {
            accountTypeTemp = "alipay";
        } else if (withdrawType == 1) {
            accountTypeTemp = "quickwithdraw";
        }
        String accountType = accountTypeTemp;
        String accountId = account;
        String accountIdName = accountName;

        // The same server URL is both the post target and an input to buildHeaders.
        String identify = CashierUtils.getServerUrl(true);
        String params = null;
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("method", "cashdesk.wap.withdraw.setaccountinfo");
            if (merchantId != null) {
                requestParams.put("merchant_id", merchantId);
            }

            // accountInfo
            JSONObject accountInfo = new JSONObject();
            // If filling the nested object fails, it becomes null. JSONObject.put with a null
            // value removes the key, so account_info is then left out of the request.
            try {
                accountInfo.put("account_type", accountType);
                accountInfo.put("account", accountId);
                accountInfo.put("account_name", accountIdName);
            } catch (JSONException e) {
                e.printStackTrace();
                accountInfo = null;
            }
            requestParams.put("account_info", accountInfo);
            if (riskInfo != null) {
                requestParams.put("risk_info", riskInfo.toJson());
            }
            if (uid != null) {
                requestParams.put("uid", uid);
            }
            // If any outer put throws, params stays null and is still passed to
            // buildRequestParams.
            params = requestParams.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Success and error both go to handleResponse, which tells them apart only by the keys in
        // the JSON.
        requestCall = HttpClient.post(
                identify,
                CashierUtils.buildRequestParams("tp.cashdesk.with_draw_set_account_info", params, uid),
                CashierUtils.buildHeaders(identify, "tp.cashdesk.with_draw_set_account_info"),
                new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        handleResponse(object);
                    }

                    @Override
                    public void onError(JSONObject object) {
                        handleResponse(object);
                    }
                });

        // Marks the activity as loading; handleResponse clears the flag.
        if (getActivity() != null) {
            ((SingleFragmentActivity) getActivity()).setLoading(true);
        }
        if (loadingView != null) {
            loadingView.c();
        }
    }

    /**
     * An error_code key leads to a network-error toast, a response object is turned into a dialog
     * holder and acted on, and anything else is only tracked as a failed save. Only the CD0000
     * path reports save result 1; every other path reports 0.
     */
    public void handleResponse(JSONObject result) {
        if (getActivity() == null) {
            return;
        }

        // runOnUiThread makes these view updates run on the main thread, whichever thread delivers
        // the callback.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.a();
                }
                updateNextButton();
            }
        });

        if (result.has("error_code")) {
            if (getActivity() != null) {
                reportSaveClick("0");
                ViewUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error), 1);
            }
        } else if (result.has("response")) {
            JSONObject response = result.optJSONObject("response");
            if (response != null) {
                // optString returns an empty string for a missing code or msg, so absent fields
                // fall through to the later branches instead of throwing.
                DialogInfoHolder dialogInfo = new DialogInfoHolder();
                dialogInfo.firstText = response.optString("code");
                dialogInfo.secondText = response.optString("msg");
                // button_info is optional; without it, no dialog-info field is filled from the
                // reply.
                JSONObject dialogInfoMap = response.optJSONObject("button_info");
                if (dialogInfoMap != null) {
                    dialogInfo.dialogInfo.pageDesc = dialogInfoMap.optString("page_desc");
                    dialogInfo.dialogInfo.buttonDesc = dialogInfoMap.optString("button_desc");
                    dialogInfo.dialogInfo.buttonType = dialogInfoMap.optString("button_type");
                    dialogInfo.dialogInfo.action = dialogInfoMap.optInt("action");
                    dialogInfo.dialogInfo.leftButtonDesc = dialogInfoMap.optString("left_button_desc");
                    dialogInfo.dialogInfo.leftButtonAction = dialogInfoMap.optInt("left_button_action");
                    dialogInfo.dialogInfo.rightButtonDesc = dialogInfoMap.optString("right_button_desc");
                    dialogInfo.dialogInfo.rightButtonAction = dialogInfoMap.optInt("right_button_action");
                    dialogInfo.dialogInfo.buttonStatus = dialogInfoMap.optString("button_status");
                    dialogInfo.dialogInfo.findPwdUrl = dialogInfoMap.optString("find_pwd_url");
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // CD0000 path: report 1, clear loading, broadcast the query action with
                        // is_show_loading true, then schedule the finish.
                        if ("CD0000".equals(dialogInfo.firstText)) {
                            if (getActivity() != null) {
                                reportSaveClick("1");
                                ((SingleFragmentActivity) getActivity()).setLoading(false);
                                Intent intent1 = new Intent("com.android.ttcjpaysdk.withdraw.start.query.data.action");
                                intent1.putExtra("is_show_loading", true);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent1);
                                if (rootLayout != null) {
                                    // After 500 ms the runnable rechecks the host, because the
                                    // fragment may be detached or the activity already finishing
                                    // by then.
                                    rootLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getActivity() != null && getActivity() instanceof SingleFragmentActivity) {
                                                SingleFragmentActivity activity = (SingleFragmentActivity) getActivity();
                                                if (!activity.isFinishing()) {
                                                    activity.setAnimateOut(true);
                                                    activity.finish();
                                                }
                                            }
                                        }
                                    }, 500);
                                }
                            }
                        } else {
                            reportSaveClick("0");
                            // Order matters: a button_status of "1" shows the server-described
                            // dialog first, even when the code is CD0001. Next, CD0001 notifies
                            // result 108 and goes home. Otherwise a non-empty msg is shown as a
                            // toast.
                            if (dialogInfo.dialogInfo != null && "1".equals(dialogInfo.dialogInfo.buttonStatus)) {
                                if (getActivity() != null) {
                                    ((SingleFragmentActivity) getActivity()).setLoading(false);
                                    ((SingleFragmentActivity) getActivity()).showDialog(dialogInfo.dialogInfo);
                                }
                            } else if ("CD0001".equals(dialogInfo.firstText)) {
                                if (CashierSdk.getInstance() != null) {
                                    app.pay.common.util.StringUtils.notifyPayResult(108);
                                }
                                CashierUtils.goToHome(getActivity());
                            } else if (!TextUtils.isEmpty(dialogInfo.secondText)) {
                                ViewUtils.showToast(context, dialogInfo.secondText, 1);
                            }
                        }
                    }
                });

            } else {
                reportSaveClick("0");
            }
        } else {
            reportSaveClick("0");
        }

        // Clears the loading flag on every path past the detach check, including error and
        // malformed replies.
        if (getActivity() != null) {
            ((SingleFragmentActivity) getActivity()).setLoading(false);
        }
    }

    /**
     * Sends the input event once; later calls return early because submitting stays true.
     */
    public void reportPageInput() {
        if (getActivity() == null || CashierSdk.pendingCashdesk == null || submitting) {
            return;
        }
        submitting = true;

        Map<String, String> trackParams = CashierUtils.buildTrackParams(getActivity(), null);
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent(
                    withdrawType == 0 ? "wallet_add_zhifubao_payment_page_input" : "wallet_add_quick_payment_page_input",
                    trackParams);
        }
    }

    /**
     * Tracks a save attempt with the result "1" or "0" supplied by handleResponse.
     */
    public void reportSaveClick(String result) {
        if (getActivity() == null || CashierSdk.pendingCashdesk == null) {
            return;
        }

        Map<String, String> trackParams = CashierUtils.buildTrackParams(getActivity(), null);
        trackParams.put("result", result);
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent(
                    withdrawType == 0 ? "wallet_add_zhifubao_payment_page_save_click" : "wallet_add_quick_payment_page_save_click",
                    trackParams);
        }
    }

    /**
     * With loading true, an animation of rootLayout is posted. With loading false, rootLayout is
     * shown when animate is true, as initData requests, and hidden when animate is false.
     */
    @Override
    public void onLoadStateChanged(boolean loading, boolean animate) {
        if (getActivity() == null) {
            return;
        }
        if (loading) {
            // Posting puts the animation on the view's message queue, so it runs after this call
            // returns.
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.animateView(rootLayout, animate, getActivity(), new NoOpListener());
                }
            });
        } else {
            if (animate) {
                ViewUtils.showProgress(-1, getActivity());
                rootLayout.setVisibility(View.VISIBLE);
            } else {
                rootLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any in-flight save and dismisses any open dialog, so neither outlives the view.
        if (requestCall != null) {
            requestCall.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from the agreement screen ticks the box exactly as the checkbox click does, then
        // submits without another Next press.
        if (requestCode == REQ_CODE_NET_PAY_SIGN_ACTIVITY && resultCode == Activity.RESULT_OK) {
            checkbox.setTag(1);
            checkboxBg.setVisibility(View.VISIBLE);
            checkbox.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_pressed);
            updateNextButton();
            submitAccount();
        }
    }

    /**
     * Shows a shadowed list of email suggestions built from a typed prefix. It uses the outer
     * fragment's activity for dp conversion, so it must be constructed while attached.
     */
    public class EmailMenu {
        public final WithdrawAccountFragment accountFragment = WithdrawAccountFragment.this;
        public LinearLayout menuRoot;
        public ListView menuList;
        public Context context;
        public int menuWidth;
        public List<String> domains;
        public String emailPrefix;

        public EmailMenu(Context context, View view, int width, int height, String prefix) {
            this.context = context;
            menuWidth = width;
            emailPrefix = prefix;

            menuRoot = (LinearLayout) view.findViewById(R.id.tt_cj_pay_mail_menu_root_view);
            // The menu root's parent must be a RelativeLayout, because its layout params are cast
            // to RelativeLayout.LayoutParams before the width and height are applied.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuRoot.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            ShadowDrawable.applyShadow(menuRoot, Color.parseColor("#ffffff"),
                    ViewUtils.dpToPx(getActivity(), 4.0F), Color.parseColor("#4cdedede"),
                    ViewUtils.dpToPx(getActivity(), 4.0F), 0, 0);
            menuRoot.setVisibility(View.VISIBLE);
            menuList = (ListView) menuRoot.findViewById(R.id.tt_cj_pay_mail_menu_listview);

            // Six suggestions, each made of the prefix followed by a fixed suffix, in the order
            // the list shows them. For example, the prefix user@ yields user@ followed by each
            // suffix.
            domains = new ArrayList<>();
            domains.add(emailPrefix + "163.com");
            domains.add(emailPrefix + "qq.com");
            domains.add(emailPrefix + "126.com");
            domains.add(emailPrefix + "sina.com");
            domains.add(emailPrefix + "hotmail.com");
            domains.add(emailPrefix + "gmail.com");

            menuList.setAdapter(new CardMenuAdapter(this));
        }
    }

    /**
     * Hides the menu rather than removing it; a later EmailMenu construction sets it visible
     * again.
     */
    public void hideEmailMenu() {
        if (emailMenu != null && emailMenu.menuRoot != null) {
            emailMenu.menuRoot.setVisibility(View.GONE);
        }
    }
}
