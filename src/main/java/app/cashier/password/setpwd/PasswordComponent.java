package app.cashier.password.setpwd;

import app.pay.common.util.StringUtils;
import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.pay.request.DialogParams;
import app.pay.request.ProcessInfo;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import pay.bindcard.model.UrlParamsResponse;
import app.cashier.base.BaseCashierActivity;
import app.cashier.request.DialogInfo;
import app.cashier.request.PaymentRequestBody;
import app.pay.bindcard.BindCardRouter;
import cashier.flow.CashierUtils;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;
import app.ui.verify.CenteredDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayLoadingView;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.android.ttcjpaysdk.web.H5Activity;
import com.bdcaijing.tfccsdk.Tfcc;
import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.device.DeviceUtils;

/*
 * 全屏密码验证组件，校验密码后按执行类型继续后续流程
 */
public class PasswordComponent extends BaseFragment implements TTCJPayPwdEditText.OnTextInputListener {

    /**
     * Container whose visibility `onLoadStateChanged` toggles; `initViews` starts it GONE. It also
     * serves as the queue for delayed `ActivityFinisher` posts, so when it is null those finishes
     * are skipped.
     */
    public RelativeLayout root;
    public ImageView back;
    public TextView setPwdTipView;
    public TextView setPwdTitleView;
    public TTCJPayPwdEditText pwdView;
    public TTCJPayKeyboardView keyBoardView;
    public TextView tipView;
    /**
     * `setForgetEnable` uses this without a null check, so `initViews` must have bound it before
     * `initData` or `onResume` run.
     */
    public TextView forgetPwdView;
    // 当前输入的密码
    public String pwd;
    public TTCJPayTextLoadingView textLoadingView;
    public TTCJPayLoadingView loadingView;
    /**
     * Copy of `pwd` taken on a successful check for types 1 and 2 and handed to the reset-password
     * page.
     */
    public String lastInputPwd;
    /**
     * Card number read from the fragment arguments; type 4 sends no request while it is empty.
     */
    public String tempCardNo;
    /**
     * Assigned only when the serialized argument is not a String, otherwise stays null; it is
     * passed as-is to the first bind-card step.
     */
    public UrlParamsResponse data;
    /**
     * Handle of the in-flight gateway request; `requestVerify` cancels the previous one before
     * replacing it, and `onDestroyView` cancels the last one.
     */
    public Cancelable mPayResponseCallBack;
    /**
     * Most recent password-error dialog, kept so the button handlers and `onDestroyView` can
     * dismiss it.
     */
    public CenteredDialog dialog;
    /**
     * Written only by `setLoading` and returned by `isLoading`.
     */
    public volatile boolean fragmentLoading = false;
    /**
     * Operation selector. It defaults to 3 and is replaced from the arguments in `getLayoutId`. It
     * picks the titles in `resetInput`, the gateway method in `requestVerify`, the forgot-password
     * target and the route taken after success.
     */
    public int type = 3;
    /**
     * Snapshot of `BindCardRouter.sceneCode` taken in `initData` and written back in `onResume`,
     * so returning to this screen restores the router's scene.
     */
    public int sceneCode = 0;
    public int inputNum = 0;//用于埋点，表示第几次输入密码

    @Override
    public boolean isLoading() {
        return fragmentLoading;
    }

