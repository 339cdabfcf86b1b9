/*
 * Drives the welcome-back bind-card page. initData shares one CashdeskApi between a relation-info
 * query and an add-card request, and onDestroy cancels whatever is still pending on it. A
 * successful relation-info reply fills the greeting with the linked app name and mobile,
 * highlighted in dark grey. The next button compares the real name via balanceInfo's compareKey
 * when no result is cached, and keeps only MP0000 replies. A cached compare result of "2" shows
 * the invalid-name toast; any other value opens the password component.
 */
package app.bindcard.activate;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.cashier.BaseNetworkFragment;
import app.device.DeviceUtils;
import app.network.callback.JsonCallback;
import app.pay.bindcard.BindCardRouter;
import app.pay.request.BalanceInfo;
import app.ui.verify.DebouncedClickListener;
import app.bindcard.request.CashdeskApi;
import cashier.flow.ViewUtils;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.ss.android.tutoring.R;
import pay.bindcard.model.CompareResultResponse;
import pay.bindcard.model.RelationInfoResponse;
import pay.bindcard.model.UrlParamsResponse;

import org.json.JSONObject;

/**
 * 绑卡欢迎回来页
 */
public class WelcomeBackFragment extends BaseNetworkFragment {
    /**
     * goNextStep hands this to the password component; this file reads it but does not assign it.
     */
    public UrlParamsResponse bindCardParams;
    public TTCJPayCustomButton nextButton;
    public TTCJPayTextLoadingView loadingView;
    public ImageView pictureView;
    public TextView welcomeBackInfo;
    /**
     * Supplies compareKey; while it is null, queryBindCardStatus sends nothing, so a next press
     * only logs its click.
     */
    public BalanceInfo balanceInfo;
    public CashdeskApi agreementRequester;
    /**
     * Starts empty, so the greeting uses the no-name text until a relation info carries an app
     * name.
     */
    public String userName = "";
    public String mobile;
    /**
     * Cached comparison result; while null, a next press queries before going on.
     */
    public CompareResultResponse bindCardResult;

    @Override
    public void onDestroy() {
        super.onDestroy();
        CashdeskApi agreementRequester = this.agreementRequester;
        if (agreementRequester != null) {
            // Cancels any pending relation-info, add-card or compare request, since all of them go
            // through this one requester.
            agreementRequester.cancelAll();
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Both requests share one requester, so onDestroy cancels whichever is pending. Loading is shown
        // only for addCardWithSource.
        this.agreementRequester = new CashdeskApi();
        if (this.agreementRequester != null) {
            CallbackForwarder relationInfoCallback = new CallbackForwarder(this);
            this.agreementRequester.queryRelationInfo(getActivity(), relationInfoCallback);
        }
        if (this.agreementRequester != null) {
            // Loading is switched on before the add-card request; nothing in this class switches
            // it off, so that is left to the add-card callback.
            setLoading(true);
            BindCardInfoCallback addCardCallback = new BindCardInfoCallback(this);
            this.agreementRequester.addCardWithSource(getActivity(), addCardCallback);
        }
    }

    /**
     * 实名比对失败时提示，否则跳转下一步
     */
    public void goNextStep() {
        // bindCardResult is non-null here on both paths in: the button branch checks it, and
        // handleQueryResult assigns it before calling.
        if (TextUtils.equals("2", this.bindCardResult.compareResult)) {
            ViewUtils.showToast(getActivity(), getString(R.string.tt_cj_pay_real_name_invalid));
            BindCardRouter.reportWithdrawEvent(getContext(), "wallet_bind_card_welcome_back_failed", null);
        } else {
            // Without an activity the password component cannot be opened, so the step ends
            // silently.
            if (getActivity() == null) {
                return;
            }
            BindCardRouter.openPasswordComponent(getActivity(), this.bindCardParams, 6);
            // Enters with the add-in animation; 0 means the current page gets no exit animation.
            getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
        }
    }

    @Override
    public void bindListeners(View view) {
        this.nextButton.setOnClickListener(
                new DebouncedClickListener(500L) {
                    @Override
                    public void onSafeClick(View view) {
                        BindCardRouter.reportWithdrawEvent(WelcomeBackFragment.this.getContext(), "wallet_relevant_paid_accounts_page_next_click", null);
                        // With no cached result the press requests a comparison with requireNext
                        // true, so an MP0000 reply continues to goNextStep by itself.
                        if (WelcomeBackFragment.this.bindCardResult == null) {
                            WelcomeBackFragment.this.queryBindCardStatus(true);
                        } else {
                            WelcomeBackFragment.this.goNextStep();
                        }
                    }
                });
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            this.loadingView.show();
        } else {
            this.loadingView.hide();
        }
    }

