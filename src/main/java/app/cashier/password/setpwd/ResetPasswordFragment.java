/*
 * Lets the user choose how to verify themselves before resetting the payment password. initData
 * calls requestUserInfo, which shows the loader and sends a signed user-info request. A CD0000
 * reply is stored in userInfo; any other outcome shows an error dialog whose header exits through
 * BackToPreviousListener and whose footer retries through RetryClickListener. The two verification
 * options are debounced and act only while online and once userInfo is set. onDestroyView cancels
 * the newest request and closes any open dialog.
 */
package app.cashier.password.setpwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.ttcjpaysdk.paymanager.realname.activity.RealNameVerificationActivity;
import com.android.ttcjpaysdk.service.TTCJPayWithdrawIService;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.ss.android.tutoring.R;

import java.util.Map;

import org.json.JSONObject;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.cashier.request.OrderDetail;
import app.cashier.request.PaymentRequestBody;
import app.device.DeviceUtils;
import app.network.OkHttpNetworkService;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import app.pay.bindcard.BindCardRouter;
import app.ui.titlebar.PayTitleViewHolder;
import app.ui.verify.CenteredDialog;
import app.ui.verify.DebouncedClickListener;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

/**
 * 重置支付密码
 */
public class ResetPasswordFragment extends BaseFragment {
    public PayTitleViewHolder titleBar;
    public View nameAndPhoneView;
    public View bankInfoView;
    public TTCJPayTextLoadingView loadingView;
    /**
     * Public so RetryClickListener can dismiss it before retrying; each showErrorDialog call
     * replaces it.
     */
    public CenteredDialog dialogHolder;
    /**
     * Null until a user-info request succeeds, and both verification options ignore clicks while
     * it is null.
     */
    public OrderDetail userInfo;

    /**
     * Each retry overwrites this handle, so onDestroyView cancels only the newest request.
     */
    public Cancelable pendingRequest;