    @Override
    public void onLoadStateChanged(final boolean animation, final boolean isVisible) {
        if (getActivity() != null) {
            if (animation) {
                // The animated path is posted to `root` so it runs on the view's message queue.
                // The non-animated path sets visibility at once.
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        getActivity();
                        ((ViewUtils) null).animateLayout(root, isVisible, activity, new NoOpListener());
                    }
                });
            } else if (isVisible) {
                root.setVisibility(View.VISIBLE);
            } else {
                root.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        // When the execute-type argument is absent, `getIntParam` falls back to 3, the plain
        // verify flow.
        type = getIntParam("TTCJPayKeyPasswordExecuteTypeParams", 3);
        return R.layout.tt_cj_pay_fragment_full_screen_password_component_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the forgot-password link, which its own click handler disables, and clears
        // the router's bind-flow flag so a returning screen is not treated as part of a bind flow.
        setForgetEnable(true);
        BindCardRouter.sceneCode = sceneCode;
        BindCardRouter.isBindFlow = false;
    }

    public void openBindCardFirstStep() {
        if (getActivity() != null) {
            // Passes `data`, which may be null when the argument arrived as a String.
            getActivity().startActivity(BindCardFirstStepActivity.newIntent(getActivity(), data));
            CashierUtils.enterPageAnim(getActivity());
        }
    }

    public void trackForgetClick() {
        // Builds the same common log map and source tag that the inline forgot-password click
        // handler in `bindListeners` builds.
        Map<String, String> mapParams = CashierUtils.getCommonLogParams(getActivity(), null);
        putSourceParam(mapParams);
        DeviceUtils.reportEvent("wallet_password_vertify_page_forget_click", mapParams);
    }

    public void showNetworkError() {
        // Dereferences `getActivity()`; `handleResponse`, its main caller, returns early when the
        // activity is gone.
        resetLoadingViews();
        ViewUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
    }

    public final void resetLoadingViews() {
        // Clears the typed password and restores titles first, then hides both the text loader and
        // the full-screen loader.
        resetInput();
        if (this.textLoadingView != null) {
            this.textLoadingView.hide();
        }
        if (this.loadingView != null) {
            this.loadingView.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending request so no reply is processed after the views are gone, and
        // closes any open error dialog.
        if (mPayResponseCallBack != null) {
            mPayResponseCallBack.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void initData() {
        // Shows the root immediately and re-reads the scene code. `onHiddenChanged` calls this
        // again each time the fragment becomes visible, so the impression event is reported on
        // every reappearance.
        onLoadStateChanged(false, true);
        setForgetEnable(true);
        sceneCode = BindCardRouter.sceneCode;
        new ArrayList<>();
        Map<String, String> mapParams = CashierUtils.getCommonLogParams(getActivity(), null);
        putSourceParam(mapParams);
        DeviceUtils.reportEvent("wallet_password_vertify_page_imp", mapParams);
    }

    public void resetInput() {
        // Resets both `pwd` and the field, so the next keystroke starts a fresh password. Titles
        // are set only for types 1 to 4; other types keep whatever text the layout or an earlier
        // call left.
        pwd = "";
        if (pwdView != null) {
            pwdView.setText(pwd);
            pwdView.postInvalidate();
        }
        if (tipView != null) {
            tipView.setText("");
            tipView.setVisibility(View.GONE);
        }
        if (getActivity() != null) {
            if (setPwdTitleView != null && setPwdTipView != null) {
                switch (type) {
                    case 1:
                        setPwdTitleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_verify_original_pwd));
                        setPwdTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_input_verify_pwd_to_identify));
                        break;
                    case 2:
                    case 3:
                        setPwdTitleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_verify_pwd));
                        setPwdTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_input_verify_pwd_to_identify));
                        break;
                    case 4:
                        setPwdTitleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_untied_bank_card));
                        setPwdTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_input_verify_pwd_to_identify));
                        break;
                    default:
                        break;
                }
                // Checked after the switch, so scene 1003 replaces the tip text for every type,
                // including the types the switch leaves untouched.
                if (BindCardRouter.sceneCode == 1003) {
                    setPwdTipView.setText(R.string.tt_cj_pay_input_verify_pwd_to_withdraw);
                }
            }
        }
    }

    /**
     * Routes a successful check or open-account reply by `type`. It runs only through
     * `handleResponse`, which invokes this listener solely for the success code.
     */
    public void handleBindCardResult(JSONObject response) {
        handleResponse(response, new ResultListener2() {
            @Override
            public void onResult(DialogInfo dialogInfo) {
                switch (type) {
                    case 1:
                    case 2: {
                        // Types 1 and 2 hand the just-verified password to the reset-password
                        // page. This page is finished 500 ms later through `root`'s queue rather
                        // than immediately.
                        lastInputPwd = pwd;
                        if (textLoadingView != null) {
                            textLoadingView.hide();
                        }
                        if (loadingView != null) {
                            loadingView.hide();
                        }
                        Intent intent = PasswordSetPasswordActivity.createResetPasswordIntent(getActivity(), 1, lastInputPwd, null);
                        getActivity().startActivity(intent);

                        getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                        //结束这个activity
                        if (root != null) {
                            root.postDelayed(new ActivityFinisher(PasswordComponent.this), 500L);
                        }
                        break;
                    }
                    case 3:
                    case 6:
                    case 8: {
                        setLoading(false);
                        // Loaders stay visible under scene 1003 or for type 6, so the next page
                        // appears over the spinner instead of an empty keypad.
                        if (BindCardRouter.sceneCode != 1003 && type != 6) {
                            if (textLoadingView != null) {
                                textLoadingView.hide();
                            }
                            if (loadingView != null) {
                                loadingView.hide();
                            }
                        }
                        if (type == 6) {
                            if (dialogInfo != null) {
                                // For type 6 the reply's `cancelable` flag chooses between
                                // continuing into the first bind-card step and ending the bind
                                // flow. Scene 1005 ends it through the pay variant, and every
                                // other scene through the generic finish.
                                if (dialogInfo.cancelable) {
                                    openBindCardFirstStep();
                                } else if (BindCardRouter.sceneCode == 1005) {
                                    BindCardRouter.finishBindCardForPay(getActivity(), false, BindCardRouter.sceneCode, false, "2", null);
                                } else {
                                    BindCardRouter.finishBindCard(getActivity(), false, BindCardRouter.sceneCode, "", true, null);
                                }
                                //埋点
                                Map<String, String> mapParams = new HashMap<>();
                                // Records whether the flow was redirected into binding, as the
                                // string "true" or "false".
                                mapParams.put("redirect_bind", String.valueOf(dialogInfo.cancelable));
                                BindCardRouter.reportWithdrawEvent(getActivity(), "wallet_bind_card_welcome_back_redirect_bind", mapParams);
                            }
                        } else if (type == 8) {
                            openBindCardFirstStep();
                        } else if (BindCardRouter.sceneCode != 1003) {
                            if (root != null) {
                                root.postDelayed(new ActivityFinisher(PasswordComponent.this), 500L);
                            }
                        }
                        break;
                    }
                    case 11: {
                        setLoading(false);
                        if (textLoadingView != null) {
                            textLoadingView.hide();
                        }
                        if (loadingView != null) {
                            loadingView.hide();
                        }
                        if (getActivity() != null) {
                            // The static flag is set before the activity starts so the activation
                            // page can see it came from password verification.
                            BindCardActivateCardActivity.fromPasswordVerify = true;
                            getActivity().startActivity(new Intent(getActivity(), BindCardActivateCardActivity.class));
                            CashierUtils.enterPageAnim(getActivity());
                        }
                        break;
                    }
                    default:
                        break;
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

    public final void reportVerifyError(int result) {
        // `result` is 1 on the success code and 0 on every failure branch of `handleResponse`.
        Map<String, String> mapParams = CashierUtils.getCommonLogParams(getActivity(), null);
        putSourceParam(mapParams);
        mapParams.put("result", String.valueOf(result));
        DeviceUtils.reportEvent("wallet_password_vertify_page_error_info", mapParams);
    }

    public void setForgetEnable(boolean enable) {
        // Disabled is shown with the translucent blue resource rather than by hiding the link.
        forgetPwdView.setEnabled(enable);
        if (enable) {
            StringUtils.setTextColorRes(this.context, R.color.tt_cj_pay_color_blue, forgetPwdView);
        } else {
            StringUtils.setTextColorRes(this.context, R.color.tt_cj_pay_color_blue_trans_0_3, forgetPwdView);
        }
    }

    @Override
    public void onPasswordInput(String input) {
        // Pre-increment makes the first attempt report "1". The counter is never reset in this
        // class, so it keeps counting across hide and show.
        int time = ++inputNum;
        //埋点
        Map<String, String> mapParams = CashierUtils.getCommonLogParams(getActivity(), null);
        putSourceParam(mapParams);
        mapParams.put("time", String.valueOf(time));
        DeviceUtils.reportEvent("wallet_password_vertify_page_input", mapParams);

        Handler handler = new Handler(Looper.getMainLooper());
        // Work is deferred 30 ms on the main looper, so the activity may have finished in between;
        // hence the liveness check first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Offline input is discarded: the password is cleared, loaders are hidden and no
                // request is sent.
                if (!ViewUtils.isNetworkAvailable(context)) {
                    PasswordComponent.this.resetInput();
                    if (textLoadingView != null) {
                        textLoadingView.hide();
                    }
                    if (loadingView != null) {
                        loadingView.hide();
                    }
                    //网络不可用
                    ViewUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
                    return;
                }
                switch (type) {
                    case 4: {
                        // Unbinding needs both the password and a card number. Types 1, 2, 3, 8
                        // and 11 share the check-password request. Types such as 9 or 10 fall to
                        // default and send nothing.
                        if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(tempCardNo)) {
                            requestVerify(4);
                        }
                        break;
                    }
                    case 6: {
                        if (!TextUtils.isEmpty(pwd)) {
                            requestVerify(6);
                        }
                        break;
                    }
                    case 1:
                    case 2:
                    case 3:
                    case 8:
                    case 11: {
                        if (!TextUtils.isEmpty(pwd)) {
                            requestVerify(type);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }, 30L);
    }

    @Override
    public void bindListeners(View rootView) {
        pwdView.setOnTextInputListener(this);
        keyBoardView.setOnKeyListener(new TTCJPayKeyboardView.OnKeyListener() {
            @Override
            public void onDelete() {
                // Removes the last character from both the field and `pwd`. If that empties it
                // (length was 1), `resetInput` also hides the tip and restores titles. An empty
                // field is left untouched.
                String password = pwdView.getText().toString();
                if (password.length() > 0) {
                    pwdView.setText(password.substring(0, password.length() - 1));
                    pwd = password.substring(0, password.length() - 1);
                    if (password.length() == 1) {
                        resetInput();
                    }
                }
            }

            @Override
            public void onInput(String text) {
                // Any new keystroke hides a visible error tip before appending.
                if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
                    tipView.setText("");
                    tipView.setVisibility(View.GONE);
                }
                pwdView.append(text);
                pwd = pwdView.getText().toString();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored when `ViewUtils.isClickAllowed` returns false. Otherwise the link stays
                // disabled until `onResume` re-enables it, which blocks a second tap while the
                // next page opens.
                if (!ViewUtils.isClickAllowed()) {
                    return;
                }
                setForgetEnable(false);

                Map<String, String> mapParams = CashierUtils.getCommonLogParams(getActivity(), null);
                putSourceParam(mapParams);
                DeviceUtils.reportEvent("wallet_password_vertify_page_forget_click", mapParams);

                // Type 6 opens a web page. Its URL is the refreshed base URL plus the
                // forget-password path, with `merchant_id` taken from `deviceToken`. The builder,
                // the uid and the service suffix are handed to `StringUtils.joinValue`. All other
                // types open the native forgot-password activity.
                if (type == 6) {
                    // 开户场景走H5找回密码页面
                    StringBuilder builder = new StringBuilder();
                    CashierSdk sdk = CashierSdk.getInstance();
                    // Refreshes `baseUrl` before it is read, so the link uses the current host.
                    sdk.updateBaseUrl();
                    String url = StringUtils.joinValue(builder.append(sdk.baseUrl).append("/usercenter/bindphone/forgetPass")
                            .append("?merchant_id=").append(CashierSdk.getInstance().deviceToken).append("&app_id="),
                            CashierSdk.getInstance().uid, "&service=21");
                    Intent intent = H5Activity.createIntent(getActivity(), url, "", true, "0", "#ffffff");
                    getActivity().startActivity(intent);
                    CashierUtils.enterPageAnim(getActivity());
                } else {
                    Intent intent = new Intent(context, ForgotPasswordActivity.class);
                    getActivity().startActivity(intent);
                    CashierUtils.enterPageAnim(getActivity());
                }
            }
        });
    }

    public final void putSourceParam(Map<String, String> mapParams) {
        // Only types 4, 8, 9 and 10 add a "source" entry; every other type leaves the map
        // unchanged.
        switch (type) {
            case 4: {
                mapParams.put("source", "解绑银行卡");
                break;
            }
            case 8: {
                mapParams.put("source", "添加银行卡");
                break;
            }
            case 9:
            case 10: {
                mapParams.put("source", "重置密码");
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void initViews(View rootView) {
        tempCardNo = getStringParam("TTCJPayKeyCardNoParams");
        root = rootView.findViewById(R.id.tt_cj_pay_password_component_root_view);
        root.setVisibility(View.GONE);
        back = rootView.findViewById(R.id.tt_cj_pay_back_view);
        pwdView = rootView.findViewById(R.id.tt_cj_pay_pwd_view);

        tipView = rootView.findViewById(R.id.tt_cj_pay_input_error_tip);
        tipView.setTextColor(DeviceUtils.getThemeColor());

        forgetPwdView = rootView.findViewById(R.id.tt_cj_pay_forget_pwd_view);
        // The argument is checked before casting, so a String value leaves `data` null instead of
        // throwing.
        if (!(getSerializableParam("TTCJPayKeyULParamsDataParams") instanceof String)) {
            data = (UrlParamsResponse) getSerializableParam("TTCJPayKeyULParamsDataParams");
        }

        tipView.setVisibility(View.GONE);

        keyBoardView = rootView.findViewById(R.id.tt_cj_pay_keyboard_view);
        textLoadingView = rootView.findViewById(R.id.tt_cj_pay_loading_view);
        loadingView = rootView.findViewById(R.id.tt_cj_pay_activity_loading_view);
        // Screen width minus 48 dp, split into six. For example, 1080 px wide at density 3 gives
        // (1080 − 144) / 6 = 156 px. Both the layout params and the view height get it.
        int width = (ViewUtils.getScreenWidth(getActivity()) - ViewUtils.dpToPx(getActivity(), 48.0f)) / 6;
        ((RelativeLayout.LayoutParams) pwdView.getLayoutParams()).height = width;
        pwdView.setHeight(width);

        rootView.findViewById(R.id.tt_cj_pay_titlebar_root_view).setBackgroundColor(getResources().getColor(R.color.tt_cj_pay_color_full_screen_gray));
        LinearLayout mContentContainer = rootView.findViewById(R.id.tt_cj_pay_loading_layout);

        setPwdTitleView = rootView.findViewById(R.id.tt_cj_pay_set_pwd);
        setPwdTipView = rootView.findViewById(R.id.tt_cj_pay_set_pwd_tip);

        // The title's top margin is 7% of screen height, for example 2000 px × 0.07 = 140 px.
        float size = ViewUtils.getScreenHeight(setPwdTitleView.getContext()) * 0.07f;
        ((RelativeLayout.LayoutParams) setPwdTitleView.getLayoutParams()).topMargin = (int) size;

        // Runs last, because it needs the title and tip views bound above and `type` already set.
        resetInput();
    }

    public void requestVerify(int type) {
        // Assembles the request body for the given type, fires it and shows the loaders. The reply
        // goes to `PayResultCallback`, built with this fragment and the type.
        PayResultCallback listener = new PayResultCallback(this, type);

        // The same request id is used as the post target and as input to the signature.
        String requestId = CashierUtils.getRequestUrl(true);

        PaymentRequestBody paymentRequestBody = new PaymentRequestBody();
        paymentRequestBody.merchantId = CashierSdk.getInstance().deviceToken;
        paymentRequestBody.riskInfo = CashierUtils.buildRiskInfo(getActivity(), false);
        paymentRequestBody.secureRequestParams = new ProcessInfo();
        ProcessInfo processInfo = paymentRequestBody.secureRequestParams;
        // Every supported branch below adds "pwd" to `fields`, listing the encrypted field inside
        // this process block.
        processInfo.version = 1;
        processInfo.type1 = 2;
        processInfo.type2 = 1;

        String tradeNo;
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 8:
            case 11: {
                paymentRequestBody.method = "cashdesk.wap.user.checkpwd";
                paymentRequestBody.service = "bind_card";
                paymentRequestBody.pwd = getPwdEncrypted(pwd);
                paymentRequestBody.secureRequestParams.fields.add("pwd");
                tradeNo = "tp.cashdesk.check_pwd";
                break;
            }
            case 4: {
                paymentRequestBody.method = "cashdesk.wap.user.unbindcard";
                paymentRequestBody.service = "payment_normal";
                paymentRequestBody.pwd = getPwdEncrypted(pwd);
                paymentRequestBody.cardNo = tempCardNo;
                paymentRequestBody.secureRequestParams.fields.add("pwd");
                tradeNo = "tp.cashdesk.un_bind_card";
                break;
            }
            case 6: {
                paymentRequestBody.method = "cashdesk.wap.user.openaccount";
                paymentRequestBody.service = "pwd";
                int scene = BindCardRouter.sceneCode;
                // Scene 1000 maps to "only_bind_card", 1005 to "pay", and any other scene to
                // "withdraw".
                paymentRequestBody.sence = scene == 1000 ? "only_bind_card" : (scene == 1005 ? "pay" : "withdraw");
                paymentRequestBody.pwd = getPwdEncrypted(pwd);
                paymentRequestBody.secureRequestParams.fields.add("pwd");
                tradeNo = "tp.cashdesk.open_account";
                break;
            }
            default:
                tradeNo = "";
                break;
        }

        //发送网络请求
        if (mPayResponseCallBack != null) {
            mPayResponseCallBack.cancel();
        }
        mPayResponseCallBack = HttpClient.post(requestId,
                CashierUtils.buildRequestParams(tradeNo, paymentRequestBody.toJsonString(), CashierSdk.getInstance().uid),
                CashierUtils.buildSignature(requestId, tradeNo), listener);
        // Loading disables the activity's swipe; the loaders stay up until a reply path hides
        // them.
        setLoading(true);
        if (textLoadingView != null) {
            textLoadingView.show();
        }
        if (loadingView != null) {
            loadingView.show();
        }
    }

    public final String getPwdEncrypted(String pwd) {
        // Produces the wire form of the password: hash, Base64, then `tfcc.b` with the shared key,
        // then a URL-safe rewrite. An empty input, or an empty result at any stage, returns "".
        // Failed stages also clear the input and show a toast.
        if (TextUtils.isEmpty(pwd)) {
            return "";
        }
        int result[] = {-1};

        // Hashed twice, as the set-password page hashes it, so the gateway can compare the two.
        String encryptedPwd = CashierUtils.hashString(CashierUtils.hashString(pwd));

        if (TextUtils.isEmpty(encryptedPwd)) {
            resetInput();
            if (this.context != null) {
                ViewUtils.showToast(this.context, this.context.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
        }
        // Flag 10 is `Base64.URL_SAFE` (8) | `Base64.NO_WRAP` (2). The bytes come from the
        // platform default charset, which is UTF-8 on Android.
        String base64 = Base64.encodeToString(encryptedPwd.getBytes(), 10);
        if (TextUtils.isEmpty(base64)) {
            resetInput();
            if (this.context != null) {
                ViewUtils.showToast(this.context, this.context.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
        }
        Tfcc tfcc = new Tfcc();

        String tfccEncrypted = tfcc.b(new String(ViewUtils.secretKey), base64, result);
        if (TextUtils.isEmpty(tfccEncrypted)) {
            resetInput();
            if (this.context != null) {
                ViewUtils.showToast(this.context, this.context.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
        }
        // Applies the URL-safe alphabet and drops padding. For example, "ab+/c==" becomes "ab-_c".
        return tfccEncrypted.replace('+', '-').replace('/', '_').replaceAll("=", "");
    }

    public final void showPwdErrorDialog(String tips) {
        Context context = this.context;
        // Returns quietly when the fragment has no context, for example after it is detached.
        if (context == null) {
            return;
        }
        final View view = getActivity().getLayoutInflater().inflate(R.layout.tt_cj_pay_view_common_dialog_layout, null);
        CenteredDialog.DialogBuilder builder = new CenteredDialog.DialogBuilder(context);
        // The dialog is marked cancelable, but outside touches are off and the key listener below
        // consumes Back, so in practice only the two buttons close it.
        builder.dialog.contentView = view;
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        builder.dialog.cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        };
        dialog = builder.build();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Fixed 270 dp width with content-driven height; the params must be set after inflating
        // with a null parent.
        params.width = ViewUtils.dpToPx(context, 270.0f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);

        TextView titleTextView = view.findViewById(R.id.tt_cj_pay_common_dialog_title_view);
        TextView subTitleTextView = view.findViewById(R.id.tt_cj_pay_common_dialog_sub_title_view);
        TextView mBtn1 = view.findViewById(R.id.tt_cj_pay_common_dialog_confirm_btn_view);
        TextView mBtn2 = view.findViewById(R.id.tt_cj_pay_common_dialog_cancel_btn_view);

        titleTextView.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_pwd_error));
        titleTextView.setVisibility(View.VISIBLE);

        // With empty tips the subtitle is hidden, leaving just the title and the two buttons.
        if (TextUtils.isEmpty(tips)) {
            subTitleTextView.setVisibility(View.GONE);
        } else {
            subTitleTextView.setText(tips);
            subTitleTextView.setVisibility(View.VISIBLE);
        }
        mBtn1.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_pwd_forget));
        mBtn1.setVisibility(View.VISIBLE);
        mBtn2.setText(getResources().getString(R.string.tt_cj_pay_common_dialog_cancel));
        mBtn2.setVisibility(View.VISIBLE);

        // 忘记密码按钮
        mBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (getActivity() != null) {
                    trackForgetClick();
                    Intent intent = new Intent(PasswordComponent.this.context, ForgotPasswordActivity.class);
                    getActivity().startActivity(intent);
                    CashierUtils.enterPageAnim(getActivity());
                }
            }
        });

        // 取消按钮
        mBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        // 屏蔽返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                // Back is consumed whenever its repeat count is 0, for both the down and up
                // events; long-press repeats pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    result = true;
                }
                return result;
            }
        });

        // Guards against calling `show` twice on an already visible dialog.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void handleUnbindResponse(JSONObject response) {
        // Unbind success toasts, notifies local-broadcast listeners with the unbind action and
        // finishes the activity. Failures are shown by `handleResponse` and leave the screen open.
        handleResponse(response, new ResultListener2() {
            @Override
            public void onResult(DialogInfo dialogInfo) {
                setLoading(false);
                resetInput();
                if (textLoadingView != null) {
                    textLoadingView.hide();
                }
                if (loadingView != null) {
                    loadingView.hide();
                }
                if (getActivity() != null) {
                    ViewUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_untied_bank_card_success));
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.ttcjpaysdk.untied.bank.card.action"));
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void setLoading(boolean loading) {
        // Also casts the activity to `BaseCashierActivity` and disables swipe while loading.
        fragmentLoading = loading;
        if (getActivity() != null) {
            ((BaseCashierActivity) getActivity()).setSwipeEnabled(!loading);
        }
    }

    /**
     * Classifies a gateway reply. A body with `error_code`, or one without a "response" object, is
     * treated as a network error. Title "CD0000" is the only success and the only path that calls
     * the listener. Status "1" routes by `actionType`. "CD2101" opens the password-error dialog.
     * Anything else shows a toast or inline tip.
     */
    public final void handleResponse(JSONObject response, ResultListener2 listener) {
        if (getActivity() == null) {
            return;
        }

        if (response.has("error_code")) {
            showNetworkError();
        } else if (response.has("response")) {
            JSONObject bindCardResult = response.optJSONObject("response");
            if (bindCardResult != null) {

                final DialogInfo dialogInfo = DeviceUtils.parseBindCardResult(bindCardResult);
                // Success reports 1 and leaves routing to the listener, which may hide loaders or
                // start pages itself.
                if ("CD0000".equals(dialogInfo.title)) {
                    reportVerifyError(1);
                    if (listener != null) {
                        listener.onResult(dialogInfo);
                    }
                } else {
                    DialogParams params = dialogInfo.params;
                    if (params != null && "1".equals(params.status)) {
                        if (textLoadingView != null) {
                            textLoadingView.hide();
                        }
                        if (loadingView != null) {
                            loadingView.hide();
                        }
                        reportVerifyError(0);
                        // Action types 2 and 3 delegate to the activity's dialog. Type 4 shows the
                        // server message inline. Any other action type shows the formatted
                        // wrong-password tip for "MT1001", or else the content.
                        switch (dialogInfo.params.actionType) {
                            case "2":
                            case "3": {
                                setLoading(false);
                                resetInput();
                                if (getActivity() != null && getActivity() instanceof BaseCashierActivity) {
                                    ((BaseCashierActivity) getActivity()).showDialog(dialogInfo.params);
                                }
                                break;
                            }
                            case "4": {
                                resetInput();
                                tipView.setText(dialogInfo.params.message);
                                tipView.setVisibility(View.VISIBLE);
                                break;
                            }
                            default: {
                                resetInput();
                                if ("MT1001".equals(dialogInfo.title)) {
                                    tipView.setText(getString(R.string.tt_cj_pay_password_wrong_tips, dialogInfo.style));
                                } else {
                                    tipView.setText(dialogInfo.content);
                                }
                                tipView.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    } else if ("CD2101".equals(dialogInfo.title)) {
                        // 密码错误弹框
                        reportVerifyError(0);
                        resetLoadingViews();
                        // `dialogInfo.type`, when non-empty, takes precedence over `content` as
                        // the dialog subtitle.
                        if (!TextUtils.isEmpty(dialogInfo.type)) {
                            showPwdErrorDialog(dialogInfo.type);
                        } else {
                            showPwdErrorDialog(dialogInfo.content);
                        }
                    } else {
                        //其他异常
                        reportVerifyError(0);
                        resetLoadingViews();
                        // A non-empty `type` is shown as a toast. Otherwise "MT1001" shows the
                        // formatted tip inline and other titles toast `content`. If both are
                        // empty, the user sees only the cleared input.
                        if (!TextUtils.isEmpty(dialogInfo.type) && tipView != null) {
                            ViewUtils.showToast(getActivity(), dialogInfo.type);
                        } else if (!TextUtils.isEmpty(dialogInfo.content)) {
                            if ("MT1001".equals(dialogInfo.title)) {
                                tipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_password_wrong_tips, dialogInfo.style));
                                tipView.setVisibility(View.VISIBLE);
                            } else {
                                ViewUtils.showToast(getActivity(), dialogInfo.content);
                            }
                        }
                    }
                }
            } else {
                //网络错误
                showNetworkError();
            }
        } else {
            showNetworkError();
        }
        // Runs after every branch, including after a success listener. Loading therefore ends when
        // this returns, even where the listener started a new page.
        setLoading(false);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    /**
     * Called by `handleResponse` only when the reply's title is the success code, with the parsed
     * `DialogInfo`.
     */
    public interface ResultListener2 {
        void onResult(DialogInfo dialogInfo);
    }
}