    public void queryBindCardStatus(boolean requireNext) {
        if (this.agreementRequester != null && this.balanceInfo != null) {
            // Success and error replies both go to handleQueryResult, so an error body with a msg
            // still shows a toast.
            this.agreementRequester.compareRealName(new JsonCallback() {
                @Override
                public void onSuccess(org.json.JSONObject response) {
                    WelcomeBackFragment.this.handleQueryResult(requireNext, response);
                }
                @Override
                public void onError(org.json.JSONObject response) {
                    WelcomeBackFragment.this.handleQueryResult(requireNext, response);
                }
            }, this.balanceInfo.compareKey);
        }
    }

    @Override
    public void initViews(View view) {
        // Hides the divider view inherited from the base fragment on this page.
        this.dividerView.setVisibility(View.GONE);
        this.nextButton = (TTCJPayCustomButton) view.findViewById(R.id.tv_next_step);
        this.welcomeBackInfo = (TextView) view.findViewById(R.id.tv_welcome_back_info);
        this.pictureView = (ImageView) view.findViewById(R.id.iv_picture);
        this.loadingView = (TTCJPayTextLoadingView) view.findViewById(R.id.tt_cj_pay_loading_view);
        BindCardRouter.reportWithdrawEvent(getContext(), "wallet_relevant_paid_accounts_page_imp", null);
    }

    public void showWelcomeInfo(org.json.JSONObject response) {
        RelationInfoResponse network =
                new RelationInfoResponse(response);
        // Only code CD0000 updates the greeting; any other code shows msg as a toast when present
        // and leaves the text as it was.
        if (TextUtils.equals(network.code, "CD0000")) {
            if (network.relationInfos != null && !network.relationInfos.isEmpty()) {
                // Only the first relation's app name is used; with no relations, userName keeps
                // its previous value.
                this.userName = network.relationInfos.get(0).appName;
            }
            this.mobile = network.mobile;
            String fullString;
            if (!TextUtils.isEmpty(this.userName)) {
                fullString = getString(R.string.tt_cj_pay_add_new_bank_card_welcome_back_info, this.userName, this.mobile);
            } else {
                fullString = getString(R.string.tt_cj_pay_add_new_bank_card_welcome_back_info_without_name, this.mobile);
            }
            TextView infoView = this.welcomeBackInfo;
            SpannableStringBuilder builder = new SpannableStringBuilder(fullString);
            // The name span assumes it starts at
            // offset 8; for example, a name "abc" spans 8..11.
            int highlightColor = Color.parseColor("#222222");
            try {
                if (!TextUtils.isEmpty(this.userName)) {
                    builder.setSpan(new ForegroundColorSpan(highlightColor), 8, this.userName.length() + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Highlights the six-character phrase 验证支付密码; if it is absent, indexOf gives -1,
                // setSpan throws, and the mobile span is skipped.
                int passwordIndex = fullString.indexOf("验证支付密码");
                builder.setSpan(new ForegroundColorSpan(highlightColor), passwordIndex, passwordIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(this.mobile)) {
                    // Highlights the first occurrence of the mobile text; an 11-character mobile
                    // found at index 20 gets a span from 20 to 31.
                    int mobileIndex = fullString.indexOf(this.mobile);
                    builder.setSpan(new ForegroundColorSpan(highlightColor), mobileIndex, this.mobile.length() + mobileIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                // 高亮失败时仍显示原文
            }
            // Set outside the try, so the greeting appears even when highlighting stops partway.
            infoView.setText(builder);
        } else if (!TextUtils.isEmpty(network.msg)) {
            ViewUtils.showToast(getActivity(), network.msg);
        }
    }

    /**
     * bindCardResult is replaced only on "MP0000", so after any other code the next button press
     * queries again.
     */
    public void handleQueryResult(boolean requireNext, org.json.JSONObject response) {
        CompareResultResponse result =
                new CompareResultResponse(response);
        // Only MP0000 replaces the cached result; with requireNext false the result is only cached
        // for the next press.
        if (TextUtils.equals(result.code, "MP0000")) {
            this.bindCardResult = result;
            if (requireNext) {
                goNextStep();
            }
        } else if (!TextUtils.isEmpty(result.msg)) {
            ViewUtils.showToast(getActivity(), result.msg);
        }
    }

    @Override
    public void setupViews(View view, Bundle savedState) {
        // Width is the screen width minus 24dp on each side, and height keeps a 1.82 ratio; on a
        // 1080px screen at 3x density, width is 1080 - 72*2 = 936 and height is (int)(936 / 1.82)
        // = 514.
        this.pictureView.getLayoutParams().width = ViewUtils.getScreenWidth(getActivity()) - ViewUtils.dpToPx(getActivity(), 24.0f) * 2;
        this.pictureView.getLayoutParams().height = (int) (this.pictureView.getLayoutParams().width / 1.82f);
        // Enabled unconditionally; the click handler decides whether to query, toast or move on.
        this.nextButton.setEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_welcome_back_layout;
    }
}