    @Override
    public void onDestroyView() {
        // The pending request is cancelled and the dialog dismissed whenever the view goes away.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        if (dialogHolder != null && dialogHolder.isShowing()) {
            dialogHolder.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Loading is shown by calling loadingView directly instead of going through this hook.
     */
    @Override
    public void onLoadStateChanged(boolean loading, boolean show) {
    }

    @Override
    public void initData() {
        requestUserInfo();
    }

    public void requestUserInfo() {
        // The loader stays up until one of the callbacks below hides it.
        loadingView.show();
        // One gateway URL is both the request's address and part of its signature.
        String encrypt = CashierUtils.getRequestUrl(true);
        // The body is serialized to JSON and wrapped, with the tag tp.cashdesk.user_info and the
        // user id, by buildSignedRequest; signParams signs with the same tag and URL.
        PaymentRequestBody raw = new PaymentRequestBody();
        raw.method = "cashdesk.wap.user.userinfo";
        raw.merchantId = CashierSdk.getInstance().deviceToken;
        raw.riskInfo = CashierUtils.buildSignature(getActivity(), false);
        pendingRequest = HttpClient.request(encrypt,
                CashierUtils.buildSignedRequest("tp.cashdesk.user_info", raw.toJsonString(), CashierSdk.getInstance().uid),
                CashierUtils.signParams(encrypt, "tp.cashdesk.user_info"), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        // Hidden before the activity check, so the loader goes away even if the
                        // fragment is already detached.
                        loadingView.hide();
                        ResetPasswordFragment self = ResetPasswordFragment.this;
                        if (self.getActivity() != null) {
                            self.loadingView.hide();
                            boolean ok = false;
                            // Success needs no error_code, a response object, and its code equal to
                            // CD0000. Anything else shows the error dialog.
                            if (!body.has("error_code") && body.has("response")) {
                                JSONObject response = body.optJSONObject("response");
                                if (response != null) {
                                    // Assigned only when the code is CD0000.
                                    OrderDetail info = DeviceUtils.parseAccountInfo(response);
                                    if (info != null && "CD0000".equals(info.code)) {
                                        self.userInfo = info;
                                        self.loadingView.hide();
                                        ok = true;
                                    }
                                }
                            }
                            // For example, a body carrying error_code, a null response or any code
                            // other than CD0000 leaves ok false and opens the dialog, and userInfo
                            // keeps whatever it held before.
                            if (!ok) {
                                self.showErrorDialog();
                            }
                        }
                    }

                    // Hides the loader and shows the error dialog with its retry.
                    @Override
                    public void onError(JSONObject body) {
                        loadingView.hide();
                        // getView() is checked as well, so no dialog opens after the view is
                        // destroyed.
                        if (getActivity() != null && getView() != null) {
                            showErrorDialog();
                        }
                    }
                });
    }

    private void showErrorDialog() {
        // A null dialog is tolerated and simply gets no listeners; the same happens to a null
        // header or footer.
        dialogHolder = DeviceUtils.showErrorDialog(getActivity());
        if (dialogHolder != null) {
            View header = dialogHolder.getHeader();
            View retry = dialogHolder.getFooter();

            if (header != null) {
                header.setOnClickListener(new BackToPreviousListener(this));
            }
            if (retry != null) {
                retry.setOnClickListener(new RetryClickListener(this));
            }
        }
    }

    @Override
    public void initViews(View rootView) {
        titleBar = new PayTitleViewHolder(rootView.findViewById(R.id.tt_cj_pay_titlebar_layout));
        titleBar.titleView.setText(R.string.tt_cj_pay_reset_password_title);

        nameAndPhoneView = rootView.findViewById(R.id.fl_verify_name_and_phone);
        bankInfoView = rootView.findViewById(R.id.fl_verify_bank_info);
        loadingView = rootView.findViewById(R.id.tt_cj_pay_loading_view);
    }

    @Override
    public void bindListeners(View rootView) {
        titleBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        nameAndPhoneView.setOnClickListener(new DebouncedClickListener(500L) {

            @Override
            public void onSafeClick(View v) {
                // Offline, the click shows a toast; online but with userInfo still null, the click
                // is silently ignored.
                if (!ViewUtils.isNetworkConnected(getActivity())) {
                    ViewUtils.showToast(getActivity(), R.string.tt_cj_pay_network_error);
                } else if (userInfo != null) {
                    // Both options report the same event name and tell themselves apart only by
                    // tab_name.
                    Map<String, String> params = CashierUtils.buildCommonParams(getActivity(), null);
                    params.put("tab_name", "验证实名信息和短信验证码");
                    DeviceUtils.reportEvent("wallet_modify_password_new_click", params);
                    // The real-name screen receives the name from userInfo.payInfo.mName;
                    // overridePendingTransition must follow startActivity directly to apply to
                    // that launch.
                    Intent intent = RealNameVerificationActivity.createIntent(context, userInfo.payInfo.mName);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, R.anim.tt_cj_pay_activity_remove_out_animation);
                }
            }
        });

        bankInfoView.setOnClickListener(new DebouncedClickListener(500L) {

            @Override
            public void onSafeClick(View v) {
                if (!ViewUtils.isNetworkConnected(getActivity())) {
                    ViewUtils.showToast(getActivity(), R.string.tt_cj_pay_network_error);
                } else if (userInfo != null) {
                    // The isShowing check stops a second click from showing the loader again;
                    // setLoading(true) here is paired with setLoading(false) in onComplete.
                    if (!loadingView.isShowing()) {
                        loadingView.show();
                        setLoading(true);
                    }
                    Map<String, String> params = CashierUtils.buildCommonParams(getActivity(), null);
                    params.put("tab_name", "验证银行卡信息");
                    DeviceUtils.reportEvent("wallet_modify_password_new_click", params);
                    // Scene 1002 is the same code for which PasswordSetExitListener leaves its
                    // activity open.
                    BindCardRouter.queryBindCardInfo(context, 1002, new TTCJPayWithdrawIService.WithdrawCallback() {

                        @Override
                        public void onComplete() {
                            if (getActivity() != null) {
                                // runOnUiThread moves the view changes onto the UI thread whatever
                                // thread calls onComplete, and this happens only while an activity
                                // is attached.
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        loadingView.hide();
                                        setLoading(false);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setupViews(View rootView, Bundle savedInstanceState) {
        // Shown at setup as well as in requestUserInfo, and only the request callbacks hide it.
        loadingView.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_reset_password;
    }
}
