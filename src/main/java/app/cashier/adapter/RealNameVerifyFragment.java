/*
 * Drives a full-screen verification step in the cashier flow. The user types a code on a custom
 * keyboard into a field whose copy and paste menus are disabled. submitPassword posts a
 * trade-confirmation request built from the cash desk info and from the string arguments read in
 * initViews. Both the success and the error callback go to handleConfirmResponse, which ends
 * loading and records timing and outcome. It then either hands the parsed PayContext to
 * PaymentActionRunnable on the UI thread or opens a retry dialog. initViews must run before
 * setupViews and bindListeners, because they use the views and nameTip it assigns.
 */
package app.cashier.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.cashier.SingleFragmentActivity;
import app.event.IndexEvent;
import app.eventbus.EventBus;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import app.pay.request.BankCardInfo;
import app.pay.request.DialogParams;
import app.pay.request.PayContext;
import app.pay.request.ProcessInfo;
import app.pay.request.TradeRequest;
import cashier.flow.CashierUtils;
import cashier.flow.KeyboardHelper;
import cashier.flow.ViewUtils;

import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.ss.android.tutoring.R;

import java.util.Map;

import org.json.JSONObject;

public class RealNameVerifyFragment extends BaseFragment {

    public View backView;
    public TextView tipsView;
    public KeyboardHelper keyboardHelper;
    public TTCJPayPasteAwareEditText codeEditText;
    public ImageView closeButton;
    public TextView errorTipsView;
    public TTCJPayTextLoadingView loadingView;
    /**
     * String arguments read in initViews: nameTip is highlighted in the tips text, and the others
     * feed the trade request and the response handler.
     */
    public String nameTip;
    public String pwdTip;
    public String payTypeTip;
    public String payMethodTip;
    public String cardNoTip;
    /**
     * While true, clicks on the back view are ignored.
     */
    public boolean submitting = false;
    /**
     * Set just before a request is sent; trackTradeResult subtracts it from the current time.
     */
    public long startTimeMillis;
    /**
     * Handle of the last request sent, cancelled in onDestroyView.
     */
    public Cancelable pendingCall;

    public final void returnToCashier() {
        CashierSdk sdk = CashierSdk.getInstance();
        // When switching silently, the result goes back through the SDK callback instead of an
        // event bus message; without an attached activity nothing happens at all.
        if (sdk.isSwitchSilently) {
            if (getActivity() != null) {
                sdk.setResultCode(113);
                sdk.reportConfig(CashierUtils.getConfigJson(getActivity()));
                sdk.callbackResult();
                return;
            }
            return;
        }
        // Otherwise an IndexEvent with value 4 is posted on the shared event bus.
        EventBus.INSTANCE.post(new IndexEvent(4));
    }

    /**
     * Static forwarder, so code holding only a fragment reference can trigger the return.
     */
    public static void returnToCashier(RealNameVerifyFragment fragment) {
        fragment.returnToCashier();
    }

