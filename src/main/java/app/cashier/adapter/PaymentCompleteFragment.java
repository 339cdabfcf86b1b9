/*
 * Shows the outcome of a payment by polling the order status and drawing the result, either as a
 * full status page or as a small dialog-style flow that closes the screen with an SDK result code.
 * onResume starts the QueryPoller once. Each response reaches CompleteHandler, which stores it in
 * the static currentResult and calls handlePayResult. That method routes to one of the show
 * methods, which stop polling, set the result code, send tracking events, and then fill views or
 * call onBackPressed. isDialogMode and the isStyle checks read the shared cashdeskInfo and pick
 * the layout and every branch, so they must agree from getLayoutId onward.
 */
package app.cashier.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;
import com.android.ttcjpaysdk.view.TTCJPayNewAdBannerCarouselView;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.pay.common.util.StringUtils;
import app.device.DeviceUtils;
import app.gif.view.GifImageView;
import app.network.OkHttpNetworkService;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import app.pay.contract.CheckoutCounterView;
import app.pay.request.AgreementList;
import app.pay.request.CashierResult;
import app.pay.request.DialogParams;
import app.pay.request.ProcessInfo2;
import app.pay.request.StatusInfo;
import app.ui.verify.CenteredDialog;
import cashier.flow.BitmapCache;
import cashier.flow.CashierUtils;
import cashier.flow.NoOpListener;
import cashier.flow.QueryPoller;
import cashier.flow.ViewUtils;

/**
 * Payment Complete Fragment: Polls order status and displays result.
 * Handles SUCCESS/FAIL/PROCESSING/TIMEOUT states, supports dialog and traditional modes.
 */
public class PaymentCompleteFragment extends BaseFragment {
    /**
     * Close icon, present only in the full-page layouts; initViews hides it, and showStatus
     * reveals it once a final status has been drawn.
     */
    public ImageView backView;
    public TextView middleTitle;
    public LinearLayout statusLayout;
    public FrameLayout statusIconLayout;
    public ImageView statusIcon;
    public TextView statusView;
    public TextView statusButton;
    public TextView statusButtonShadow;
    public FrameLayout loadingOuterLayout;
    public LinearLayout loadingLayout;
    /**
     * Receives poll results. It is created in both modes right before the QueryPoller that is
     * handed it, and its pending messages are dropped whenever a final state is reached or the
     * view is destroyed.
     */
    public CompleteHandler handler;
    /**
     * Poll driver built with a 500 ms value in initViews; its retryCount and maxRetries decide
     * when a processing or unknown response stops being retried and becomes a shown result.
     */
    public QueryPoller countDown;

    public TextView totalUnit;
    public TextView totalValue;
    public TextView detailInfo;
    public FrameLayout gifLoadingLayout;
    public LinearLayout completeRootView;
    /**
     * Shared across instances and kept after the fragment is destroyed. Every status view reads
     * it, and showStatus shows only the network-timeout status while it is null.
     */
    public static CashierResult currentResult;
    /**
     * Message what value that CompleteHandler treats as carrying a CashierResult in obj; a what of
     * 0 is treated as a missing result.
     */
    private static final int COMPLETE_RESULT = 17;
    /**
     * Exists only in dialog mode. Every dismiss sets it back to null, so showQueryDialog can show
     * it at most once unless initViews builds it again.
     */
    public CenteredDialog commonDialog;

    public TextView dialogTitle;
    public TextView dialogSubTitle;
    public TextView dialogConfirmButton;
    public TextView dialogCancelButton;
    public LinearLayout completeDialogRoot;

    public RelativeLayout totalValueLayout;
    public RelativeLayout totalOriginalValueLayout;
    public TextView totalOriginalValue;

    public LinearLayout couponAndPaymentLayout;
    public FrameLayout recommendLayout;
    public ImageView recommendIcon;
    public TextView focusTitle;
    public TextView focusSubTitle;
    public TextView focusButton;
    public LinearLayout bottomBannerTipLayout;
    public TextView bottomBannerTip;
    public TTCJPayNewAdBannerCarouselView bannerCarousel;

    /**
     * Guards onResume so polling starts once per fragment instance rather than on every return to
     * the foreground.
     */
    public boolean hasResumed = false;
    /**
     * Read by followMerchant to choose between follow and unfollow and by updateFollowButton for
     * the button's look; it is volatile so a write from another thread is seen by these readers.
     */
    public volatile boolean followed;
    /**
     * Handle to the follow request started by followMerchant, kept so onDestroyView can cancel it.
     */
    public Cancelable followRequest;
    /**
     * Busy flag behind setLoading and isLoading; set when polling starts or a follow request is
     * sent, and cleared when a final state is shown, a query-dialog button is pressed, or the
     * follow reply arrives.
     */
    public volatile boolean polling = false;

    @Override
    public void initData() {
        if (CashierSdk.getInstance().result == null ||
                (!(CashierSdk.getInstance().result.getCode() == 0 && "wx".equals(((CheckoutCounterView) getActivity()).getPayUrl()))
                        && !(CashierSdk.getInstance().result.getCode() == 0 && "alipay".equals(((CheckoutCounterView) getActivity()).getPayUrl())))) {
            // A null SDK result, or any case other than code 0 with a "wx" or "alipay" pay URL,
            // shows the root at once without the posted animation.
            onLoadStateChanged(false, true);
        } else {
            // Code 0 with a "wx" or "alipay" pay URL defers the showing to a post on the root
            // view.
            onLoadStateChanged(true, true);
        }
    }

    /**
     * Looks up views for whichever layout getLayoutId chose, so it repeats the same isDialogMode
     * and isStyle1 decisions; in dialog mode the status views stay null, so full-page paths must
     * not run then.
     */
    @Override
    public void initViews(View view) {
        completeRootView = view.findViewById(R.id.tt_cj_pay_payment_complete_root_view);
        // Stays hidden until onLoadStateChanged or handlePayResult makes it visible.
        completeRootView.setVisibility(View.GONE);

        if (isDialogMode()) {
            handler = new CompleteHandler(this);
            countDown = new QueryPoller(context, handler, 500);

            completeDialogRoot = view.findViewById(R.id.tt_cj_pay_view_payment_complete_dialog_root_view);

            // Built only while no dialog exists; because dismissing sets commonDialog to null, a
            // later initViews on the same instance would build a fresh one.
            if (getActivity() != null && commonDialog == null) {
                LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                View commonDialogView = layoutInflater.inflate(R.layout.tt_cj_pay_view_common_dialog_layout, null);
                CenteredDialog.DialogBuilder dialogBuilder = new CenteredDialog.DialogBuilder(getActivity());
                // The inflated view becomes the dialog's content before build, so the title and
                // button lookups below find views inside the dialog.
                dialogBuilder.dialog.contentView = commonDialogView;
                dialogBuilder.setCancelable(true);
                dialogBuilder.setCanceledOnTouchOutside(false);
                // A back press may cancel the dialog but a touch outside may not;
                // IgnoreCancelListener and BackKeyListener decide what cancelling then does.
                dialogBuilder.dialog.cancelListener = new IgnoreCancelListener(this);
                commonDialog = dialogBuilder.build();

                ViewGroup.LayoutParams layoutParams = commonDialogView.getLayoutParams();
                // Fixes the dialog content at 270 dp wide and lets its height follow its content.
                layoutParams.width = ViewUtils.dpToPx(getActivity(), 270);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                commonDialogView.setLayoutParams(layoutParams);
                // Places the dialog window for the current orientation; passing no configuration
                // leaves CashierUtils.isLandscape to decide from the activity.
                updateWindowLayout(null);

                dialogTitle = commonDialogView.findViewById(R.id.tt_cj_pay_common_dialog_title_view);
                dialogSubTitle = commonDialogView.findViewById(R.id.tt_cj_pay_common_dialog_sub_title_view);
                dialogConfirmButton = commonDialogView.findViewById(R.id.tt_cj_pay_common_dialog_confirm_btn_view);
                dialogCancelButton = commonDialogView.findViewById(R.id.tt_cj_pay_common_dialog_cancel_btn_view);
                dialogSubTitle.setVisibility(View.GONE);
                // The query dialog uses only the title and the two-button row, so the subtitle and
                // the single-button view are hidden up front.
                commonDialogView.findViewById(R.id.tt_cj_pay_common_dialog_single_btn_view).setVisibility(View.GONE);

                commonDialog.setCanceledOnTouchOutside(false);
                commonDialog.setOnKeyListener(new BackKeyListener());
            }
        } else {
            backView = view.findViewById(R.id.tt_cj_pay_back_view);
            // The close icon is hidden while loading; showStatus shows it when a result is drawn.
            backView.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_close);
            backView.setVisibility(View.GONE);

            middleTitle = view.findViewById(R.id.tt_cj_pay_middle_title);
            // The merchant code becomes the title when the SDK instance exists and the code is
            // non-empty; otherwise the generic payment-result string is used.
            if (TTCJPayUtils.getInstance() != null && !TextUtils.isEmpty(CashierSdk.getInstance().merchantCode)) {
                middleTitle.setText(CashierSdk.getInstance().merchantCode);
            } else {
                middleTitle.setText(getActivity().getResources().getString(R.string.tt_cj_pay_payment_result));
            }

            statusLayout = view.findViewById(R.id.tt_cj_pay_status_layout);
            statusIconLayout = view.findViewById(R.id.tt_cj_pay_status_icon_layout);
            statusIcon = view.findViewById(R.id.tt_cj_pay_status_icon);
            statusView = view.findViewById(R.id.tt_cj_pay_status_view);
            statusButton = view.findViewById(R.id.tt_cj_pay_status_button);
            statusButtonShadow = view.findViewById(R.id.tt_cj_pay_status_button_shadow);
            if (statusButton != null) {
                // Style 1 shows the status button as enabled text in #2a90d7; other styles get
                // ViewUtils.applyButtonStyle instead.
                if (isStyle1()) {
                    statusButton.setEnabled(true);
                    statusButton.setTextColor(Color.parseColor("#2a90d7"));
                } else {
                    ViewUtils.applyButtonStyle(statusButton, true, true, 22);
                }
            }

            loadingOuterLayout = view.findViewById(R.id.tt_cj_pay_loading_outer_layout);
            // The loading block is visible from the start and is replaced by the status block in
            // showStatus.
            loadingOuterLayout.setVisibility(View.VISIBLE);
            loadingLayout = view.findViewById(R.id.tt_cj_pay_loading_layout);
            gifLoadingLayout = view.findViewById(R.id.tt_cj_pay_gif_loading_layout);
            TextView loadingTip = view.findViewById(R.id.tt_cj_pay_loading_tip);
            // A positive lastState is used as a drawable resource id for a 58 dp GIF that replaces
            // the default loading layout. Zero or less keeps the default loading layout and hides
            // the GIF container.
            if (CashierSdk.getInstance().lastState > 0) {
                loadingLayout.setVisibility(View.GONE);
                GifImageView gifImageView = new GifImageView(getActivity());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewUtils.dpToPx(getActivity(), 58), ViewUtils.dpToPx(getActivity(), 58));
                gifImageView.setImageResource(CashierSdk.getInstance().lastState);
                gifImageView.setLayoutParams(params);
                gifLoadingLayout.addView(gifImageView);
                gifLoadingLayout.setVisibility(View.VISIBLE);
            } else {
                gifLoadingLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }

