/*
 * Shows the outcome of a withdrawal, rendering the result from the launching intent into amount,
 * progress, account and banner sections, or an error view with a refresh action. A refresh
 * re-queries the withdraw info with the stored trade number and routes the reply to the result, to
 * card binding or back to the error view. Rendering sets the SDK result code from the status (200
 * success, 201 pending, 202 failure). Tracking events are sent on display, on done-button clicks
 * and on banner impressions, and banner auto-play follows the fragment's start and stop.
 */
package app.wallet.withdraw.ui;

import app.pay.bindcard.BindCardRouter;
import pay.callback.ActivityCallback;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ttcjpaysdk.view.TTCJPayNetworkErrorView;
import com.android.ttcjpaysdk.view.TTCJPayNewAdBannerCarouselView;
import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.device.DeviceUtils;
import app.pay.common.util.StringUtils;
import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.pay.request.BindCardInfo;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;
import pay.callback.JsonResultCallback;
import pay.activity.SingleFragmentActivity;
import pay.model.ResponseModel;
import withdraw.result.FaqIconClickListener;
import withdraw.result.FaqTextClickListener;
import withdraw.result.IntoAccountViewHolder;
import withdraw.result.ProgressViewHolder;
import withdraw.result.WithdrawResultAmountViewHolder;