    /**
     * Builds a two-button network-error dialog: the left button dismisses it and clears the field
     * so the user can retype, and the right button dismisses it and resubmits the field's current
     * text.
     */
    public final void showErrorDialog() {
        DialogParams dialogParams = new DialogParams();
        dialogParams.leftButtonText = getString(R.string.tt_cj_pay_common_dialog_cancel);
        dialogParams.rightButtonText = getString(R.string.tt_cj_pay_regain_fetch_sms_code);
        dialogParams.message = getString(R.string.tt_cj_pay_network_error);
        dialogParams.buttonStyle = "2";
        // If the host activity is not a SingleFragmentActivity or is gone, the exception is
        // swallowed and no dialog appears.
        try {
            ((SingleFragmentActivity) getActivity()).showDialog(dialogParams, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((SingleFragmentActivity) RealNameVerifyFragment.this.getActivity()).dialog.dismiss();
                    RealNameVerifyFragment.this.codeEditText.setText("");
                    RealNameVerifyFragment.this.codeEditText.requestFocus();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((SingleFragmentActivity) RealNameVerifyFragment.this.getActivity()).dialog.dismiss();
                    // The field text is read at click time, not when the dialog was built.
                    RealNameVerifyFragment.this.submitPassword(RealNameVerifyFragment.this.codeEditText.getText().toString());
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Reports one analytics event and one monitor sample for a single confirmation attempt.
     */
    public final void trackTradeResult(boolean success, String code, String logId) {
        Map<String, String> params = CashierUtils.buildCommonParams(getActivity(), null);
        // The event carries "true" or "false", while the monitor sample below uses the reverse
        // encoding: "0" for success and "1" for failure.
        params.put("is_success", String.valueOf(success));
        // Example: a request stamped at 10000 ms and answered at 10350 ms is reported as
        // loading_time "350".
        params.put("loading_time", String.valueOf(System.currentTimeMillis() - this.startTimeMillis));
        params.put("code", code);
        params.put("log_id", logId);
        CashierSdk.getInstance().onEvent("wallet_cashier_trade_confirm", params);
        // Computed again here, so it can be a few milliseconds larger than loading_time.
        long duration = System.currentTimeMillis() - this.startTimeMillis;
        try {
            JSONObject monitorObject = new JSONObject();
            monitorObject.put("type", 2);
            monitorObject.put("is_success", success ? "0" : "1");
            monitorObject.put("time", duration);
            CashierSdk.getInstance().onMonitor("wallet_rd_trade_confirm_time", 0, monitorObject);
        } catch (Exception e) {
        }
    }

    @Override
    public void bindListeners(View root) {
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back is ignored while a submission is in progress or when the fragment is
                // detached.
                if (RealNameVerifyFragment.this.getActivity() != null && !RealNameVerifyFragment.this.submitting) {
                    RealNameVerifyFragment.this.getActivity().onBackPressed();
            }
        }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both the typed code and any error text so the user starts over.
                RealNameVerifyFragment.this.codeEditText.setText("");
                RealNameVerifyFragment.this.errorTipsView.setText("");
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The outstanding request is cancelled before the views go away, because its callbacks
        // touch loadingView and the activity.
        if (this.pendingCall != null) {
            this.pendingCall.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Sends the confirmation request. It does nothing if no cash desk info is loaded, the fragment
     * is detached, or buildTradeRequest returns null.
     */
    public final void submitPassword(String password) {
        if (CashierSdk.cashdeskInfo != null && getActivity() != null) {
            BankCardInfo bankCard = new BankCardInfo();
            // The card number and pay method come from the fragment arguments, not from the typed
            // input.
            bankCard.cardNo = this.cardNoTip;
            bankCard.payMethod = this.payMethodTip;
            TradeRequest requestObject = CashierUtils.buildTradeRequest(getActivity(), CashierSdk.cashdeskInfo, bankCard);
            if (requestObject != null) {
                // The encoded password is derived from the pwdTip argument, while the text passed
                // in goes into password below.
                requestObject.encodedPassword = CashierUtils.encryptPassword(this.pwdTip);
                requestObject.verifyType = 2;
                // A fresh ProcessInfo with fixed version and type values lists the single field
                // "pwd".
                requestObject.processInfo = new ProcessInfo();
                requestObject.processInfo.version = 1;
                requestObject.processInfo.type1 = 2;
                requestObject.processInfo.type2 = 1;
                requestObject.processInfo.fields.add("pwd");
                requestObject.checkType = "2";
                requestObject.password = password;
                final String url = CashierUtils.getServerUrl(true, "/cd-trade-confirm");
                // Both outcomes go to the same handler, which tells them apart by the keys in the
                // JSON body.
                JsonCallback callback = new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        RealNameVerifyFragment.handleConfirmResponse(RealNameVerifyFragment.this, response, RealNameVerifyFragment.this.pwdTip, RealNameVerifyFragment.this.payTypeTip);
                    }

                    @Override
                    public void onError(JSONObject error) {
                        RealNameVerifyFragment.handleConfirmResponse(RealNameVerifyFragment.this, error, RealNameVerifyFragment.this.pwdTip, RealNameVerifyFragment.this.payTypeTip);
                    }
                };
                // Stamped right before posting, so the reported loading time covers the network
                // round trip.
                this.startTimeMillis = System.currentTimeMillis();
                // The handle is kept so onDestroyView can cancel it; loading is switched on only
                // after the call is issued.
                this.pendingCall = HttpClient.post(url, CashierUtils.buildRequestParams("tp.cashdesk.trade_confirm", requestObject.toJsonString(), null), CashierUtils.buildHeaders(url, "tp.cashdesk.trade_confirm"), callback);
                setLoading(true);
                this.loadingView.c();
            }
        }
    }

    /**
     * Shows the message as a toast and clears the field for a new attempt.
     */
    public static void showToastAndClear(RealNameVerifyFragment fragment, String code, String message) {
        ViewUtils.showToast(fragment.getActivity(), message, 0);
        fragment.codeEditText.setText("");
    }

    /**
     * 处理交易确认结果
     *
     * @param adapter    当前实例
     * @param response   response
     * @param pwdTip     提示
     * @param payTypeTip 支付类型
     */
    public static void handleConfirmResponse(RealNameVerifyFragment adapter,
                                             JSONObject response,
                                             String pwdTip,
                                             String payTypeTip) {
        // Loading is switched off first, so every branch below leaves the screen interactive
        // again.
        adapter.setLoading(false);
        adapter.loadingView.a();
        // An error_code key means failure even if a response object is also present.
        if (response.has("error_code")) { // 交易失败
            adapter.showErrorDialog();
            // log_id is read from the top level; optString yields an empty string when it is
            // missing.
            adapter.trackTradeResult(false, null, response.optString("log_id"));
        } else if (response.has("response")) {
            JSONObject jSONObject = response.optJSONObject("response");
            if (jSONObject != null) {
                PayContext context = CashierUtils.parsePayContext(jSONObject);
                // The success event carries the order id parsed from the response object.
                adapter.trackTradeResult(true, context.orderId, response.optString("log_id"));
                // runOnUiThread runs the next step at once if already on the UI thread and posts
                // it otherwise.
                adapter.getActivity().runOnUiThread(new PaymentActionRunnable(adapter, context, payTypeTip));
            } else {
                // A "response" key whose value is not a JSON object counts as failure.
                adapter.showErrorDialog();
                adapter.trackTradeResult(false, null, response.optString("log_id"));
            }
        } else {
            // A body with neither key also counts as failure.
            adapter.showErrorDialog();
            adapter.trackTradeResult(false, null, response.optString("log_id"));
        }
    }

    @Override
    public void initViews(View view) {
        // init views
        View titleBar = view.findViewById(R.id.tt_cj_pay_titlebar_layout);
        titleBar.setBackgroundColor(getResources().getColor(R.color.tt_cj_pay_color_full_screen_gray));
        this.backView = view.findViewById(R.id.tt_cj_pay_back_view);
        this.tipsView = (TextView) view.findViewById(R.id.tv_tips);
        TTCJPayKeyboardView keyboardView = (TTCJPayKeyboardView) view.findViewById(R.id.tt_cj_pay_keyboard_view);
        this.keyboardHelper = new KeyboardHelper(true, keyboardView, true);
        this.codeEditText = (TTCJPayPasteAwareEditText) view.findViewById(R.id.et_verification_code);
        this.closeButton = (ImageView) view.findViewById(R.id.iv_close);
        this.errorTipsView = (TextView) view.findViewById(R.id.tv_error_tips);
        // showStyle 4 switches the error text to a fixed colour; confirmInfo itself is created by
        // the CashDeskInfo constructor.
        if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo.showStyle == 4) {
            this.errorTipsView.setTextColor(Color.parseColor("#fe2c55"));
        }
        this.loadingView = (TTCJPayTextLoadingView) view.findViewById(R.id.tt_cj_pay_loading_view);
        // analysis args
        this.nameTip = getStringParam("tt_cj_pay_verified_real_name");
        this.pwdTip = getStringParam("tt_cj_pay_verified_real_name_pwd");
        this.payTypeTip = getStringParam("tt_cj_pay_verified_real_name_pay_type");
        this.payMethodTip = getStringParam("tt_cj_pay_verified_real_name_payment_method");
        this.cardNoTip = getStringParam("tt_cj_pay_verified_real_name_card_no");

        // statistic
        Map<String, String> params = CashierUtils.buildCommonParams(getActivity(), null);
        // The page impression is reported only when an observer is registered.
        if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_riskcontrol_identified_page_imp", params);
        }
    }