            // Same handler and 500 ms poller as in dialog mode; the poller is only built here, and
            // polling starts in onResume.
            handler = new CompleteHandler(this);
            countDown = new QueryPoller(context, handler, 500);

            totalUnit = view.findViewById(R.id.tt_cj_pay_total_unit);
            totalValue = view.findViewById(R.id.tt_cj_pay_total_value);
            // The custom typeface is applied only to the currency unit; a null typeface keeps the
            // default one.
            Typeface typeFace = CashierUtils.getTypeface(getActivity());
            if (typeFace != null) {
                totalUnit.setTypeface(typeFace);
            }
            // Style 4 bolds only the title; style 5 bolds the title, the status text and both
            // amount views.
            if (isStyle4()) {
                middleTitle.getPaint().setFakeBoldText(true);
            }
            if (isStyle5()) {
                middleTitle.getPaint().setFakeBoldText(true);
                statusView.getPaint().setFakeBoldText(true);
                totalUnit.getPaint().setFakeBoldText(true);
                totalValue.getPaint().setFakeBoldText(true);
            }
            // Only the style 1 full-screen layout holds the amount, coupon, recommendation and
            // banner views; other layouts have detailInfo instead, and the update methods return
            // early when their views are null.
            if (isStyle1()) {
                totalValueLayout = view.findViewById(R.id.tt_cj_pay_total_value_layout);
                totalOriginalValueLayout = view.findViewById(R.id.tt_cj_pay_total_original_value_layout);
                totalOriginalValue = view.findViewById(R.id.tt_cj_pay_total_original_value);

                couponAndPaymentLayout = view.findViewById(R.id.tt_cj_pay_coupon_and_payment_content_layout);
                recommendLayout = view.findViewById(R.id.tt_cj_pay_recommend_focus_layout);
                recommendIcon = view.findViewById(R.id.tt_cj_pay_recommend_focus_icon);
                focusTitle = view.findViewById(R.id.tt_cj_pay_recommend_focus_title);
                focusSubTitle = view.findViewById(R.id.tt_cj_pay_recommend_focus_sub_title);
                focusButton = view.findViewById(R.id.tt_cj_pay_recommend_focus_btn);

                bottomBannerTipLayout = view.findViewById(R.id.tt_cj_pay_bottom_banner_tip_layout);
                bottomBannerTip = view.findViewById(R.id.tt_cj_pay_bottom_banner_tip);
                bannerCarousel = view.findViewById(R.id.tt_cj_pay_bottom_banner_view);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerCarousel.getLayoutParams();
                // Banner height keeps an 88 to 375 ratio with the shorter screen side. Example: a
                // 1080 px side gives 1080 * 88 / 375 = 253 px after integer division.
                layoutParams.height = ViewUtils.getMinScreenSide(getActivity()) * 88 / 375;
                // Centres the 153 dp loading block vertically. Example: a 2340 px tall screen
                // where 153 dp is 459 px gets a top padding of (2340 - 459) / 2 = 940 px.
                loadingOuterLayout.setPadding(0, (ViewUtils.getScreenHeight(getActivity()) - ViewUtils.dpToPx(getActivity(), 153)) / 2, 0, 0);
            } else {
                detailInfo = view.findViewById(R.id.tt_cj_pay_detail_info);
                // Other layouts place the loading block a fixed 100 dp from the top.
                loadingOuterLayout.setPadding(0, ViewUtils.dpToPx(getActivity(), 100), 0, 0);
            }
        }
    }

    /**
     * Positions the dialog window. In portrait it is centred; in landscape it is anchored to the
     * bottom and lifted by half of what is left of the shorter side after 107 dp. It does nothing
     * when there is no dialog or the fragment is detached, and it is called from initViews and
     * from onConfigurationChanged.
     */
    public final void updateWindowLayout(Configuration newConfig) {
        if (commonDialog == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        Window window = commonDialog.getWindow();
        // Also makes the activity's navigation bar transparent each time the dialog is placed.
        getActivity().getWindow().setNavigationBarColor(Color.TRANSPARENT);

        // Prefers the SDK's stored minScreenSide when positive; otherwise it takes the smaller of
        // ViewUtils' min side and the screen height. Example: a min side of 1080 and a landscape
        // height of 720 give 720.
        int minScreenSide = CashierSdk.getInstance().minScreenSide > 0 ? CashierSdk.getInstance().minScreenSide :
                (ViewUtils.getMinScreenSide(getActivity()) > ViewUtils.getScreenHeight(getActivity()) ? ViewUtils.getScreenHeight(getActivity()) : ViewUtils.getMinScreenSide(getActivity()));
        if (CashierUtils.isLandscape(newConfig, getActivity())) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            // Example: a 720 px side where 107 dp is 321 px gives y = (720 - 321) / 2 = 199 px
            // above the bottom edge.
            lp.y = (minScreenSide - ViewUtils.dpToPx(getActivity(), 107)) / 2;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            // Clears any landscape offset, so rotating back to portrait centres the dialog again.
            lp.y = 0;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * True only when cashdeskInfo and its signInfo exist and signInfo.count is 5. The four
     * siblings below test the same field against 4, 3, 1 and 2, so at most one of them holds, and
     * all are false while cashdeskInfo or signInfo is missing.
     */
    public final boolean isStyle5() {
        if (CashierSdk.cashdeskInfo != null &&
                CashierSdk.cashdeskInfo.signInfo != null &&
                CashierSdk.cashdeskInfo.signInfo.count == 5) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isStyle4() {
        if (CashierSdk.cashdeskInfo != null &&
                CashierSdk.cashdeskInfo.signInfo != null &&
                CashierSdk.cashdeskInfo.signInfo.count == 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Used by isDialogMode, by the failed-status icon colour and by the follow button's default
     * colour.
     */
    public final boolean isStyle3() {
        if (CashierSdk.cashdeskInfo != null &&
                CashierSdk.cashdeskInfo.signInfo != null &&
                CashierSdk.cashdeskInfo.signInfo.count == 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Selects the full-screen layout in getLayoutId and gates every amount, coupon, banner and
     * recommendation update.
     */
    public final boolean isStyle1() {
        if (CashierSdk.cashdeskInfo != null &&
                CashierSdk.cashdeskInfo.signInfo != null &&
                CashierSdk.cashdeskInfo.signInfo.count == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Read only by isDialogMode, where it turns dialog mode on for any pay URL.
     */
    public final boolean isStyle2() {
        if (CashierSdk.cashdeskInfo != null &&
                CashierSdk.cashdeskInfo.signInfo != null &&
                CashierSdk.cashdeskInfo.signInfo.count == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dialog mode takes precedence over style 1; style 1 alone gets the full-screen layout, and
     * everything else gets the default page.
     */
    @Override
    public int getLayoutId() {
        if (isDialogMode()) {
            return R.layout.tt_cj_pay_fragment_payment_dialog_complete_layout;
        } else if (isStyle1()) {
            return R.layout.tt_cj_pay_fragment_payment_full_screen_complete_layout;
        }
        return R.layout.tt_cj_pay_fragment_payment_complete_layout;
    }

    @Override
    public void bindListeners(View view) {
        // Only the full-page layouts have a back view, so in dialog mode no listener is bound
        // here.
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Reports the click under a fixed label before handing the back press to the
                    // activity.
                    reportIconClick("返回");
                    getActivity().onBackPressed();
                }
            });
        }
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    /**
     * Clearing the static currentResult first stops a result left by an earlier instance from
     * being shown or reported for this payment; the countDown check means nothing starts if
     * initViews built no poller.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!hasResumed && countDown != null) {
            hasResumed = true;
            currentResult = null;
            polling = true;
            countDown.start();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Shares one flag with isLoading and with the polling and follow paths, so a caller can
        // mark the page busy or idle.
        this.polling = loading;
    }

    @Override
    public boolean isLoading() {
        return polling;
    }

    /**
     * When the fragment becomes visible again, the root is shown together with the loading
     * animation, without posting; hiding changes nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        onLoadStateChanged(false, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only payMode 1, -1 or 3 re-places the dialog window on a configuration change; other
        // modes keep the window where it is.
        if (CashierSdk.getInstance().payMode == 1 ||
                CashierSdk.getInstance().payMode == -1 ||
                CashierSdk.getInstance().payMode == 3) {
            updateWindowLayout(newConfig);
        }
    }

    /**
     * Banner auto-play runs only between onStart and onStop; bannerCarousel exists only in the
     * style 1 layout.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (bannerCarousel != null) {
            bannerCarousel.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bannerCarousel != null) {
            bannerCarousel.stopAutoPlay();
        }
    }

    /**
     * Tears down in this order before the superclass releases the view: it drops queued results so
     * handleMessage gets none of them, stops the poller, dismisses and forgets the dialog, and
     * cancels the follow request.
     */
    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (countDown != null) {
            countDown.stop();
        }
        // Reset here so isLoading reports idle once the view is gone.
        polling = false;
        if (commonDialog != null) {
            commonDialog.dismiss();
            commonDialog = null;
        }

        if (followRequest != null) {
            followRequest.cancel();
        }

        super.onDestroyView();
    }

    /**
     * animated defers the change to a post on completeRootView, and loadingVisible chooses between
     * showing and hiding. Nothing happens while the fragment is detached.
     */
    @Override
    public void onLoadStateChanged(final boolean animated, final boolean loadingVisible) {
        if (getActivity() != null) {
            if (animated) {
                // The posted runnable runs on a later turn of the main loop and checks
                // isDialogMode again at that time.
                completeRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDialogMode()) {
                            if (loadingVisible) {
                                completeRootView.setVisibility(View.VISIBLE);
                                if (completeDialogRoot != null) {
                                    completeDialogRoot.setVisibility(View.VISIBLE);
                                }
                            } else {
                                completeRootView.setVisibility(View.GONE);
                            }
                        } else {
                            // The full-page mode hands the visibility change to
                            // ViewUtils.animateView rather than switching it at once.
                            ViewUtils.animateView(completeRootView, loadingVisible, getActivity(), new NoOpListener());
                        }
                    }
                });
            } else {
                if (loadingVisible) {
                    // Only the non-animated show also starts ViewUtils.showLoadingAnimation, with
                    // the argument 3.
                    ViewUtils.showLoadingAnimation(3, getActivity());
                    completeRootView.setVisibility(View.VISIBLE);
                    if (completeDialogRoot != null) {
                        completeDialogRoot.setVisibility(View.VISIBLE);
                    }
                } else {
                    completeRootView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With a "wx" or "alipay" pay URL, dialog mode is on for styles 2, 3 and 5 or when
     * signInfo.pageSize is 0. With any other URL it is on for styles 2 and 3 or when
     * signInfo.pageNo is 0. Example: "wx" with style 1 and pageSize 0 gives true; another URL with
     * style 5 and pageNo 4 gives false. It is false while detached or without cashdeskInfo, and it
     * is recomputed on every call.
     */
    public final boolean isDialogMode() {
        if (getActivity() != null && CashierSdk.cashdeskInfo != null) {
            String payType = ((CheckoutCounterView) getActivity()).getPayUrl();
            if (("wx".equals(payType) || "alipay".equals(payType))
                    && (isStyle2() || isStyle3() || isStyle5() || CashierSdk.cashdeskInfo.signInfo.pageSize == 0)) {
                return true;
            } else if (!"wx".equals(payType) && !"alipay".equals(payType)
                    && (isStyle2() || isStyle3() || CashierSdk.cashdeskInfo.signInfo.pageNo == 0)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Dialog mode sets result code 0 and leaves the screen, either at once or 200 ms later.
     * Full-page mode draws the success status and may close itself after a delay taken from
     * signInfo.
     */
    public final void showSuccess() {
        if (isDialogMode()) {
            CashierSdk.getInstance().setResultCode(0);
            CashierSdk.getInstance().reportConfig(CashierUtils.getConfigJson(getActivity()));
            polling = false;
            // When retryCount is exactly 1 the exit is posted 200 ms later, and it first checks
            // that the activity still exists and is not finishing.
            if (countDown != null && countDown.retryCount == 1) {
                completeRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().onBackPressed();
                        }
                    }
                }, 200);
            } else {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
            // Runs after the exit has been requested or posted, so pending messages and the poller
            // are stopped even while the screen is leaving.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (countDown != null) {
                countDown.reportQueryTime("1");
                countDown.stop();
            }

            reportVerifyEvent(context.getResources().getString(R.string.tt_cj_pay_succeed), "1");
            if (!isDialogMode()) {
                reportFinishPage(context.getResources().getString(R.string.tt_cj_pay_succeed));
            }
        } else {
            // Success never offers a mode switch and asks for no button, but style 1 then shows
            // its own completion button below.
            showStatus(1, false, false);
            if (isStyle1()) {
                // Style 1 hides the close icon that showStatus has just revealed, and leaving goes
                // through the completion button instead.
                backView.setVisibility(View.GONE);
                statusButton.setVisibility(View.VISIBLE);
                if (getActivity() != null) {
                    statusButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_result_completed_tip));
                }
                statusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportIconClick(statusButton.getText().toString());
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
                // Style 1 fills its detail sections from currentResult; each update method hides
                // its own section when there is no data.
                updateAmountViews();
                updateCouponList();
                updateWordsView();
                updateBanner();
                updateConcernView();
            }

            reportVerifyEvent(context.getResources().getString(R.string.tt_cj_pay_succeed), "1");
            if (!isDialogMode()) {
                reportFinishPage(context.getResources().getString(R.string.tt_cj_pay_succeed));
            }

            // A positive pendingState, the same value showStatus used for the success GIF, closes
            // the page after a fixed 1600 ms.
            if (CashierSdk.getInstance().pendingState > 0) {
                if (completeRootView != null) {
                    completeRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().onBackPressed();
                            }
                        }
                    }, 1600);
                }
            } else {
                // Otherwise the auto-close delay in seconds comes from signInfo: pageSize for "wx"
                // or "alipay", pageNo for other URLs. Example: pageSize 3 closes after 3000 ms, 0
                // closes at once, and a negative value, or the -1 kept without cashdeskInfo,
                // leaves the page open.
                int ms = -1;
                if (CashierSdk.cashdeskInfo != null) {
                    if (getActivity() != null &&
                            ("alipay".equals(((CheckoutCounterView) getActivity()).getPayUrl()) || "wx".equals(((CheckoutCounterView) getActivity()).getPayUrl()))) {
                        ms = CashierSdk.cashdeskInfo.signInfo.pageSize;
                    } else {
                        ms = CashierSdk.cashdeskInfo.signInfo.pageNo;
                    }
                }

                if (ms > 0) {
                    if (completeRootView != null) {
                        completeRootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    getActivity().onBackPressed();
                                }
                            }
                        }, ms * 1000);
                    }
                } else if (ms == 0) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            }
        }
    }

    /**
     * Dialog mode closes with result code 102 through showResultPage; full page draws status 4
     * with no button and no mode switch.
     */
    public final void showFailed() {
        if (isDialogMode()) {
            showResultPage(102, context.getResources().getString(R.string.tt_cj_pay_failed));
        } else {
            showStatus(4, false, false);
            if (isStyle1()) {
                updateAmountViews();
                updateCouponList();
                updateWordsView();
                updateBanner();
                updateConcernView();
            }

            reportVerifyEvent(context.getResources().getString(R.string.tt_cj_pay_failed), "0");
            if (!isDialogMode()) {
                reportFinishPage(context.getResources().getString(R.string.tt_cj_pay_failed));
            }
        }
    }

    /**
     * Reached for a PROCESSING, empty or unrecognised status. Example: with maxRetries 5 and
     * retryCount 2 it schedules another query and returns, and once retryCount reaches 5 it shows
     * the result, closing with 101 in dialog mode or drawing status 2 with a button on the full
     * page. Without a poller it returns and shows nothing.
     */
    public final void showProcessing() {
        // Keep polling until the poller has used up its retries.
        if (countDown == null || countDown.retryCount < countDown.maxRetries) {
            if (countDown != null) {
                countDown.scheduleNext();
            }
            return;
        }

        if (isDialogMode()) {
            showResultPage(101, context.getResources().getString(R.string.tt_cj_pay_processing));
        } else {
            showStatus(2, false, true);
            if (isStyle1()) {
                // Style 1 hides the button that showStatus has just made visible, along with its
                // shadow.
                statusButton.setVisibility(View.GONE);
                statusButtonShadow.setVisibility(View.GONE);

                updateAmountViews();
                updateCouponList();
                updateWordsView();
                updateBanner();
                updateConcernView();
            }

            reportVerifyEvent(context.getResources().getString(R.string.tt_cj_pay_processing), "0");
            if (!isDialogMode()) {
                reportFinishPage(context.getResources().getString(R.string.tt_cj_pay_processing));
            }
        }
    }

    /**
     * Same shape as showFailed, but with code 103 in dialog mode; the full page uses status 3 with
     * switchMode on, so a button whose dialogInfo gives no action switches pay mode instead of
     * leaving.
     */
    public final void showTimeout() {
        if (isDialogMode()) {
            showResultPage(103, context.getResources().getString(R.string.tt_cj_pay_timeout));
        } else {
            showStatus(3, true, true);
            if (isStyle1()) {
                statusButton.setVisibility(View.GONE);
                statusButtonShadow.setVisibility(View.GONE);

                updateAmountViews();
                updateCouponList();
                updateWordsView();
                updateBanner();
                updateConcernView();
            }

            reportVerifyEvent(context.getResources().getString(R.string.tt_cj_pay_timeout), "0");
            if (!isDialogMode()) {
                reportFinishPage(context.getResources().getString(R.string.tt_cj_pay_timeout));
            }
        }
    }

    /**
     * Handles a missing result. Dialog mode stops polling and then either offers the query dialog
     * in the "wx" MWEB case or closes with 101. The full page draws status 5, the only status
     * showStatus draws while currentResult is null.
     */
    public final void showNetworkTimeout() {
        if (isDialogMode()) {
            if (completeDialogRoot != null) {
                completeDialogRoot.setVisibility(View.GONE);
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            if (countDown != null) {
                countDown.reportQueryTime("0");
                countDown.stop();
            }

            // The same "wx" pay URL plus MWEB token test as in showResultPage; only in that case
            // does the user get a choice instead of an immediate exit.
            if (getActivity() != null && getActivity() instanceof CheckoutCounterView &&
                    "wx".equals(((CheckoutCounterView) getActivity()).getPayUrl()) &&
                    CashierSdk.cashdeskInfo != null &&
                    CashierSdk.cashdeskInfo.payChannelInfo != null &&
                    CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo != null &&
                    CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo.payExtra != null &&
                    "MWEB".equals(CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo.payExtra.token)) {
                showQueryDialog(101, null, null, null);
            } else {
                // Unlike showResultPage, this branch reports no verify event of its own before
                // leaving; the shared reports at the end cover it.
                polling = false;
                CashierSdk.getInstance().setResultCode(101);
                CashierSdk.getInstance().reportConfig(CashierUtils.getConfigJson(getActivity()));
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        } else {
            showStatus(5, false, false);
            if (isStyle1()) {
                statusButton.setVisibility(View.GONE);
                statusButtonShadow.setVisibility(View.GONE);

                // Style 1 hides every amount, coupon, recommendation and banner section rather
                // than filling them.
                totalValueLayout.setVisibility(View.GONE);
                totalOriginalValueLayout.setVisibility(View.GONE);

                couponAndPaymentLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                bottomBannerTipLayout.setVisibility(View.GONE);
                bannerCarousel.setVisibility(View.GONE);
            }
        }

        // Unlike the other show methods, these reports run in both modes.
        reportVerifyEvent(context.getResources().getString(R.string.tt_cj_pay_network_timeout), "0");
        if (!isDialogMode()) {
            reportFinishPage(context.getResources().getString(R.string.tt_cj_pay_network_timeout));
        }
    }

    /**
     * Status values match the strings used below: 1 succeed, 2 processing, 3 timeout, 4 failed, 5
     * network timeout. switchMode decides what the status button does when dialogInfo names no
     * action. hasButton decides whether the button is shown. Nothing happens, and polling is not
     * stopped, while the fragment is detached, or while currentResult is null for any status but 5.
     */
    public final void showStatus(int status, boolean switchMode, boolean hasButton) {
        if ((currentResult == null && status != 5) || getActivity() == null) {
            return;
        }

        // Swaps the loading block for the status block before the status-specific drawing.
        loadingOuterLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);

        switch (status) {
            case 1:
                // A positive pendingState is used as a drawable id for a 58 dp GIF added to the
                // icon area on white; otherwise the static success icon is shown on green. Each
                // such call adds another GIF view.
                if (TTCJPayUtils.getInstance() != null && CashierSdk.getInstance().pendingState > 0) {
                    GifImageView gifImageView = new GifImageView(getActivity());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewUtils.dpToPx(getActivity(), 58), ViewUtils.dpToPx(getActivity(), 58));
                    gifImageView.setImageResource(CashierSdk.getInstance().pendingState);
                    gifImageView.setLayoutParams(params);
                    statusIconLayout.addView(gifImageView);
                    statusIconLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                } else {
                    statusIcon.setImageResource(R.drawable.tt_cj_pay_icon_pay_succeed);
                    statusIconLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_green));
                }
                updateStatusView(currentResult.dialogInfo, context.getResources().getString(R.string.tt_cj_pay_succeed), switchMode, hasButton);
                // Layouts other than style 1 show the amount here; style 1 uses updateAmountViews
                // instead.
                if (!isStyle1()) {
                    if (currentResult.aggregateInfo.amount > 0) {
                        totalValue.setText(ViewUtils.formatAmount(currentResult.aggregateInfo.amount));
                        totalValue.setVisibility(View.VISIBLE);
                        totalUnit.setVisibility(View.VISIBLE);
                    } else {
                        totalValue.setVisibility(View.GONE);
                        totalUnit.setVisibility(View.GONE);
                    }

                    if (detailInfo != null) {
                        // Shows the text of the first "reduce" pay method that has text, in red.
                        // Example: items [paytype, reduce with empty text, reduce "-1.00"] stop at
                        // index 2; if none qualifies, the loop ends with i equal to the size and
                        // the line is hidden.
                        if (currentResult.payMethods != null && currentResult.payMethods.size() > 0) {
                            int i = 0;
                            while (i < currentResult.payMethods.size()) {
                                if ("reduce".equals(currentResult.payMethods.get(i).type) && !TextUtils.isEmpty(currentResult.payMethods.get(i).text)) {
                                    detailInfo.setText(currentResult.payMethods.get(i).text);
                                    detailInfo.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_red));
                                    detailInfo.setVisibility(View.VISIBLE);
                                    break;
                                }
                                i++;
                            }
                            if (i == currentResult.payMethods.size()) {
                                detailInfo.setVisibility(View.GONE);
                            }
                        } else {
                            detailInfo.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 2:
                statusIcon.setImageResource(R.drawable.tt_cj_pay_icon_pay_processing);
                statusIconLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_blue_4c99f3));
                updateStatusView(currentResult.dialogInfo, context.getResources().getString(R.string.tt_cj_pay_processing), switchMode, hasButton);
                if (!isStyle1()) {
                    totalValue.setVisibility(View.GONE);
                    totalUnit.setVisibility(View.GONE);
                    if (detailInfo != null) {
                        // Processing, timeout and failed statuses share this pattern: no amount,
                        // and the aggregate tip in grey when present.
                        if (!TextUtils.isEmpty(currentResult.aggregateInfo.tip)) {
                            detailInfo.setText(currentResult.aggregateInfo.tip);
                            detailInfo.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
                            detailInfo.setVisibility(View.VISIBLE);
                        } else {
                            detailInfo.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 3:
                statusIcon.setImageResource(R.drawable.tt_cj_pay_icon_pay_timeout);
                statusIconLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_orange));
                updateStatusView(currentResult.dialogInfo, context.getResources().getString(R.string.tt_cj_pay_timeout), switchMode, hasButton);
                if (!isStyle1()) {
                    totalValue.setVisibility(View.GONE);
                    totalUnit.setVisibility(View.GONE);
                    if (detailInfo != null) {
                        if (!TextUtils.isEmpty(currentResult.aggregateInfo.tip)) {
                            detailInfo.setText(currentResult.aggregateInfo.tip);
                            detailInfo.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
                            detailInfo.setVisibility(View.VISIBLE);
                        } else {
                            detailInfo.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 4:
                statusIcon.setImageResource(R.drawable.tt_cj_pay_icon_pay_failed);
                // Styles 3, 4 and 5 use the #fe2c55 red; the other styles use the default red.
                if (isStyle3() || isStyle4() || isStyle5()) {
                    statusIconLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_red_fe2c55));
                } else {
                    statusIconLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_red));
                }
                updateStatusView(currentResult.dialogInfo, context.getResources().getString(R.string.tt_cj_pay_failed), switchMode, hasButton);
                if (!isStyle1()) {
                    totalValue.setVisibility(View.GONE);
                    totalUnit.setVisibility(View.GONE);
                    if (detailInfo != null) {
                        if (!TextUtils.isEmpty(currentResult.aggregateInfo.tip)) {
                            detailInfo.setText(currentResult.aggregateInfo.tip);
                            detailInfo.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
                            detailInfo.setVisibility(View.VISIBLE);
                        } else {
                            detailInfo.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 5:
                statusIcon.setImageResource(R.drawable.tt_cj_pay_icon_pay_timeout);
                statusIconLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_orange));
                // Status 5 skips updateStatusView and dialogInfo, so its button always shows the
                // tt_cj_pay_i_know string and always leaves the page.
                statusView.setText(context.getResources().getString(R.string.tt_cj_pay_network_timeout));
                statusButton.setText(context.getResources().getString(R.string.tt_cj_pay_i_know));
                statusButton.setVisibility(View.VISIBLE);
                statusButtonShadow.setVisibility(View.VISIBLE);
                statusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportIconClick(statusButton.getText().toString());
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
                if (!isStyle1()) {
                    totalValue.setVisibility(View.GONE);
                    totalUnit.setVisibility(View.GONE);
                    if (detailInfo != null) {
                        // The only branch that checks currentResult for null, because status 5 is
                        // let through without it.
                        if (currentResult != null && !TextUtils.isEmpty(currentResult.aggregateInfo.tip)) {
                            detailInfo.setText(currentResult.aggregateInfo.tip);
                            detailInfo.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
                            detailInfo.setVisibility(View.VISIBLE);
                        } else {
                            detailInfo.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }

        // Every drawn status ends polling; the query time is reported as "1" for success and "0"
        // otherwise.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countDown != null) {
            countDown.reportQueryTime(status == 1 ? "1" : "0");
            countDown.stop();
        }
        polling = false;
        // Reveals the close icon hidden in initViews; showSuccess hides it again for style 1.
        backView.setVisibility(View.VISIBLE);
    }

    /**
     * Dialog-mode exit for a final result. It hides the dialog root and stops polling, then either
     * offers the query dialog in the "wx" MWEB case or stores result as the SDK code and leaves.
     * Example: showFailed passes 102 with the failed string, and that string is also reported as
     * the status.
     */
    public final void showResultPage(final int result, final String obsType) {
        if (completeDialogRoot != null) {
            completeDialogRoot.setVisibility(View.GONE);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countDown != null) {
            countDown.reportQueryTime("0");
            countDown.stop();
        }

        if (getActivity() != null && getActivity() instanceof CheckoutCounterView &&
                "wx".equals(((CheckoutCounterView) getActivity()).getPayUrl()) &&
                CashierSdk.cashdeskInfo != null &&
                CashierSdk.cashdeskInfo.payChannelInfo != null &&
                CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo != null &&
                CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo.payExtra != null &&
                "MWEB".equals(CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo.payExtra.token)) {
            showQueryDialog(result, null, null, null);
        } else {
            // In the query-dialog branch polling stays true until one of the dialog's buttons is
            // pressed.
            polling = false;
            CashierSdk.getInstance().setResultCode(result);
            CashierSdk.getInstance().reportConfig(CashierUtils.getConfigJson(getActivity()));
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }

        reportVerifyEvent(obsType, "0");
        if (!isDialogMode()) {
            reportFinishPage(obsType);
        }
    }

    /**
     * Shows the two-button query dialog and falls back to default strings for any empty title. The
     * cancel button sets code 104 and switches to pay mode 3 while staying on the page; the
     * confirm button sets the given result and leaves. Either button dismisses the dialog and sets
     * it to null, and nothing happens while detached or once the dialog is gone.
     */
    public final void showQueryDialog(final int result, String title, String cancelTitle, String confirmTitle) {
        if (getActivity() == null) {
            return;
        }

        if (commonDialog != null) {
            if (dialogTitle != null) {
                if (!TextUtils.isEmpty(title)) {
                    dialogTitle.setText(title);
                } else {
                    dialogTitle.setText(getResources().getString(R.string.tt_cj_pay_is_return));
                }
                dialogTitle.setVisibility(View.VISIBLE);
            }
            if (dialogCancelButton != null) {
                if (!TextUtils.isEmpty(cancelTitle)) {
                    dialogCancelButton.setText(cancelTitle);
                } else {
                    dialogCancelButton.setText(getResources().getString(R.string.tt_cj_pay_retry));
                }
                dialogCancelButton.setVisibility(View.VISIBLE);
                dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportQueryPopupClick("继续支付");
                        // Polling ends before the dialog is torn down, so isLoading reports idle
                        // while the mode switch happens.
                        polling = false;
                        if (commonDialog != null) {
                            commonDialog.dismiss();
                            commonDialog = null;
                        }
                        CashierSdk.getInstance().setResultCode(104);
                        CashierSdk.getInstance().reportConfig(CashierUtils.getConfigJson(getActivity()));
                        if (getActivity() != null) {
                            ((CheckoutCounterView) getActivity()).setPayMode(3);
                        }
                    }
                });
            }
            if (dialogConfirmButton != null) {
                if (!TextUtils.isEmpty(confirmTitle)) {
                    dialogConfirmButton.setText(confirmTitle);
                } else {
                    dialogConfirmButton.setText(getResources().getString(R.string.tt_cj_pay_return));
                }
                dialogConfirmButton.setVisibility(View.VISIBLE);
                dialogConfirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportQueryPopupClick("返回");
                        polling = false;
                        if (commonDialog != null) {
                            commonDialog.dismiss();
                            commonDialog = null;
                        }
                        CashierSdk.getInstance().setResultCode(result);
                        CashierSdk.getInstance().reportConfig(CashierUtils.getConfigJson(getActivity()));
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
            }

            commonDialog.show();

            // The impression event is sent only after the dialog has been shown.
            Map<String, String> params = CashierUtils.buildTrackParams(getActivity());
            if (CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_cashier_query_unknow_popup_imp", params);
            }
        }
    }

    /**
     * Applies the server's dialogInfo to the status text and button. Types "2" and "3" hide the
     * button and pass dialogInfo to the activity's handleAction, leaving the texts untouched. Any
     * other type sets the title, or defaultTitle, and the button text, or tt_cj_pay_i_know. A null
     * dialogInfo leaves the views as they were.
     */
    public final void updateStatusView(final DialogParams dialogInfo, String defaultTitle, final boolean switchMode, boolean hasButton) {
        if (dialogInfo == null || getActivity() == null) {
            return;
        }

        if ("2".equals(dialogInfo.type) || "3".equals(dialogInfo.type)) {
            if (statusButton != null && statusButtonShadow != null) {
                statusButton.setVisibility(View.GONE);
                statusButtonShadow.setVisibility(View.GONE);
            }
            ((CheckoutCounterView) getActivity()).handleAction(dialogInfo);
        } else {
            if (statusView != null && statusButton != null) {
                if (!TextUtils.isEmpty(dialogInfo.title)) {
                    statusView.setText(dialogInfo.title);
                } else {
                    statusView.setText(defaultTitle);
                }
                if (!TextUtils.isEmpty(dialogInfo.buttonText)) {
                    statusButton.setText(dialogInfo.buttonText);
                } else {
                    statusButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_i_know));
                }
                statusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportIconClick(statusButton.getText().toString());
                        // Click order: action 1 leaves, action 2 switches to pay mode 3, and any
                        // other action falls back on switchMode. Example: action 0 with switchMode
                        // true, as passed by showTimeout, switches the mode.
                        if (dialogInfo != null && dialogInfo.action == 1) {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        } else if (dialogInfo != null && dialogInfo.action == 2) {
                            if (getActivity() != null) {
                                ((CheckoutCounterView) getActivity()).setPayMode(3);
                            }
                        } else {
                            if (switchMode) {
                                if (getActivity() != null) {
                                    ((CheckoutCounterView) getActivity()).setPayMode(3);
                                }
                            } else {
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }
                        }
                    }
                });
                // hasButton only controls visibility; the listener above is set either way.
                if (hasButton) {
                    statusButton.setVisibility(View.VISIBLE);
                    statusButtonShadow.setVisibility(View.VISIBLE);
                } else {
                    statusButton.setVisibility(View.GONE);
                    statusButtonShadow.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Entry point for each poll response. It first stores the SDK result code, then shows the root
     * and routes: null goes to showNetworkTimeout, code CD0000 goes to the status branch, and any
     * other code goes to handleResultCode. Example: CD0000 with status FAIL calls showFailed,
     * while an empty or unrecognised status calls showProcessing. Exceptions are printed and
     * swallowed.
     */
    public final void handlePayResult(final CashierResult payResult) {
        try {
            // Passes false so the host callback is not fired on every poll; reportPayResult reads
            // the static currentResult rather than payResult.
            reportPayResult(false);
            // The root is made visible on every response, even one that only leads to another
            // query.
            completeRootView.setVisibility(View.VISIBLE);
            if (isDialogMode() && completeDialogRoot != null) {
                // Dialog mode also reveals the dialog root, which showResultPage and
                // showNetworkTimeout hide again when closing.
                completeDialogRoot.setVisibility(View.VISIBLE);
            }
            if (payResult == null) {
                showNetworkTimeout();
            } else if ("CD0000".equals(payResult.code)) {
                if (payResult.aggregateInfo == null || TextUtils.isEmpty(payResult.aggregateInfo.status)) {
                    showProcessing();
                } else {
                    // PROCESSING and unrecognised strings both leave statusCode at 0 and end in
                    // showProcessing.
                    int statusCode = 0;
                    switch (payResult.aggregateInfo.status) {
                        case "SUCCESS":
                            statusCode = 1;
                            break;
                        case "FAIL":
                            statusCode = 2;
                            break;
                        case "TIMEOUT":
                            statusCode = 3;
                            break;
                        case "PROCESSING":
                            statusCode = 0;
                            break;
                    }
                    if (statusCode != 0) {
                        switch (statusCode) {
                            case 1:
                                showSuccess();
                                break;
                            case 2:
                                showFailed();
                                break;
                            case 3:
                                showTimeout();
                                break;
                            default:
                                showProcessing();
                                break;
                        }
                    } else {
                        showProcessing();
                    }
                }
            } else {
                handleResultCode(payResult.code);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * TS6001 with silent switching sets code 113 and calls back at once, with no status view.
     * Without silent switching it shows the failed view, or closes with 102 in dialog mode. When
     * detached, TS6001 does nothing. Any
     * other code is retried like a processing result until the retries run out, then it ends as
     * processing.
     */
    public final void handleResultCode(String code) {
        if ("TS6001".equals(code)) {
            if (getActivity() != null) {
                // Silent switching skips every view and hands result 113 straight to the SDK
                // callback.
                if (CashierSdk.getInstance().isSwitchSilently) {
                    polling = false;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    if (countDown != null) {
                        countDown.reportQueryTime("0");
                        countDown.stop();
                    }
                    CashierSdk.getInstance().setResultCode(113);
                    CashierSdk.getInstance().reportConfig(CashierUtils.getConfigJson(getActivity()));
                    CashierSdk.getInstance().callbackResult();
                } else if (isDialogMode()) {
                    showResultPage(102, context.getResources().getString(R.string.tt_cj_pay_failed));
                } else {
                    showStatus(4, false, false);
                }
            }
        } else if (countDown == null || countDown.retryCount < countDown.maxRetries) {
            if (countDown != null) {
                countDown.scheduleNext();
            }
        } else {
            if (isDialogMode()) {
                showResultPage(101, context.getResources().getString(R.string.tt_cj_pay_processing));
            } else {
                showStatus(2, false, true);
                if (isStyle1()) {
                    statusButton.setVisibility(View.GONE);
                    statusButtonShadow.setVisibility(View.GONE);

                    // Style 1 hides its detail sections here, while showProcessing fills them from
                    // the result.
                    totalValueLayout.setVisibility(View.GONE);
                    totalOriginalValueLayout.setVisibility(View.GONE);

                    couponAndPaymentLayout.setVisibility(View.GONE);
                    recommendLayout.setVisibility(View.GONE);
                    bottomBannerTipLayout.setVisibility(View.GONE);
                    bannerCarousel.setVisibility(View.GONE);
                }

                reportVerifyEvent(context.getResources().getString(R.string.tt_cj_pay_processing), "0");
                if (!isDialogMode()) {
                    reportFinishPage(context.getResources().getString(R.string.tt_cj_pay_processing));
                }
            }
        }
    }

    /**
     * Sends the wallet_cashier_result event with the outcome label, a result flag of "1" or "0", a
     * fixed check type and a comma-joined channel list. The flag passed to CashierUtils.trackEvent
     * is true only when the SDK callback info has service "12" and code "0".
     */
    public final void reportVerifyEvent(String obsType, String result) {
        Map<String, String> params = CashierUtils.buildTrackParams(getActivity());
        boolean verifySuccess = false;
        if (CashierSdk.cashdeskInfo != null) {
            String payChannel = "";
            // Joins the channels with commas and no trailing comma. Example: [a, b, c] gives
            // "a,b,c", and an empty list gives "".
            for (int i = 0; i < CashierSdk.cashdeskInfo.payChannelInfo.payChannels.size(); i++) {
                payChannel = StringUtils.newBuilder(payChannel).append(CashierSdk.cashdeskInfo.payChannelInfo.payChannels.get(i)).toString();
                if (i != CashierSdk.cashdeskInfo.payChannelInfo.payChannels.size() - 1) {
                    payChannel = StringUtils.concat(payChannel, ",");
                }
            }
            params.put("method_list", payChannel);
        }
        params.put("result", result);
        params.put("status", obsType);
        params.put("check_type", "密码验证");
        String service = CashierSdk.getInstance().result.getCallBackInfo().get("service");
        String txCode = CashierSdk.getInstance().result.getCallBackInfo().get("code");
        if ("12".equals(service)) {
            if ("0".equals(txCode)) {
                verifySuccess = true;
            }
        }
        CashierUtils.trackEvent(getActivity(), params, verifySuccess);
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_cashier_result", params);
        }
    }

    /**
     * Impression event for the finished page; every caller sends it only when isDialogMode is
     * false.
     */
    public final void reportFinishPage(String obsType) {
        Map<String, String> params = CashierUtils.buildTrackParams(getActivity());
        params.put("result", obsType);
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_cashier_pay_finish_page_imp", params);
        }
    }

    /**
     * Maps currentResult to an SDK result code: SUCCESS gives 0, FAIL 102, TIMEOUT 103, and
     * PROCESSING or an unrecognised, empty or missing status gives 101. notifyResult also fires
     * the SDK callback. Nothing happens while detached.
     */
    public void reportPayResult(final boolean notifyResult) {
        if (getActivity() == null) {
            return;
        }
        // Build deal information.
        if (currentResult != null) {
            // The callback info holds the aggregate info as JSON, the paytype value or an empty
            // string, the first discount's text, the cached app key and an MD5 sign type; it is
            // built only when a result exists.
            Map<String, String> payInfo = new HashMap<>();
            payInfo.put("trade_info", currentResult.aggregateInfo.toJson());
            payInfo.put("pay_info", !TextUtils.isEmpty(getPayType()) ? getPayType() : "");
            // An empty discounts list gives an empty discount string.
            payInfo.put("discount", currentResult.discounts.size() > 0 ? currentResult.discounts.get(0).getDiscountString() : "");
            payInfo.put("sign", DeviceUtils.cachedAppKey);
            payInfo.put("sign_type", "MD5");
            CashierSdk.getInstance().setCallBackInfo(payInfo);
        }
        if (currentResult != null && currentResult.aggregateInfo != null && !TextUtils.isEmpty(currentResult.aggregateInfo.status)) {
            // An unrecognised status keeps -1, which falls to the default case and gives 101, the
            // same as PROCESSING.
            int statusCode = -1;
            switch (currentResult.aggregateInfo.status) {
                case "SUCCESS":
                    statusCode = 1;
                    break;
                case "FAIL":
                    statusCode = 2;
                    break;
                case "TIMEOUT":
                    statusCode = 3;
                    break;
                case "PROCESSING":
                    statusCode = 0;
                    break;
            }
            if (statusCode != 0) {
                switch (statusCode) {
                    case 1:
                        CashierSdk.getInstance().setResultCode(0);
                        CashierSdk.getInstance().reportConfig(CashierUtils.getConfigJson(getActivity()));
                        break;
                    case 2:
                        CashierSdk.getInstance().setResultCode(102);
                        CashierSdk.getInstance().reportConfig(CashierUtils.getConfigJson(getActivity()));
                        break;
                    case 3:
                        CashierSdk.getInstance().setResultCode(103);
                        CashierSdk.getInstance().reportConfig(CashierUtils.getConfigJson(getActivity()));
                        break;
                    default:
                        CashierSdk.getInstance().setResultCode(101);
                        CashierSdk.getInstance().reportConfig(CashierUtils.getConfigJson(getActivity()));
                        break;
                }
            } else {
                CashierSdk.getInstance().setResultCode(101);
                CashierSdk.getInstance().reportConfig(CashierUtils.getConfigJson(getActivity()));
            }
        } else {
            CashierSdk.getInstance().setResultCode(101);
            CashierSdk.getInstance().reportConfig(CashierUtils.getConfigJson(getActivity()));
        }
        if (notifyResult) {
            CashierSdk.getInstance().callbackResult();
        }
    }

    /**
     * Returns the value of the first pay method typed "paytype", or null when there is none;
     * reportPayResult then stores an empty string.
     */
    public final String getPayType() {
        if (currentResult != null && currentResult.payMethods != null && currentResult.payMethods.size() != 0) {
            for (int i = 0; i < currentResult.payMethods.size(); i++) {
                if ("paytype".equals(currentResult.payMethods.get(i).type)) {
                    return currentResult.payMethods.get(i).getValue();
                }
            }
        }
        return null;
    }

    /**
     * Style 1 amount block: hidden when the amount is 0 or less; otherwise shown, with the
     * original amount, prefixed by the currency unit, only when it is larger than the paid amount.
     * Example: amount 900 with originalAmount 1000 shows both, and equal values show only the paid
     * amount. It returns early when currentResult or any of its views is missing.
     */
    public final void updateAmountViews() {
        if (currentResult == null || totalValue == null || totalValueLayout == null || totalOriginalValueLayout == null || totalOriginalValue == null) {
            return;
        }

        if (currentResult.aggregateInfo.amount > 0) {
            totalValue.setText(ViewUtils.formatAmount(currentResult.aggregateInfo.amount));
            totalValueLayout.setVisibility(View.VISIBLE);
            if (currentResult.aggregateInfo.originalAmount > currentResult.aggregateInfo.amount) {
                totalOriginalValue.setText(getString(R.string.tt_cj_pay_currency_unit) + ViewUtils.formatAmount(currentResult.aggregateInfo.originalAmount));
                totalOriginalValueLayout.setVisibility(View.VISIBLE);
            } else {
                totalOriginalValueLayout.setVisibility(View.GONE);
            }
        } else {
            totalValueLayout.setVisibility(View.GONE);
            totalOriginalValueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the coupon and payment rows from payMethods, one inflated row per item, after
     * removing the old rows so repeated calls do not stack them. A side title is hidden when
     * empty, and highlight "1" colours the right title red instead of dark. An empty or missing
     * list hides the section.
     */
    public final void updateCouponList() {
        if (couponAndPaymentLayout == null) {
            return;
        }

        if (currentResult != null && currentResult.payMethods != null && currentResult.payMethods.size() > 0) {
            List<CashierResult.PayMethodItem> paymentList = currentResult.payMethods;
            if (getActivity() != null) {
                couponAndPaymentLayout.removeAllViews();
                if (paymentList != null && paymentList.size() > 0) {
                    for (int i = 0; i < paymentList.size(); i++) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        View couponAndPaymentItemView = LayoutInflater.from(getActivity()).inflate(R.layout.tt_cj_pay_item_coupon_and_payment_layout, null);
                        TextView leftTitle = couponAndPaymentItemView.findViewById(R.id.tt_cj_pay_left_title);
                        TextView rightTitle = couponAndPaymentItemView.findViewById(R.id.tt_cj_pay_right_title);
                        if (!TextUtils.isEmpty(paymentList.get(i).leftTitle)) {
                            leftTitle.setText(paymentList.get(i).leftTitle);
                            leftTitle.setVisibility(View.VISIBLE);
                        } else {
                            leftTitle.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(paymentList.get(i).rightTitle)) {
                            rightTitle.setText(paymentList.get(i).rightTitle);
                            rightTitle.setVisibility(View.VISIBLE);
                        } else {
                            rightTitle.setVisibility(View.GONE);
                        }
                        if ("1".equals(paymentList.get(i).highlight)) {
                            leftTitle.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
                            rightTitle.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_red));
                        } else {
                            leftTitle.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
                            rightTitle.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_black_34));
                        }
                        couponAndPaymentLayout.addView(couponAndPaymentItemView, layoutParams);
                    }
                }
            }
            // Made visible even while detached, in which case the rows from an earlier call stay.
            couponAndPaymentLayout.setVisibility(View.VISIBLE);
        } else {
            couponAndPaymentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the recommendation card from the first item in bindCardInfo.query.items, with its
     * image, title, subtitle, a follow button and an impression event carrying its merchantId.
     * With no items the card is hidden. An empty title or subtitle leaves whatever text the view
     * already had.
     */
    public final void updateConcernView() {
        if (recommendLayout == null) {
            return;
        }

        if (currentResult != null && currentResult.bindCardInfo != null && currentResult.bindCardInfo.query != null && currentResult.bindCardInfo.query.items != null && currentResult.bindCardInfo.query.items.size() > 0) {
            CashierResult.Focus focusInfo = currentResult.bindCardInfo.query.items.get(0);
            if (!TextUtils.isEmpty(focusInfo.imageUrl)) {
                String imageUrl = focusInfo.imageUrl;
                ImageView imageView = recommendIcon;
                // A cached bitmap is shown at once; otherwise the view is tagged with the URL and
                // an OkHttp call on the shared client is queued with ImageLoadCallback.
                Bitmap bitmap = BitmapCache.getBitmap(imageUrl);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setTag(imageUrl);
                    okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
                    requestBuilder.url(imageUrl);
                    okhttp3.Request request = requestBuilder.build();
                    okhttp3.Call call = OkHttpNetworkService.ClientHolder.instance.client.newCall(request);
                    ImageLoadCallback callback = new ImageLoadCallback(this, imageUrl, imageView);
                    call.enqueue(callback);
                }
            }
            if (!TextUtils.isEmpty(focusInfo.title)) {
                focusTitle.setText(focusInfo.title);
            }
            if (!TextUtils.isEmpty(focusInfo.subtitle)) {
                focusSubTitle.setText(focusInfo.subtitle);
            }
            // The button is styled from the current followed value before its click listener is
            // attached.
            updateFollowButton();
            focusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follows or unfollows the merchant captured when this card was drawn.
                    followMerchant(focusInfo.merchantId);
                }
            });
            recommendLayout.setVisibility(View.VISIBLE);

            Map<String, String> params = CashierUtils.buildTrackParams(getActivity());
            params.put("mp_id", focusInfo.merchantId);
            if (CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_cashier_pay_finish_page_concern_imp", params);
            }
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the click, then sends a tp.cashdesk.user_follow request with method
     * cashdesk.sdk.user.userfollow and the service follow or unfollow, chosen by followed.
     * Optional ids are added only when non-null. Both success and error replies go to
     * handleFollowResponse, which clears the polling flag set here. Nothing happens while detached
     * or without cashdeskInfo.
     */
    public final void followMerchant(String accountId) {
        if (CashierSdk.cashdeskInfo == null || getActivity() == null) {
            return;
        }
        Map<String, String> params = CashierUtils.buildTrackParams(getActivity());
        params.put("mp_id", accountId);
        // The tracking type is "1" for a new follow and "0" for an unfollow.
        params.put("type", (followed ? "0" : "1"));
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_cashier_pay_finish_page_concern_click", params);
        }

        StatusInfo statusInfo = CashierSdk.cashdeskInfo.statusInfo;
        String appId = statusInfo.appId;
        String merchantId = statusInfo.merchantId;
        ProcessInfo2 processInfo = CashierSdk.cashdeskInfo.processInfo;
        String funcName = followed ? "unfollow" : "follow";
        String deviceId = getActivity() != null ? CashierSdk.getInstance().deviceId : null;
        String url = CashierUtils.getServerUrl(false);
        JsonCallback followCallback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                handleFollowResponse(response);
            }

            @Override
            public void onError(JSONObject response) {
                handleFollowResponse(response);
            }
        };
        JSONObject requestData = new JSONObject();
        String jsonData = null;
        try {
            requestData.put("method", "cashdesk.sdk.user.userfollow");
            if (merchantId != null) {
                requestData.put("merchant_id", merchantId);
            }
            if (appId != null) {
                requestData.put("app_id", appId);
            }
            requestData.put("service", funcName);
            if (accountId != null) {
                requestData.put("followed_uid", accountId);
            }
            if (deviceId != null) {
                requestData.put("follower_device_id", deviceId);
            }
            requestData.put("follow_reason", 1);
            if (processInfo != null) {
                requestData.put("process_info", processInfo.toJson());
            }
            // A JSONException is printed and leaves jsonData null, and the request is then sent
            // with that value.
            jsonData = requestData.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        followRequest = HttpClient.request(url, CashierUtils.buildRequestParams("tp.cashdesk.user_follow", jsonData, null), CashierUtils.buildHeaders(url, "tp.cashdesk.user_follow"), followCallback);
        // Set after the request has started; handleFollowResponse clears it.
        polling = true;
    }

    /**
     * An error_code key shows a network-error toast styled by signInfo.count, or by -1 without
     * cashdeskInfo. A response object has its code and msg handed to ActionRunnable on the UI
     * thread. polling is cleared in every case, including a reply with neither key, but a detached
     * fragment returns before that.
     */
    private void handleFollowResponse(JSONObject response) {
        String code;
        String msg;
        if (getActivity() == null) {
            return;
        }
        if (response.has("error_code")) {
            if (getActivity() != null) {
                ViewUtils.showErrorToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error), CashierSdk.cashdeskInfo == null ? -1 : CashierSdk.cashdeskInfo.signInfo.count);
            }
        } else if (response.has("response")) {
            JSONObject responseData = response.optJSONObject("response");
            if (responseData != null) {
                code = responseData.optString("code");
                msg = responseData.optString("msg");
                getActivity().runOnUiThread(new ActionRunnable(this, code, msg));
            }
        }
        polling = false;
    }

    /**
     * Builds the carousel from the bindCardInfo.items that have both bankCode and bankName:
     * bankCode is handed to setNetImage, and bankName is what a click opens. bannerIndexes records
     * each shown banner's index in items. With no items the carousel is hidden.
     */
    public final void updateBanner() {
        if (bannerCarousel == null) {
            return;
        }

        if (currentResult != null && currentResult.bindCardInfo != null &&
                currentResult.bindCardInfo.items != null && currentResult.bindCardInfo.items.size() > 0) {
            List<String> bannerUrls = new ArrayList<>();
            final List<Integer> bannerIndexes = new ArrayList<>();
            for (int i = 0; i < currentResult.bindCardInfo.items.size(); i++) {
                if (!TextUtils.isEmpty(currentResult.bindCardInfo.items.get(i).bankCode) &&
                        !TextUtils.isEmpty(currentResult.bindCardInfo.items.get(i).bankName)) {
                    bannerUrls.add(currentResult.bindCardInfo.items.get(i).bankCode);
                    bannerIndexes.add(i);
                }
            }
            bannerCarousel.setNetImage(bannerUrls);
            Map<String, String> params = CashierUtils.buildTrackParams(getActivity());
            if (CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_cashier_pay_finish_page_banner_imp", params);
            }
            bannerCarousel.setOnItemClickListener(new TTCJPayNewAdBannerCarouselView.OnPageClickListener() {
                @Override
                public void onPageClick(int position) {
                    // The click proceeds only when ViewUtils.isFastClick returns true.
                    if (!ViewUtils.isFastClick()) {
                        return;
                    }
                    // Carousel positions are 1-based and are mapped to the item behind the shown
                    // banner at position − 1. Anything outside 1..bannerIndexes.size() is ignored.
                    if (position < 1 || position > bannerIndexes.size() || getActivity() == null) {
                        return;
                    }
                    // Example: items [X without bankName, Y, Z] give bannerIndexes [1, 2], so
                    // position 2 opens Z.
                    int index = bannerIndexes.get(position - 1);
                    if (!TextUtils.isEmpty(currentResult.bindCardInfo.items.get(index).bankName)) {
                        Intent intent = H5Activity.a(getActivity(), currentResult.bindCardInfo.items.get(index).bankName, "", true, "0", "#ffffff");
                        getActivity().startActivity(intent);
                        CashierUtils.logNavigate(getActivity());

                        Map<String, String> params = CashierUtils.buildTrackParams(getActivity());
                        params.put("banner_name", currentResult.bindCardInfo.items.get(index).bankName);
                        if (CashierSdk.getInstance().observer != null) {
                            CashierSdk.getInstance().observer.onEvent("wallet_cashier_pay_finish_page_banner_click", params);
                        }
                    }
                }
            });
            bannerCarousel.setVisibility(View.VISIBLE);
            // Auto-play is started here as well as in onStart, so a carousel filled after onStart
            // still plays.
            bannerCarousel.setAutoPlay(true);
            bannerCarousel.startAutoPlay();
        } else {
            bannerCarousel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows bindCardInfo.title as a bottom tip, no wider than the shorter screen side minus 30 dp.
     * With a bankName the tip turns blue, gets a trailing arrow and opens that page on click;
     * without one it is grey with no drawables. The impression event's is_link is "1" exactly when
     * bankName is set.
     */
    public final void updateWordsView() {
        if (bottomBannerTipLayout == null || bottomBannerTip == null) {
            return;
        }

        if (currentResult != null && currentResult.bindCardInfo != null && !TextUtils.isEmpty(currentResult.bindCardInfo.title)) {
            if (getActivity() != null) {
                bottomBannerTip.setMaxWidth(ViewUtils.getMinScreenSide(getActivity()) - ViewUtils.dpToPx(getActivity(), 30));
            }
            bottomBannerTip.setText(currentResult.bindCardInfo.title);

            String isLink = TextUtils.isEmpty(currentResult.bindCardInfo.bankName) ? "0" : "1";
            Map<String, String> params = CashierUtils.buildTrackParams(getActivity());
            params.put("is_link", isLink);
            if (CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_cashier_pay_finish_page_words_imp", params);
            }

            if (TextUtils.isEmpty(currentResult.bindCardInfo.bankName)) {
                bottomBannerTip.setCompoundDrawables(null, null, null, null);
                StringUtils.setTextColor(context, R.color.tt_cj_pay_color_gray_153, bottomBannerTip);
            } else {
                bottomBannerTip.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_blue));
                Drawable arrow = null;
                if (getActivity() != null) {
                    arrow = getActivity().getResources().getDrawable(R.drawable.tt_cj_pay_icon_bottom_banner_tip_arrow);
                }
                if (arrow != null) {
                    // Bounds must be set by hand because setCompoundDrawables, unlike the
                    // intrinsic-bounds variant, uses the drawable's current bounds.
                    arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
                    bottomBannerTip.setCompoundDrawables(null, null, arrow, null);
                }
                bottomBannerTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            Intent intent = H5Activity.a(getActivity(), currentResult.bindCardInfo.bankName, "", true, "0", "#ffffff");
                            getActivity().startActivity(intent);
                            CashierUtils.logNavigate(getActivity());

                            Map<String, String> params = CashierUtils.buildTrackParams(getActivity());
                            if (CashierSdk.getInstance().observer != null) {
                                CashierSdk.getInstance().observer.onEvent("wallet_cashier_pay_finish_page_words_click", params);
                            }
                        }
                    }
                });
            }
            bottomBannerTipLayout.setVisibility(View.VISIBLE);
        } else {
            bottomBannerTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Styles the follow button. Followed gives a white fill, grey text and a light border. Not
     * followed gives white text on the theme's buttonColor, or on #f85959 (#fe2c55 for styles 3 to
     * 5) when there is no theme colour. Nothing happens while detached.
     */
    public final void updateFollowButton() {
        if (focusButton == null || getActivity() == null) {
            return;
        }

        // The cast requires the button's background to be a GradientDrawable; setColor and
        // setStroke then change that drawable in place.
        GradientDrawable gradientDrawable = (GradientDrawable) focusButton.getBackground();
        String defaultColor = "#f85959";
        if (isStyle3() || isStyle4() || isStyle5()) {
            defaultColor = "#fe2c55";
        }
        if (followed) {
            focusButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_followed));
            focusButton.setTextColor(Color.parseColor("#999999"));
            gradientDrawable.setColor(Color.parseColor("#ffffff"));
            gradientDrawable.setStroke(ViewUtils.dpToPx(getActivity(), 1), Color.parseColor("#e8e8e8"));
        } else {
            focusButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_follow));
            focusButton.setTextColor(Color.parseColor("#ffffff"));
            try {
                if (CashierSdk.cashdeskInfo != null && !TextUtils.isEmpty(CashierSdk.cashdeskInfo.confirmInfo.theme.buttonColor)) {
                    gradientDrawable.setColor(Color.parseColor(CashierSdk.cashdeskInfo.confirmInfo.theme.buttonColor));
                    gradientDrawable.setStroke(ViewUtils.dpToPx(getActivity(), 1), Color.parseColor(CashierSdk.cashdeskInfo.confirmInfo.theme.buttonColor));
                } else {
                    gradientDrawable.setColor(Color.parseColor(defaultColor));
                    gradientDrawable.setStroke(ViewUtils.dpToPx(getActivity(), 1), Color.parseColor(defaultColor));
                }
            } catch (Exception ex) {
                gradientDrawable.setColor(Color.parseColor(defaultColor));
                gradientDrawable.setStroke(ViewUtils.dpToPx(getActivity(), 1), Color.parseColor(defaultColor));
            }
        }
    }

    /**
     * Click event for the query dialog's buttons, with the button label sent as icon_name.
     */
    protected void reportQueryPopupClick(String obsType) {
        Map<String, String> params = CashierUtils.buildTrackParams(getActivity());
        params.put("icon_name", obsType);
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_cashier_query_unknow_popup_click", params);
        }
    }

    /**
     * Click event for the page's back and status buttons, with the label sent as icon_name.
     */
    protected void reportIconClick(String obsType) {
        Map<String, String> params = CashierUtils.buildTrackParams(getActivity());
        params.put("icon_name", obsType);
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_cashier_pay_finish_page_icon_click", params);
        }
    }

    /**
     * Receives poll results on the thread that created it, which is the one running initViews. It
     * holds the fragment weakly so a queued message does not keep a destroyed fragment alive, and
     * it ignores messages once the reference is cleared or refers to another fragment type.
     */
    public static class CompleteHandler extends Handler {
        public WeakReference<BaseFragment> activityRef;

        public CompleteHandler(BaseFragment fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment activity = activityRef.get();
            if (activity != null && activity instanceof PaymentCompleteFragment) {
                PaymentCompleteFragment completeFragment = (PaymentCompleteFragment) activity;
                switch (msg.what) {
                    case COMPLETE_RESULT:
                        if (msg.obj != null) {
                            // The static currentResult is replaced before routing, because every
                            // show and report method reads it rather than the argument.
                            currentResult = (CashierResult) msg.obj;
                            if (currentResult != null) {
                                // CD0001 ends the session with no status view: polling stops, code
                                // 108 goes to the SDK callback, and CashierUtils clears the
                                // session.
                                if ("CD0001".equals(currentResult.code)) {
                                    if (completeFragment.handler != null) {
                                        completeFragment.handler.removeCallbacksAndMessages(null);
                                    }
                                    if (completeFragment.countDown != null) {
                                        completeFragment.countDown.reportQueryTime("0");
                                        completeFragment.countDown.stop();
                                    }
                                    completeFragment.polling = false;
                                    CashierSdk.getInstance().setResultCode(108);
                                    CashierSdk.getInstance().callbackResult();
                                    CashierUtils.clearSession((Context) completeFragment.getActivity());
                                } else {
                                    completeFragment.handlePayResult(currentResult);
                                }
                            } else {
                                completeFragment.handlePayResult(null);
                            }
                        } else {
                            // A message without obj counts as a missing result and leaves
                            // currentResult as it was.
                            completeFragment.handlePayResult(null);
                        }
                        break;
                    // what 0 carries no result and is routed as a network timeout.
                    case 0:
                        completeFragment.handlePayResult(null);
                        break;
                }
            }
        }
    }
}