public class WithdrawResultFragment extends BaseFragment {
    public ImageView backView;
    public TextView titleView;
    public TextView rightTextView;
    public FrameLayout loadingLayout;
    public ScrollView contentView;
    public TTCJPayNetworkErrorView networkErrorView;
    public TTCJPayNewAdBannerCarouselView bannerView;
    public WithdrawResultAmountViewHolder amountView;
    public ProgressViewHolder progressView;
    public IntoAccountViewHolder accountView;
    /**
     * Read from the PARAM_TRADE_NO parameter in initData and sent again with every refresh query.
     */
    public String tradeNo;
    /**
     * Last rendered result; while it is null, the done button skips its tracking event.
     */
    public ResponseModel resultBean;
    /**
     * Banner impression counter, raised by BannerShowListener before each event and written as
     * order_number.
     */
    public int pageIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_withdraw_result_layout;
    }

    @Override
    public void initViews(View rootView) {
        backView = rootView.findViewById(R.id.tt_cj_pay_back_view);
        titleView = rootView.findViewById(R.id.tt_cj_pay_title_view);
        rightTextView = rootView.findViewById(R.id.tt_cj_pay_right_text_view);
        loadingLayout = rootView.findViewById(R.id.tt_cj_pay_withdraw_result_loading);
        contentView = rootView.findViewById(R.id.tt_cj_pay_withdraw_result_content);
        networkErrorView = rootView.findViewById(R.id.tt_cj_pay_view_network_error_view);
        amountView = new WithdrawResultAmountViewHolder(rootView.findViewById(R.id.tt_cj_pay_withdraw_result_amount_layout));
        progressView = new ProgressViewHolder(rootView.findViewById(R.id.tt_cj_pay_withdraw_result_progress_layout));
        accountView = new IntoAccountViewHolder(rootView.findViewById(R.id.tt_cj_pay_withdraw_result_into_account_layout));
        bannerView = rootView.findViewById(R.id.tt_cj_pay_bottom_banner_view);
        bannerView.setAutoPlay(true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        // Keeps an 88:375 ratio to screen width: on a 1080-pixel screen, 88 * 1080 / 375 gives 253
        // after integer division; multiplying first avoids losing precision.
        params.height = 88 * ViewUtils.getScreenWidth(getActivity()) / 375;
    }

    /**
     * Every listener here uses views found in initViews, so that method must have run first.
     */
    @Override
    public void bindListeners(View rootView) {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive after the fragment has left its activity, when getActivity is
                // null.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if (resultBean != null) {
                        // The status label is tracked only once a result has been rendered.
                        String status = statusText(resultBean.bankCode);
                        Map<String, String> map = CashierUtils.buildTrackParams(getActivity(), null);
                        map.put("status", status);
                        if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
                            CashierSdk.getInstance().observer.onEvent("wallet_tixian_progress_donebutton_click", map);
                        }
                    }
                    getActivity().onBackPressed();
                }
            }
        });

        networkErrorView.setOnRefreshBenClickListener(new TTCJPayNetworkErrorView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The overlay stays up until the reply arrives; setupViews hides it at first.
                loadingLayout.setVisibility(View.VISIBLE);
                ActivityCallback.queryWithdrawInfo(
                       getActivity(),
                        tradeNo,
                        CashierSdk.pendingCashdesk != null ? CashierSdk.pendingCashdesk.processInfo : null,
                        true,
                        new JsonResultCallback() {
                            @Override
                            public void onResult(JSONObject result) {
                                // Replies that arrive after the fragment has left its activity are
                                // dropped.
                                if (getActivity() != null) {
                                    ((SingleFragmentActivity) getActivity()).setLoading(false);
                                    loadingLayout.setVisibility(View.GONE);
                                    rightTextView.setVisibility(View.VISIBLE);
                                    // A reply carrying error_code means the query itself failed,
                                    // so the page returns to the error view and reports code 202.
                                    if (result.has("error_code")) {
                                        showErrorState();
                                        CashierSdk.getInstance().setResultCode(202);
                                    } else {
                                        contentView.setVisibility(View.VISIBLE);
                                        rightTextView.setVisibility(View.VISIBLE);
                                        networkErrorView.setVisibility(View.GONE);
                                        final ResponseModel model = DeviceUtils.parseWithdrawInfo(result);
                                        // CD0000 renders the result, and CD0001 sends the user to
                                        // bind a new card. Any other code shows the server message
                                        // if there is one and falls back to the error view. Every
                                        // path except CD0000 reports 202.
                                        if ("CD0000".equals(model.code)) {
                                            // 正常
                                            if (getActivity() != null) {
                                                ((SingleFragmentActivity)getActivity()).setLoading(false);
                                                showResult(model);
                                            }
                                        } else if ("CD0001".equals(model.code)) {
                                            if (CashierSdk.getInstance() != null) {
                                                StringUtils.logCode(108);
                                            }
                                            BindCardRouter.requestNewCard(getActivity());
                                            CashierSdk.getInstance().setResultCode(202);
                                        } else {
                                            if (!TextUtils.isEmpty(model.msg)){
                                                ViewUtils.showToast(context, model.msg, Toast.LENGTH_LONG);
                                            }
                                            showErrorState();
                                            CashierSdk.getInstance().setResultCode(202);
                                        }
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Only fixed texts are set here; the content comes from initData or from a refresh.
     */
    @Override
    public void setupViews(View rootView, Bundle savedInstanceState) {
        titleView.setText(R.string.tt_cj_pay_withdraw_result_progress_apply);
        rightTextView.setText(R.string.tt_cj_pay_result_completed_tip);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // The result arrives as a serializable extra on the hosting activity's intent; without it,
        // the page opens straight in the error state.
        if (getActivity() != null && getActivity().getIntent() != null
                && getActivity().getIntent().hasExtra("PARAM_RESULT_BEAN")) {
            ResponseModel bean = (ResponseModel) getActivity().getIntent()
                    .getSerializableExtra("PARAM_RESULT_BEAN");
            if ("CD0000".equals(bean.code)) {
                showResult(bean);
                rightTextView.setVisibility(View.VISIBLE);
            } else {
                showErrorState();
                rightTextView.setVisibility(View.GONE);
            }
        } else {
            showErrorState();
        }
        tradeNo = getStringParam("PARAM_TRADE_NO");
    }

    /**
     * Hides the content and done button and shows the network error view, whose refresh listener
     * re-queries the result.
     */
    public final void showErrorState() {
        contentView.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * model.bankCode carries the transfer status and must be non-null, since switching on a null
     * String throws NullPointerException.
     */
    public final void showResult(ResponseModel model) {
        // Stored first so the done button's tracking sees the model now on screen.
        resultBean = model;
        // 提现金额视图
        amountView.amountValue.setText(ViewUtils.formatAmount((int)model.amount));
        // statusDescriptions is parsed as a JSON object keyed by status, and a matching entry
        // becomes the amount description; a parse error leaves the description as it was.
        if (CashierSdk.pendingCashdesk != null && !TextUtils.isEmpty(CashierSdk.pendingCashdesk.verifyInfo.statusDescriptions)) {
            try {
                JSONObject obj = new JSONObject(CashierSdk.pendingCashdesk.verifyInfo.statusDescriptions);
                if (obj.has(model.bankCode)) {
                    amountView.amountDescription.setText(obj.getString(model.bankCode));
                    amountView.amountDescription.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // ignore
            }
        } else {
            amountView.amountDescription.setVisibility(View.GONE);
        }

        String bankCode = model.bankCode;
        int type = -1;
        // Maps the four failure statuses to 0 to 3; every other status stays -1 and skips the
        // failure styling below.
        switch (bankCode) {
            case "FAIL":
                type = 0;
                break;
            case "CLOSED":
                type = 1;
                break;
            case "TIMEOUT":
                type = 2;
                break;
            case "REEXCHANGE":
                type = 3;
                break;
        }

        // All four failure types get the same theme-colored styling; the type value is not used
        // past this check.
        if (type == 0 || type == 1 || type == 2 || type == 3) {
            // 转账失败或关闭则显示失败原因。
            amountView.amountTitle.setTextColor(DeviceUtils.getThemeColor());
            amountView.amountValue.setTextColor(DeviceUtils.getThemeColor());
            amountView.amountUnit.setTextColor(DeviceUtils.getThemeColor());
            amountView.amountDescription.setVisibility(View.GONE);
            amountView.amountFailed.setVisibility(View.VISIBLE);
            amountView.seeMoreIcon.setVisibility(View.VISIBLE);
            amountView.seeMoreFailed.setVisibility(View.VISIBLE);
            amountView.amountFailed.setTextColor(DeviceUtils.getThemeColor());
            amountView.seeMoreFailed.setTextColor(DeviceUtils.getThemeColor());

            // Builds a 16dp theme-colored copy of the see-more icon.
            Context context = amountView.amountFailed.getContext();
            int themeColor = DeviceUtils.getThemeColor();
            int width = ViewUtils.dpToPx(amountView.amountFailed.getContext(), 16.0F);
            int height = ViewUtils.dpToPx(amountView.amountFailed.getContext(), 16.0F);

            Bitmap colorBitmap = null;
            try {
                colorBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(colorBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(themeColor);
                RectF rectF = new RectF(0, 0, width, height);
                // With zero corner radius, this is a plain square filled with the theme color.
                canvas.drawRoundRect(rectF, 0, 0, paint);

                // DST_IN keeps the colored square only where the icon is opaque, so the icon's
                // shape ends up in the theme color.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                Bitmap bitmapOriginal = BitmapFactory.decodeResource(context.getResources(), R.drawable.tt_cj_pay_icon_withdraw_failed_reason_see_more);
                canvas.drawBitmap(bitmapOriginal, 0, 0, paint);
            } catch (Exception e) {
                // On any failure, the icon keeps its default image.
                colorBitmap = null;
            }
            if (colorBitmap != null) {
                amountView.seeMoreIcon.setImageBitmap(colorBitmap);
            }

            // model.url holds the failure reason text: when present it is shown and the see-more
            // controls are hidden; otherwise the reason line is hidden and both controls get the
            // FAQ click listeners.
            if (!TextUtils.isEmpty(model.url)) {
                amountView.amountFailed.setText(model.url);
                amountView.seeMoreIcon.setVisibility(View.GONE);
                amountView.seeMoreFailed.setVisibility(View.GONE);
            } else {
                amountView.amountFailed.setVisibility(View.GONE);

                amountView.seeMoreFailed.setOnClickListener(new FaqTextClickListener(amountView));

                amountView.seeMoreIcon.setOnClickListener(new FaqIconClickListener(amountView));
            }
        }

        // 提现进度视图
        progressView.bindProgress(model);

        // 转入账户视图
        accountView.bindWithdraw(model);

        // 底部banner视图
        if (model.dialogConfig != null
                && model.dialogConfig.items != null
                && model.dialogConfig.items.size() > 0) {
            List<String> imgList = new ArrayList<>();
            List<Integer> autoTimeList = new ArrayList<>();
            // Each item's bankCode is its image, and cardType times 1000 is its auto-play time, so
            // cardType 3 gives 3000.
            for (BindCardInfo.BindCardItem item : model.dialogConfig.items) {
                imgList.add(item.bankCode);
                autoTimeList.add(item.cardType * 1000);
            }

            // Both listeners get this model so they can look up the item for a carousel position.
            bannerView.setOnItemClickListener(new BannerPageClickListener(this, model));
            bannerView.setOnItemShowListener(new BannerShowListener(this, model));
            bannerView.setAutoPlayTimes(autoTimeList);
            bannerView.setNetImage(imgList);
            bannerView.startAutoPlay();
        }

        String reason = model.url;
        String status = statusText(model.bankCode);
        Map<String, String> map = CashierUtils.buildTrackParams(getActivity(), null);
        map.put("status", status);
        if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
            // reason_type is added only when an observer exists, which is the only case in which
            // the map is sent.
            map.put("reason_type", reason);
            CashierSdk.getInstance().observer.onEvent("wallet_tixian_progress_imp", map);
        }


        // 设置状态码
        if (CashierSdk.getInstance() == null) {
            return;
        }
        // INIT counts as failure (202), as it does in statusText. REVIEWING and PROCESSING are
        // pending (201), SUCCESS is 200, and any other status leaves the result code unchanged.
        switch (model.bankCode) {
            case "INIT":
            case "TIMEOUT":
            case "REEXCHANGE":
            case "FAIL":
            case "CLOSED":
                CashierSdk.getInstance().setResultCode(202);
                break;
            case "REVIEWING":
            case "PROCESSING":
                CashierSdk.getInstance().setResultCode(201);
                break;
            case "SUCCESS":
                CashierSdk.getInstance().setResultCode(200);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // bannerView is null until initViews runs; auto-play resumes each time the page starts,
        // and onStop pauses it.
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
    }

    @Override
    public void onLoadStateChanged(boolean animIn, boolean hasAnim) {
    }

    /**
     * Turns a status into one of four fixed labels for tracking: INIT and the four failure
     * statuses share one label, PROCESSING, REVIEWING and SUCCESS each have their own, and any
     * other status gives an empty string.
     */
    public String statusText(String bankCode) {
        String text = "";
        switch (bankCode) {
            case "INIT":
            case "CLOSED":
            case "REEXCHANGE":
            case "FAIL":
            case "TIMEOUT":
                text = "\u63d0\u73b0\u5931\u8d25";
                break;
            case "PROCESSING":
                text = "\u5904\u7406\u4e2d";
                break;
            case "REVIEWING":
                text = "\u5ba1\u6838\u4e2d";
                break;
            case "SUCCESS":
                text = "\u5230\u8d26\u6210\u529f";
                break;
        }

        return text;
    }

    /**
     * is_first is "1" while pageIndex is at most 1, so the first impression (pageIndex 1) is
     * marked first and the second (2) is not.
     */
    public final void addBannerParams(String bannerUrl, String linkUrl, Map<String, String> params) {
        params.put("link_url", linkUrl);
        params.put("banner_url", bannerUrl);
        params.put("page_type", "progress");
        params.put("order_number", String.valueOf(pageIndex));
        if (pageIndex <= 1) {
            params.put("is_first", "1");
        } else {
            params.put("is_first", "0");
        }
    }
}