    @Override
    public void setupViews(View root, Bundle savedInstanceState) {
        // 设置文本
        String name = this.nameTip;
        // The tips string is formatted with the name, then the name's first occurrence in the
        // result is coloured. Example: if the result were "Enter code for AB" with name "AB",
        // indexOf gives 15 and the span covers 15 up to 17.
        SpannableString spannableString = new SpannableString(this.context.getResources().getString(R.string.tt_cj_pay_verification_real_name_tips, name));
        int nameStartIndex = spannableString.toString().indexOf(name);
        // If the name does not appear, the text view keeps whatever text the layout gave it.
        if (nameStartIndex >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.tt_cj_pay_color_black_34)), nameStartIndex, name.length() + nameStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.tipsView.setText(spannableString);
        }
        // view common
        this.codeEditText.addTextChangedListener(new RiskCodeTextWatcher(this));
        this.codeEditText.requestFocus();
        // Focus is requested first so the custom keyboard attaches to this field.
        this.keyboardHelper.showKeyboard(getActivity(), this.codeEditText);
        // Long press, text selection and the action mode below are all disabled, so no copy, cut
        // or paste menu can open on the code field.
        this.codeEditText.setLongClickable(false);
        this.codeEditText.setTextIsSelectable(false);
        this.codeEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels creation of the action mode.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
    }

    @Override
    public void onLoadStateChanged(boolean retry, boolean isSlide) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_full_screen_verifiy_real_name;
    }
}
