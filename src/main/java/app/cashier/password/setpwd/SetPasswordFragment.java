/*
 * Runs a two-step numeric password entry screen and sends the chosen password to the cashier
 * gateway. Keys from the custom keyboard go into the first field until its input listener accepts
 * a non-trivial value into confirmedPassword. They then go into the repeat field, and a match
 * enables the complete button. That button either queries user info first or submits directly,
 * depending on needVerify, and submitPassword builds one of several requests chosen by
 * executeType. Every submit response passes through dispatchResponse, which turns gateway result
 * codes into dialogs, tips or a success callback that toasts, reports an event and closes or
 * advances the flow.
 */
package app.cashier.password.setpwd;

import app.pay.request.ProcessInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.cashier.base.BaseCashierActivity;
import app.cashier.request.DialogInfo;
import app.cashier.request.PaymentRequestBody;
import app.device.DeviceUtils;
import app.model.ParcelableStringMap;
import app.model.ThreeStringHolder;
import app.network.OkHttpNetworkService;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import app.pay.bindcard.BindCardRouter;
import app.ui.verify.CenteredDialog;
import app.ui.verify.DebouncedClickListener;
import app.wallet.password.verify.UserVerifyPresenter;
import cashier.flow.CashierUtils;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;
import pay.password.setpwd.views.SetPwdRepeatViewHolder;
import pay.password.setpwd.views.SetPwdViewHolder;

import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.FullScreenVerificationActivity;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.bdcaijing.tfccsdk.Tfcc;
import com.ss.android.tutoring.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Entry state lives in inputPassword, confirmedPassword and repeatStep, and request state lives in
 * needVerify, the two Cancelable calls and loading6. The keyboard listener, the field listeners,
 * the request builder and the response handlers all read and write these shared fields.
 */
public class SetPasswordFragment extends BaseFragment {

    /**
     * Old password read from fragment args. A first entry equal to it is rejected, and executeType
     * 1 sends it encrypted as oldPwd.
     */
    public String originPassword;
    /**
     * Read in initViews with default 0. It picks the request built in submitPassword, the source
     * tag added by addSourceParam, and what the result handlers do on success.
     */
    public int executeType;
    public ImageView backView;
    public TTCJPayKeyboardView keyboardView;
    public TTCJPayTextLoadingView loadingView;
    public FrameLayout containerLayout;

    /**
     * Both holder views live in containerLayout, and whichever was added last is drawn on top, so
     * re-adding a view is how the screen switches step.
     */
    public SetPwdViewHolder firstPwdLayout;
    public SetPwdRepeatViewHolder repeatPwdLayout;

    /**
     * Text of whichever field is active; rewritten on every key press, delete and reset.
     */
    public String inputPassword;
    /**
     * First entry, stored once it passed the same-as-old and too-easy checks. The repeat entry
     * must equal it, and it is the value encrypted and sent in every request type.
     */
    public String confirmedPassword;
    /**
     * True while keyboard input goes to the repeat field. It is set when the repeat view is shown
     * and cleared by showRepeatLayout.
     */
    public boolean repeatStep;
    /**
     * Mirrors the complete button's enabled state; the click handler returns early while it is
     * false.
     */
    public boolean confirmEnabled;
    /**
     * Set when the user info query returns CD0000. When set, the complete button submits directly
     * instead of querying user info first.
     */
    public boolean needVerify;

    public RelativeLayout passwordRootView;
    public CenteredDialog errorDialog;
    public CenteredDialog verifyDialog;

    /**
     * Pending submit request, cancelled before a new submit is posted and again in onDestroyView.
     */
    public Cancelable setPwdCall;
    public Cancelable userInfoCall;
    /**
     * Read from the activity intent, not the fragment args. Its params become extraParams for type
     * 9, and it is passed on to the verification activity.
     */
    public ParcelableStringMap resetPwdParams;
    /**
     * JSON string read from the fragment args in initData. Types 7 and 12 send it as
     * channelOrderInfo, and types 7, 12 and 10 parse bizOrderNo out of it.
     */
    public String bindCardParams;

    /**
     * Backs isLoading and setLoading. It is volatile, so every thread reading it sees the latest
     * write, including writes made from request callbacks.
     */
    public volatile boolean loading6;

    @Override
    public boolean isLoading() {
        return loading6;
    }

    @Override
    public void onResume () {
        super.onResume();
    }

    public SetPasswordFragment () {
        executeType = 0;
        repeatStep = false;
        confirmEnabled = false;
        needVerify = false;
        loading6 = false;
    }

    @Override
    public void onLoadStateChanged (boolean loading, final boolean showWhenStop) {
        if (getActivity() == null) return;
        if (loading) {
            passwordRootView.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.toggleViewAnimated(passwordRootView, showWhenStop, getActivity(), new NoOpListener());
                }
            });
        } else {
            if (showWhenStop) {
                passwordRootView.setVisibility(View.VISIBLE);
            } else {
                passwordRootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles both outcomes of the user info query. A body with a response and no error_code whose
     * parsed account code is CD0000 sets needVerify; any other code shows the network error toast,
     * and an error body leaves needVerify unchanged. With loadingShowResult false, as from
     * initData, it only clears the loading state. With true, as from the complete button, it
     * submits when needVerify is set and otherwise shows the dialog returned by
     * DeviceUtils.showErrorDialog.
     */
    public void handleResponse (JSONObject body, final boolean loadingShowResult) {
        if (getActivity() == null) return;
        if (!body.has("error_code") && body.has("response")) {
            final JSONObject response = body.optJSONObject("response");
            // response 不为空
            if (response != null) {
                if (!"CD0000".equals(DeviceUtils.parseAccountInfo(response).code)) {
                    ViewUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
                } else {
                    needVerify = true;
                }
            }
        }

        if (!loadingShowResult) {
            loading6 = false;
            if (loadingView != null) {
                loadingView.a();
            }
        } else {
            if (needVerify) {
                submitPassword(executeType);
            } else {
                // The header and footer of that dialog are each wired only when present, with
                // separate click listeners.
                verifyDialog = DeviceUtils.showErrorDialog(getActivity());
                if (verifyDialog != null) {
                    final View header = verifyDialog.getHeader();
                    View footer = verifyDialog.getFooter();
                    if (header != null) {
                        header.setOnClickListener(new CloseClickListener(this));
                    }
                    if (footer != null) {
                        footer.setOnClickListener(new DismissDialogClickListener(this));
                    }
                }
            }
        }
    }

    /**
     * Reports the success-toast event, tagged with the source from addSourceParam.
     */
    public void trackSuccessToast() {
        Map<String, String> params = CashierUtils.buildCommonParams(getActivity(), null);
        addSourceParam(params);
        DeviceUtils.reportEvent("wallet_second_password_success_toast", params);
    }

    @Override
    public void initData() {
        onLoadStateChanged(false, true);
        bindCardParams = getStringParam("tt_cj_pay_key_password_set_pwd_for_bind_card");
        queryUserInfo(false);

        Map<String, String> params = CashierUtils.buildCommonParams(getActivity(), null);
        addSourceParam(params);
        DeviceUtils.reportEvent("wallet_set_password_imp", params);
    }

    /**
     * Clears both fields, inputPassword and the first field's error tip, and disables the complete
     * button. It dereferences both view holders, so it only works after initViews created them. It
     * keeps confirmedPassword and repeatStep, so callers that must return to the first step also
     * call showRepeatLayout.
     */
    public void resetInput () {
        inputPassword = "";
        if (repeatPwdLayout.pwdEditText != null) {
            repeatPwdLayout.pwdEditText.setText(inputPassword);
            repeatPwdLayout.pwdEditText.postInvalidate();
        }

        if (firstPwdLayout.pwdEditText != null) {
            firstPwdLayout.pwdEditText.setText(inputPassword);
            firstPwdLayout.pwdEditText.postInvalidate();
        }

        if (firstPwdLayout.errorTipView != null) {
            firstPwdLayout.errorTipView.setText("");
            firstPwdLayout.errorTipView.setVisibility(View.GONE);
        }

        setConfirmEnabled(false);
    }

    /**
     * Keeps confirmEnabled and the button in step. The button is made visible whether it is being
     * enabled or disabled.
     */
    public void setConfirmEnabled (boolean isEnabled) {
        confirmEnabled = isEnabled;
        repeatPwdLayout.completeButton.setEnabled(isEnabled);
        repeatPwdLayout.completeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shared failure path for every request's onError, for error_code bodies and for bodies
     * without a usable response. It clears the entry and shows the network error toast. It does
     * not touch loading6; when reached through dispatchResponse, that method clears it afterwards.
     */
    public void handleNetworkError () {
        resetInput();
        if (loadingView != null) {
            loadingView.a();
        }
        ViewUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
    }

    /**
     * Success handler for executeType 1. On CD0000 it toasts and reports success, broadcasts the
     * withdraw query action, clears loading6 and closes the screen through the activity's back
     * handling. Every other code is handled inside dispatchResponse.
     */
    public void handleModifyResult (JSONObject body) {
        dispatchResponse(body, new ResultCallback() {
            @Override
            public void onResult() {
                // 密码修改成功
                if (loadingView != null) {
                    loadingView.a();
                }

                ViewUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_set_pwd_succeed));

                trackSuccessToast();
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.ttcjpaysdk.withdraw.start.query.data.action"));

                if (getActivity() != null) {
                    loading6 = false;
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Success handler shared by types 2 and 10. Both report two success events and broadcast the
     * withdraw query action. Only type 10 also broadcasts the bind-card step finish action, clears
     * BindCardRouter.isBindFlow and finishes the activity 1000 ms later with an exit animation.
     * For type 2 the screen stays open after the toast.
     */
    public void handleResetResponse (JSONObject body) {
        dispatchResponse(body, new ResultCallback() {
            @Override
            public void onResult() {
                // 重置密码成功
                if (loadingView != null) {
                    loadingView.a();
                }
                ViewUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_set_pwd_succeed));
                trackSuccessToast();
                DeviceUtils.reportEvent("wallet_modify_password_new_succes_toast", CashierUtils.buildCommonParams(getActivity(), null));

                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.ttcjpaysdk.withdraw.start.query.data.action"));
                if (executeType == 10) { // 绑卡重置密码
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.ttcjpaysdk.bind.card.step.finish.action"));
                    BindCardRouter.isBindFlow = false;

                    // The delayed finish checks the activity again, because by then it may be gone
                    // or already finishing.
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().finish();
                                getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, R.anim.tt_cj_pay_activity_remove_out_animation);
                            }
                        }
                    }, 1000);

                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    /** The gateway's answer to the password check: code, message and the mobile the SMS code goes to. */
    private static ThreeStringHolder parseVerifyResponse(JSONObject body) {
        JSONObject response = body == null ? null : body.optJSONObject("response");
        if (response == null) {
            return null;
        }
        // optString turns missing keys into empty strings, so none of the three holder fields is
        // null.
        ThreeStringHolder holder = new ThreeStringHolder();
        holder.firstText = response.optString("code");
        holder.secondText = response.optString("msg");
        holder.thirdText = response.optString("mobile");
        return holder;
    }

    /**
     * Success handler for type 9. dispatchResponse first checks the gateway code, and only on
     * CD0000 is the response parsed again for its code, message and mobile. A second CD0000 opens
     * FullScreenVerificationActivity with the mobile, the new password and resetPwdParams, then
     * 500 ms later returns this screen to an empty first step. Another code reports and toasts
     * msg. A missing response or any exception shows the generic set-password failure toast.
     */
    public void handleVerifyResponse(final JSONObject body) {
        dispatchResponse(body, new ResultCallback() {
            @Override
            public void onResult() {
                if (loadingView != null) {
                    loadingView.a();
                }
                try {
                    // 验证密码
                    ThreeStringHolder data = parseVerifyResponse(body);
                    if (data != null) {
                        if ("CD0000".equals(data.firstText)) {
                            getActivity().startActivity(FullScreenVerificationActivity.createIntentWithUlParams(getActivity(), data.thirdText, confirmedPassword, resetPwdParams));
                            getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                            passwordRootView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        resetInput();
                                        showRepeatLayout();
                                    }
                                }
                            }, 500);
                        } else {
                            trackError(data.secondText);
                            ViewUtils.showToast(context, data.secondText);
                        }
                    } else {
                        ViewUtils.showToast(context, getString(R.string.tt_cj_pay_set_pwd_failed));
                    }
                } catch (Exception e) {
                    ViewUtils.showToast(context, getString(R.string.tt_cj_pay_set_pwd_failed));
                }
            }
        });
    }

    /**
     * Goes back to the first-entry step: it clears repeatStep and re-adds the first holder's view
     * so that it is the last child of the FrameLayout and drawn over the repeat view. Removing
     * before adding is required, because ViewGroup.addView throws IllegalStateException for a view
     * that already has a parent.
     */
    public void showRepeatLayout () {
        repeatStep = false;
        containerLayout.removeView(firstPwdLayout.view);
        containerLayout.addView(firstPwdLayout.view);
        firstPwdLayout.view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.tt_cj_pay_slide_right_in));
    }

    /**
     * Reports the error text under the "type" key, tagged with the source from addSourceParam.
     */
    public void trackError (String errorMessage) {
        Map<String, String> params = CashierUtils.buildCommonParams(getActivity(), null);
        addSourceParam(params);
        params.put("type", errorMessage);
        DeviceUtils.reportEvent("wallet_second_password_error_info", params);
    }

    /**
     * Rejects empty input and any password whose consecutive digit differences are all equal and
     * are 0, 1 or -1. Every character goes through Integer.parseInt, so the input is expected to
     * be digits only. For example, 123456 gives differences of all -1 and 111111 all 0, both
     * rejected. 654321 gives all 1, also rejected. 135792 gives -2, -2, -2, -2, 7 and is accepted,
     * and a run with a constant step of 2 is also accepted.
     */
    public final boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) return false;
        int i;
        String tmp;
        boolean retVal = true;
        int[] pwdInt = new int[password.length()];
        for (i = 0; i < password.length(); i++) {
            tmp = password.substring(i, i + 1);
            pwdInt[i] = Integer.parseInt(tmp);
        }

        if (pwdInt.length > 0) {
            int temp = (pwdInt.length - 1);
            if (temp >= 0) {
                int[] differenceArr = new int[temp];
                for (i = 0; i < temp; i++) {
                    // Each difference is left digit minus right digit, so a rising run such as 3,4
                    // gives -1.
                    differenceArr[i] = pwdInt[i] - pwdInt[i + 1];
                }
                // Rule 1: check whether all differences are the same
                int diff = differenceArr[0];
                boolean allSame = true;
                for (int curVal : differenceArr
                        ) {
                    if (diff != curVal) {
                        allSame = false;
                        break;
                    }
                }

                // Rule 2: all differences equal to 0 or -1 or 1 make the password too easy
                if (allSame && (diff == 0 || diff == -1 || diff == 1)) {
                    retVal = false;
                }
            }
        }
        return retVal;
    }

    /**
     * Builds the pwd_confirm value in steps. It hashes the password twice, appends key and hashes
     * again, then encodes the result in Base64 with flag 10, which is URL_SAFE | NO_WRAP. That
     * text goes to Tfcc's b together with ViewUtils.secretKey. An empty password or key returns ""
     * with no side effects. Any step that yields empty text clears the entry, toasts the network
     * exception message and returns "".
     */
    public final String encryptWithKey(String password, String key) {
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(key)) {
            return "";
        }
        int[] errorCode = new int[]{-1};
        String encryptedPassword = CashierUtils.hashString(CashierUtils.hashString(CashierUtils.hashString(password)) + key);
        if (TextUtils.isEmpty(encryptedPassword)){
            resetInput();
            if (this.context != null) {
                ViewUtils.showToast(this.context, this.context.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
        }
        String encodedPwd = Base64.encodeToString(encryptedPassword.getBytes(), 10);
        if (TextUtils.isEmpty(encodedPwd)){
            resetInput();
            if (this.context != null) {
                ViewUtils.showToast(this.context, this.context.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
        } else {
            String c = new Tfcc().b(new String(ViewUtils.secretKey), encodedPwd, errorCode);
            if (TextUtils.isEmpty(c)) {
                resetInput();
                if (this.context != null) {
                    ViewUtils.showToast(this.context, this.context.getResources().getString(R.string.tt_cj_pay_network_exception));
                }
                return "";
            }
            // Maps '+' to '-' and '/' to '_' and strips every '='; for example "a+b/c==" becomes
            // "a-b_c".
            return c.replace('+', '-').replace('/', '_').replaceAll("=", "");
        }
    }

    /**
     * Same pipeline as encryptWithKey, except it hashes twice and appends no key. It produces the
     * pwd and oldPwd values, and failures return "" after clearing the entry and toasting.
     */
    public final String encryptPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        int[] errorCode = new int[]{-1};
        String encryptedPassword = CashierUtils.hashString(CashierUtils.hashString(password));
        if (TextUtils.isEmpty(encryptedPassword)){
            resetInput();
            if (this.context != null) {
                ViewUtils.showToast(this.context, this.context.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
        }
        String encodedPwd = Base64.encodeToString(encryptedPassword.getBytes(), 10);
        if (TextUtils.isEmpty(encodedPwd)){
            resetInput();
            if (this.context != null) {
                ViewUtils.showToast(this.context, this.context.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
        } else {
            String c = new Tfcc().b(new String(ViewUtils.secretKey), encodedPwd, errorCode);
            if (TextUtils.isEmpty(c)) {
                resetInput();
                if (this.context != null) {
                    ViewUtils.showToast(this.context, this.context.getResources().getString(R.string.tt_cj_pay_network_exception));
                }
                return "";
            }
            return c.replace('+', '-').replace('/', '_').replaceAll("=", "");
        }
    }

    /**
     * Shows the password-error dialog, or does nothing without a context. The subtitle is hidden
     * when the text is empty. The confirm button is debounced at 500 ms, dismisses the dialog and
     * opens ForgotPasswordActivity. The cancel button only dismisses. Touches outside the dialog
     * never close it, and each call replaces errorDialog with a newly built dialog.
     */
    public final void showErrorDialog(String erroContent) {
        if (this.context == null)
            return;
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.tt_cj_pay_view_common_dialog_layout, null);
        CenteredDialog.DialogBuilder dialogBuilder = new CenteredDialog.DialogBuilder(this.context, R.style.TT_CJ_Pay_Dialog_With_Layer);
        dialogBuilder.dialog.contentView = contentView;
        dialogBuilder.setCancelable(true);
        dialogBuilder.setCanceledOnTouchOutside(false);
        dialogBuilder.dialog.cancelListener = new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
            }
        };
        this.errorDialog = dialogBuilder.build();
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The dialog is 270 dp wide and wraps its content in height.
        layoutParams.width = ViewUtils.dpToPx(this.context, 270.0f);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);
        TextView titledTextView = (TextView) contentView.findViewById(R.id.tt_cj_pay_common_dialog_title_view);
        TextView subTitledTextView = (TextView) contentView.findViewById(R.id.tt_cj_pay_common_dialog_sub_title_view);
        TextView bondButton = (TextView) contentView.findViewById(R.id.tt_cj_pay_common_dialog_confirm_btn_view);
        TextView cancelButton = (TextView) contentView.findViewById(R.id.tt_cj_pay_common_dialog_cancel_btn_view);
        titledTextView.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_pwd_error));
        titledTextView.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(erroContent)) {
            subTitledTextView.setVisibility(View.GONE);
        } else {
            subTitledTextView.setText(erroContent);
            subTitledTextView.setVisibility(View.VISIBLE);
        }
        bondButton.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_pwd_forget));
        bondButton.setVisibility(View.VISIBLE);
        cancelButton.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_cancel));
        cancelButton.setVisibility(View.VISIBLE);

        bondButton.setOnClickListener(new DebouncedClickListener(500) {
            @Override
            public void onSafeClick(View v) {
                if(errorDialog != null){
                    errorDialog.dismiss();
                }
                context.startActivity(new Intent(context, ForgotPasswordActivity.class));
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (errorDialog != null) {
                    errorDialog.dismiss();
                }
            }
        });
        this.errorDialog.setCanceledOnTouchOutside(false);
        // Key code 4 is KeyEvent.KEYCODE_BACK. Events with repeat count 0 are consumed, so Back
        // does not close the dialog even though it was built cancelable. Auto-repeat events of a
        // held key fall through.
        this.errorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
                if (paramInt == 4 && paramKeyEvent.getRepeatCount() == 0)
                    return true;
                return false;
            }
        });
        if (!this.errorDialog.isShowing())
            this.errorDialog.show();
    }

    /**
     * Drops the last character of the given field and mirrors the result into inputPassword. An
     * empty field is left as it is. When the field held a single character, resetInput also clears
     * the other field and the error tip and disables the button.
     */
    public final void deleteLastChar (TTCJPayPwdEditText pwdEditText) {
        String originText = pwdEditText.getText().toString();
        if (originText.length() > 0) {
            pwdEditText.setText(originText.substring(0, originText.length() - 1));
            inputPassword = originText.substring(0, originText.length() - 1);

            if (originText.length() == 1) {
                resetInput();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_full_screen_password_set_password_layout;
    }

    @Override
    public void initViews(View rootView) {
        View titleView = rootView.findViewById(R.id.tt_cj_pay_titlebar_root_view);
        titleView.setBackgroundColor(getResources().getColor(R.color.tt_cj_pay_color_full_screen_gray));

        executeType = getIntParam("TTCJPayKeyPasswordExecuteTypeParams", 0);
        originPassword = getStringParam("TTCJPayKeyPasswordOriginPasswordParams");

        resetPwdParams = getActivity().getIntent().getParcelableExtra("tt_cj_pay_key_password_reset_pwd_ul_params");

        passwordRootView = rootView.findViewById(R.id.tt_cj_pay_password_component_root_view);
        passwordRootView.setVisibility(View.GONE);
        backView = rootView.findViewById(R.id.tt_cj_pay_back_view);
        backView.setImageResource(R.drawable.tt_cj_pay_icon_left_close);
        RelativeLayout.LayoutParams pwdPrams = (RelativeLayout.LayoutParams) backView.getLayoutParams();
        pwdPrams.leftMargin = ViewUtils.dpToPx(getActivity(), 8);
        containerLayout = rootView.findViewById(R.id.fl_set_password_layout_container);

        firstPwdLayout = new SetPwdViewHolder(rootView.findViewById(R.id.tt_cj_pay_set_password_layout));
        repeatPwdLayout = new SetPwdRepeatViewHolder(rootView.findViewById(R.id.tt_cj_pay_set_password_repeat_layout));

        keyboardView = rootView.findViewById(R.id.tt_cj_pay_keyboard_view);
        loadingView = rootView.findViewById(R.id.tt_cj_pay_loading_view);

        resetInput();
    }

    @Override
    public void setupViews(View rootView, Bundle savedInstanceState) {
        setConfirmEnabled(false);
    }

    @Override
    public void bindListeners(View rootView) {
        // The first field's input callback handles the entered text in three stages. If it equals
        // the old password, it shows a tip and stops. If it is too easy, it shows a tip. Otherwise
        // it moves on to the repeat step. Each tip is shown after an 80 ms delay.
        firstPwdLayout.pwdEditText.setOnTextInputListener(new TTCJPayPwdEditText.b() {
            public void a(String paramString) {
                Map<String, String> params = CashierUtils.buildCommonParams(getActivity(), null);
                addSourceParam(params);
                DeviceUtils.reportEvent("wallet_set_password_input", params);

                // When originPassword is null, String.equals returns false, so this check is
                // skipped.
                if (paramString.equals(originPassword)) {
                    firstPwdLayout.errorTipView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed action returns if the activity is gone or finishing,
                            // since the screen may close during the 80 ms.
                            if (getActivity() == null || getActivity().isFinishing()) return;
                            resetInput();
                            firstPwdLayout.errorTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_password_same_tips));
                            firstPwdLayout.errorTipView.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                    return;
                }
                inputPassword = paramString;

                if (!isValidPassword(inputPassword)) {
                    firstPwdLayout.errorTipView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) return;
                            resetInput();
                            trackError(getString(R.string.tt_cj_pay_pwd_too_easy_tip));
                            firstPwdLayout.errorTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_pwd_too_easy_tip));
                            firstPwdLayout.errorTipView.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                } else {
                    // Only a value that passed both checks becomes confirmedPassword, which the
                    // repeat step compares against.
                    confirmedPassword = inputPassword;
                    Map<String, String> impParams = CashierUtils.buildCommonParams(getActivity(), null);
                    addSourceParam(impParams);
                    DeviceUtils.reportEvent("wallet_second_password_imp", impParams);
                    // 显示重复输入的layout
                    repeatStep = true;
                    // Re-adds the repeat view as the last child so it is drawn over the first
                    // view, removing it first for the same reason as in showRepeatLayout.
                    containerLayout.removeView(repeatPwdLayout.view);
                    containerLayout.addView(repeatPwdLayout.view);
                    repeatPwdLayout.view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.tt_cj_pay_slide_right_in));
                }
            }
        });

        // A repeat entry that is valid and equal to confirmedPassword enables the button. Anything
        // else sends the user back to an empty first step with the not-same tip after 80 ms.
        repeatPwdLayout.pwdEditText.setOnTextInputListener(new TTCJPayPwdEditText.b() {
            @Override
            public void a(String paramString) {
                Map<String, String> params = CashierUtils.buildCommonParams(getActivity(), null);
                addSourceParam(params);
                DeviceUtils.reportEvent("wallet_second_password_input", params);

                inputPassword = paramString;
                boolean isPwdValid = isValidPassword(inputPassword) && inputPassword.equals(confirmedPassword);
                if (isPwdValid) {
                    setConfirmEnabled(true);
                } else {
                    firstPwdLayout.errorTipView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) return;

                            resetInput();
                            // 重新输入
                            showRepeatLayout();
                            trackError(getString(R.string.tt_cj_pay_pwd_not_same));
                            firstPwdLayout.errorTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_pwd_not_same));
                            firstPwdLayout.errorTipView.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                }
            }
        });

        repeatPwdLayout.completeButton.setOnClickListener(new DebouncedClickListener(500) {
            @Override
            public void onSafeClick(View v) {
                // Clicks while the button is disabled are ignored. The debouncer also drops clicks
                // that come within 500 ms of each other.
                if (!confirmEnabled) return;

                Map<String, String> params = CashierUtils.buildCommonParams(getActivity(), null);
                addSourceParam(params);
                DeviceUtils.reportEvent("wallet_second_password_click", params);

                if (ViewUtils.isNetworkAvailable(context)) {
                    // Without needVerify, the user info query runs with loadingShowResult true,
                    // and handleResponse submits once a CD0000 answer arrives.
                    if (!needVerify) {
                        queryUserInfo(true);
                    } else {
                        submitPassword(executeType);
                    }
                } else {
                    // Offline, the entries are cleared and nothing is sent.
                    resetInput();
                    ViewUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
                }
            }
        });

        keyboardView.setOnKeyListener(new TTCJPayKeyboardView.OnKeyListener() {
            @Override
            public void onDelete() {
                // A delete in the repeat step disables the button, because the shortened entry no
                // longer counts as a confirmed match.
                if (repeatStep) {
                    deleteLastChar(repeatPwdLayout.pwdEditText);
                    setConfirmEnabled(false);
                } else {
                    deleteLastChar(firstPwdLayout.pwdEditText);
                }
            }

            @Override
            public void onInput(String text) {
                if (repeatStep) {
                    repeatPwdLayout.pwdEditText.append(text);
                    inputPassword = repeatPwdLayout.pwdEditText.getText().toString();
                } else {
                    // In the first step each key press hides the error tip, except the not-same
                    // tip, which stays visible while the first password is typed again.
                    if (!getString(R.string.tt_cj_pay_pwd_not_same).equals(firstPwdLayout.errorTipView.getText().toString())) {
                        firstPwdLayout.errorTipView.setText("");
                        firstPwdLayout.errorTipView.setVisibility(View.GONE);
                    }
                    firstPwdLayout.pwdEditText.append(text);
                    inputPassword = firstPwdLayout.pwdEditText.getText().toString();
                }
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

    }

    /**
     * Tags an event map with a source. Types 7 and 8 get "新绑卡", types 9 and 10 get "重置密码", and
     * every other type adds no source key.
     */
    public final void addSourceParam(Map<String, String> params) {
        switch (executeType) {
            case 7:
            case 8:
                params.put("source", "新绑卡");
                break;

            case 9:
            case 10:
                params.put("source", "重置密码");
                break;
        }
    }

    /**
     * Posts the user info query and keeps the call in userInfoCall so onDestroyView can cancel it.
     * Both callbacks go to handleResponse with the same flag, so an error body is handled like a
     * success body that has no usable response. loading6 is raised only after the post is issued.
     */
    public void queryUserInfo(final boolean loadingShowResult) {
        if (loadingView != null) {
            loadingView.c();
        }

        PaymentRequestBody requestBody = new PaymentRequestBody();
        requestBody.method = "cashdesk.wap.user.userinfo";
        requestBody.merchantId = CashierSdk.getInstance().deviceToken;
        requestBody.riskInfo = CashierUtils.buildRiskInfo(getActivity(), false);
        final String url = CashierUtils.getRequestUrl(true);
        userInfoCall = HttpClient.post(
                url,
                CashierUtils.buildSignParams("tp.cashdesk.user_info", requestBody.toJsonString(), CashierSdk.getInstance().uid),
                CashierUtils.buildHeaders(url, "tp.cashdesk.user_info"),
                new JsonCallback () {
                    @Override
                    public void onSuccess(JSONObject body) {
                        handleResponse(body, loadingShowResult);
                    }
                    @Override
                    public void onError (JSONObject body) {
                        handleResponse(body, loadingShowResult);
                    }
                });
        loading6 = true;
    }

    /**
     * Pending calls are cancelled only when the network client holder exists. Open dialogs are
     * dismissed in any case.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (OkHttpNetworkService.ClientHolder.instance != null) {
            // Cancelling also requires the fragment to still have an activity.
            if (getActivity() != null) {
                if (setPwdCall != null) {
                    setPwdCall.cancel();
                }

                if (userInfoCall != null) {
                    userInfoCall.cancel();
                }
            }
        }

        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        loading6 = isLoading;
    }

    /**
     * isBindCard is true for types 7 and 12. Type 7 finishes the card binding through
     * BindCardRouter and toasts bind-card success unless sceneCode is 1001 or 1003. Type 12 calls
     * finishBindCardForPay. Neither branch resets the entry or closes the screen here. isBindCard
     * is false for type 0, which resets the entry, toasts, reports, broadcasts the withdraw query
     * action and goes back.
     */
    public void handleSetPwdResult (JSONObject body, final boolean isBindCard) {
        dispatchResponse(body, new ResultCallback() {
            @Override
            public void onResult() {
                if (isBindCard) {
                    if (executeType == 7) {
                        // 新绑卡流程
                        BindCardRouter.finishBindCard(
                                getActivity(),
                                true,
                                BindCardRouter.sceneCode,
                                "",
                                true,
                                new BindCardRouter.SuccessCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // The router's success callback checks the activity, since
                                        // it can run after the screen closed.
                                        if (getActivity() == null || getActivity().isFinishing()) return;
                                        int sceneCode = BindCardRouter.sceneCode;
                                        if (sceneCode != 1003 && sceneCode != 1001) {
                                            ViewUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_bind_card_successful));

                                            Map<String, String> params = CashierUtils.buildCommonParams(getActivity(), "");
                                            if (CashierSdk.getInstance().observer != null) {
                                                CashierSdk.getInstance().observer.onEvent("wallet_addbcard_page_toast_info", params);
                                            }
                                        }
                                    }
                                });
                    } else if (executeType == 12) {
                        BindCardRouter.finishBindCardForPay(getActivity(), false, BindCardRouter.sceneCode, false ,"0", null);
                    }
                } else {
                    resetInput();
                    if (loadingView != null) {
                        loadingView.a();
                    }

                    ViewUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_set_pwd_succeed));

                    trackSuccessToast();
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.ttcjpaysdk.withdraw.start.query.data.action"));

                    if (getActivity() != null) {
                        loading6 = false;
                        getActivity().onBackPressed();
                    }
                }
            }
        });
    }

    /**
     * The parameter hides the field of the same name inside this method, while the result handlers
     * read the field. Types other than 0, 1, 2, 7, 9, 10 and 12 leave method empty and return
     * before posting or raising loading6. Before a new post, any earlier set-password call is
     * cancelled, so setPwdCall refers to at most the latest request.
     */
    public void submitPassword(final int executeType) {

        PaymentRequestBody requestBody = new PaymentRequestBody();
        final String url = CashierUtils.getRequestUrl(true);
        String method = "";

        requestBody.merchantId = CashierSdk.getInstance().deviceToken;
        requestBody.riskInfo = CashierUtils.buildRiskInfo(this.getActivity(), false);

        // In every case, fields lists exactly the body keys below that are filled with encrypted
        // password values.
        requestBody.secureRequestParams = new ProcessInfo();
        requestBody.secureRequestParams.version = 1;
        requestBody.secureRequestParams.type1 = 2;
        requestBody.secureRequestParams.type2 = 1;

        JsonCallback successCallback = null;

        switch (executeType) {
            case 0:
                method = "tp.cashdesk.set_pwd";
                requestBody.method = "cashdesk.wap.user.setpwd";
                requestBody.service = "set_pwd_no_open_account";
                requestBody.pwdLevel = "2";
                requestBody.pwd = encryptPassword(confirmedPassword);
                // pwd is double-hashed without a key, while pwdConfirm has the SDK token appended
                // before the last hash, so the two values differ for the same password.
                requestBody.pwdConfirm = encryptWithKey(confirmedPassword, CashierSdk.getInstance().token);
                requestBody.secureRequestParams.fields.add("pwd");
                requestBody.secureRequestParams.fields.add("pwd_confirm");

                successCallback = new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        handleSetPwdResult(body,false);
                    }
                    @Override
                    public void onError (JSONObject body) {
                        handleNetworkError();
                    }
                };
                break;

            case 1:
                method = "tp.cashdesk.modify_pwd";
                requestBody.method = "cashdesk.wap.user.modifypwd";
                // Type 1 also sends the old password, encrypted the same way as pwd.
                requestBody.oldPwd = encryptPassword(originPassword);
                requestBody.pwd = encryptPassword(confirmedPassword);
                requestBody.pwdConfirm = encryptWithKey(confirmedPassword, CashierSdk.getInstance().token);
                requestBody.secureRequestParams.fields.add("old_pwd");
                requestBody.secureRequestParams.fields.add("pwd");
                requestBody.secureRequestParams.fields.add("pwd_confirm");

                successCallback = new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        handleModifyResult(body);
                    }
                    @Override
                    public void onError (JSONObject body) {
                        handleNetworkError();
                    }
                };
                break;

            case 2:
                method = "tp.cashdesk.reset_pwd";
                requestBody.method = "cashdesk.wap.user.resetpwd";
                requestBody.service = "reset_pwd";
                requestBody.pwdLevel = "2";
                requestBody.pwd = encryptPassword(confirmedPassword);
                requestBody.pwdConfirm = encryptWithKey(confirmedPassword, CashierSdk.getInstance().token);
                // Type 2 sends an empty sms value.
                requestBody.sms = "";
                requestBody.secureRequestParams.fields.add("pwd");
                requestBody.secureRequestParams.fields.add("pwd_confirm");
                successCallback = new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        handleResetResponse(body);
                    }
                    @Override
                    public void onError (JSONObject body) {
                        handleNetworkError();
                    }
                };
                break;
            case 7:
            case 12:
                method = "tp.cashdesk.set_pwd";
                requestBody.method = "cashdesk.wap.user.setpwd";

                // Type 12 sends set_and_pay and, when cashdeskInfo exists, adds its processInfo
                // and its discount and campaign arrays. Type 7 sends only_set_pwd.
                if (executeType == 12) {
                    requestBody.service = "set_and_pay";
                    if (CashierSdk.cashdeskInfo != null) {
                        requestBody.processInfo = CashierSdk.cashdeskInfo.processInfo;
                        requestBody.discount = CashierSdk.cashdeskInfo.getDiscountArray();
                        requestBody.discountV2 = CashierSdk.cashdeskInfo.getCampaignArray();
                    }
                } else {
                    requestBody.service = "only_set_pwd";
                }

                requestBody.channelOrderInfo = bindCardParams;
                // A parse failure is only logged, and the request is still sent with
                // channelOrderInfo set and bizOrderNo left unset.
                try {
                    JSONObject bindCardJsonObject = new JSONObject(bindCardParams);
                    requestBody.bizOrderNo = bindCardJsonObject.optString("bizOrderNo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestBody.ulpayVersion = "2.0";
                requestBody.pwdLevel = "2";
                requestBody.pwd = encryptPassword(confirmedPassword);
                requestBody.pwdConfirm = encryptWithKey(confirmedPassword, CashierSdk.getInstance().token);
                requestBody.secureRequestParams.fields.add("pwd");
                requestBody.secureRequestParams.fields.add("pwd_confirm");
                successCallback = new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        handleSetPwdResult(body, true);
                    }
                    @Override
                    public void onError (JSONObject body) {
                        handleNetworkError();
                    }
                };
                break;
            // Type 9 verifies the new password alone, without pwdConfirm. Its success goes to
            // handleVerifyResponse, which opens the verification screen.
            case 9: // 重置验证密码
                method = "tp.cashdesk.user_verify";
                requestBody.method = "cashdesk.wap.user.userverify";
                requestBody.service = "reset_pwd";
                requestBody.ulpayVersion = "2.0";
                requestBody.pwdLevel = "2";
                requestBody.pwd = encryptPassword(confirmedPassword);
                requestBody.secureRequestParams.fields.add("pwd");
                if (resetPwdParams != null) {
                    requestBody.extraParams = resetPwdParams.params;
                }
                successCallback = new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        handleVerifyResponse(body);
                    }
                    @Override
                    public void onError (JSONObject body) {
                        handleNetworkError();
                    }
                };
                break;

            case 10:
                method = "tp.cashdesk.reset_pwd";
                requestBody.method = "cashdesk.wap.user.resetpwd";
                requestBody.service = "bindcard_reset_pwd";
                requestBody.pwdLevel = "2";
                requestBody.pwd = encryptPassword(confirmedPassword);
                requestBody.pwdConfirm = encryptWithKey(confirmedPassword, CashierSdk.getInstance().token);
                requestBody.secureRequestParams.fields.add("pwd");
                requestBody.secureRequestParams.fields.add("pwd_confirm");
                requestBody.bizOrderNo = "";
                try {
                    // Copies every top-level key of bindCardParams into extraParams as text.
                    // getString converts non-string values, so {"a":1} yields a="1". If parsing
                    // fails, bizOrderNo stays "" and extraParams is not set.
                    JSONObject jsonObject = new JSONObject(bindCardParams);
                    requestBody.bizOrderNo = jsonObject.optString("bizOrderNo");
                    HashMap<String, String> elseParams = new HashMap<String, String>();
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = jsonObject.getString(key);
                        elseParams.put(key, value);
                    }
                    requestBody.extraParams = elseParams;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                successCallback = new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        handleResetResponse(body);
                    }
                    @Override
                    public void onError (JSONObject body) {
                        handleNetworkError();
                    }
                };
                break;
        }

        // Reached with an empty method only when executeType matched no case above.
        if (TextUtils.isEmpty(method)) {
            return;
        }

        if (setPwdCall != null) {
            setPwdCall.cancel();
        }
        setPwdCall = HttpClient.post(
                url,
                CashierUtils.buildSignParams(method, requestBody.toJsonString(), CashierSdk.getInstance().uid),
                CashierUtils.buildHeaders(url, method),
                successCallback);
        // Raised after posting and cleared at the end of dispatchResponse once a response has been
        // handled.
        loading6 = true;
        if (loadingView != null) {
            loadingView.c();
        }
    }

    /**
     * Maps a submit response and does nothing when there is no activity, which leaves loading6 as
     * it was. An error_code body, or one whose response is missing or not an object, goes to
     * handleNetworkError. The code is read from the parsed result's title field, and CD0000 runs
     * the callback. Otherwise an actionType of "1" lets a hosting BaseCashierActivity show the
     * server's dialog. Otherwise CD2101 shows the password-error dialog, MT1006 returns to the
     * first step with the same-password tip, and CD2105 for type 12 starts user verification.
     * Anything else toasts the content. loading6 is cleared on every path past the activity check,
     * after the callback ran.
     */
    public final void dispatchResponse (JSONObject body, ResultCallback callback) {
        if (getActivity() == null) return;

        if (body.has("error_code")) {
            handleNetworkError();
        } else if (body.has("response")) { // 正常返回
            JSONObject response = body.optJSONObject("response");
            if (response != null) {
                DialogInfo dialogInfo = DeviceUtils.parseBindCardResult(response);

                if ("CD0000".equals(dialogInfo.title)) {
                    if (callback != null) callback.onResult();
                } else {
                    if (dialogInfo.params != null && "1".equals(dialogInfo.params.actionType)) {
                        trackError(dialogInfo.params.message);
                        loading6 = false;
                        resetInput();

                        if (loadingView != null) {
                            loadingView.a();
                        }

                        if (getActivity() != null && getActivity() instanceof BaseCashierActivity) {
                            ((BaseCashierActivity)getActivity()).showDialog(dialogInfo.params);
                        }
                    } else {
                        if ("CD2101".equals(dialogInfo.title) ) {
                            trackError(dialogInfo.content);
                            resetInput();
                            if (loadingView != null) {
                                loadingView.a();
                            }

                            if (!TextUtils.isEmpty(dialogInfo.type)) {
                                // The type text is preferred over content as the dialog subtitle
                                // when both are present.
                                showErrorDialog(dialogInfo.type);
                            } else {
                                showErrorDialog(dialogInfo.content);
                            }
                        } else if ("MT1006".equals(dialogInfo.title)) { // 新旧密码相同
                            if (loadingView != null) {
                                loadingView.a();
                            }
                            trackError(dialogInfo.content);
                            resetInput();
                            showRepeatLayout();
                            firstPwdLayout.errorTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_password_same_tips));
                            firstPwdLayout.errorTipView.setVisibility(View.VISIBLE);
                        } else if ("CD2105".equals(dialogInfo.title) && executeType == 12) {
                            final String subtitle = dialogInfo.subtitle;
                            UserVerifyPresenter presenter = new UserVerifyPresenter(getActivity(), 1);
                            // This branch leaves the loading view and the entered password
                            // untouched and hands the fragment and the subtitle to
                            // FullScreenVerifyCallback.
                            presenter.requestVerify(new FullScreenVerifyCallback(this, subtitle), null, "set_pwd");
                        } else {
                            trackError(dialogInfo.content);
                            if (loadingView != null) {
                                loadingView.a();
                            }
                            resetInput();
                            showRepeatLayout();
                            ViewUtils.showToast(getActivity(), !TextUtils.isEmpty(dialogInfo.content) ? dialogInfo.content : getString(R.string.tt_cj_pay_network_error));
                        }
                    }
                }
            } else { // 后台返回body里没有response信息报错
                handleNetworkError();
            }
        } else {
            handleNetworkError();
        }

        loading6 = false;
    }

    /**
     * Success-only hook, called synchronously from dispatchResponse before that method clears
     * loading6.
     */
    public interface ResultCallback {
        void onResult ();
    }
}
