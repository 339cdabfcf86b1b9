/*
 * Runs the checkout confirm screen. It builds the pay-method list from the static
 * CashierSdk.cashdeskInfo, shows the amount, product name, discount and an optional countdown, and
 * turns a confirm press into one of several paths chosen by the activity's current pay type. The
 * host activity must implement CheckoutCounterView, which holds the selected pay info and the pay
 * url that the methods here read and write. HttpClient posts go to three gateway paths (change pay
 * type, trade confirm, pay-type rank update), and their replies fill cached third-party pay
 * parameters, the trade response and tracking events. A background thread feeds CountdownHandler
 * once per second, and onStop/onStart pause and resume it by wall-clock time, while
 * confirmInfo.mode (1 to 5) picks the layout and sizing.
 */
package app.cashier.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.view.TTCJPayLoadingView;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.pay.common.util.StringUtils;
import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.pay.request.BankCard;
import app.pay.request.BankCardInfo;
import app.pay.request.CampaignInfo;
import app.pay.request.CardList;
import app.pay.request.CashDeskInfo;
import app.pay.request.DiscountItem;
import app.pay.request.PayChannelInfo;
import app.pay.request.PayContext;
import app.pay.request.PayExtraParam;
import app.pay.request.SetPayTypeRankRequest;
import app.pay.request.TradeRequest;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import app.pay.channel.PayManager;
import app.settings2.CjPaySettingsCache;
import app.ui.verify.CenteredDialog;
import cashier.flow.CashierUtils;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;
import app.pay.contract.CheckoutCounterView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment confirm page of the checkout counter: lists the payment methods, shows the amount
 * and sends the trade-confirm request when the confirm button is pressed.
 */
public class PaymentConfirmFragment extends BaseFragment {

    /**
     * View fields are filled by initViews and depend on the mode. leftTimeView,
     * originalValueLayout, discountLayout, deductionValueView and confirmLayer are only looked up
     * in full-screen mode. fullScreenRootLayout is only looked up in dialog mode. productNameView
     * is found in every mode except the default layout when special mode is off, so code that uses
     * these fields must allow for null in other modes.
     */
    public RelativeLayout rootLayout;
    public ImageView backButton;
    public TTCJPayLoadingView loadingView;
    public TextView titleView;
    public TextView leftTimeView;
    public TextView totalValueView;
    public TextView unitView;
    public TextView productNameView;
    public ListView paymentListView;
    public TextView confirmButton;
    public TextView originalValueView;
    public RelativeLayout discountLayout;
    /**
     * Full-screen only. It starts hidden and showConfirmLayer fades it in; while it is visible,
     * its empty click listener catches taps.
     */
    public View confirmLayer;
    public RelativeLayout originalValueLayout;
    public RelativeLayout totalValueLayout;
    public TextView deductionValueView;
    /**
     * Inflated from its own layout in full-screen and default modes and left null in dialog modes.
     * It is added as a list footer only while shouldShowMoreFooter holds, and it is removed once
     * pressed.
     */
    public RelativeLayout morePaymentFooter;
    public TextView morePaymentIcon;
    public RelativeLayout fullScreenRootLayout;

    // Dialog layouts
    public RelativeLayout dialogTwoRootLayout;

    /**
     * Set just before each change-pay-type or trade-confirm post. trackTradeConfirm measures
     * loading_time and the monitor duration from it, so a second request sent before the first one
     * answers moves the start time for both.
     */
    public long requestStartTime;
    /**
     * True from the moment requestTradeConfirm posts until handlePayTypeResponse finishes.
     * isLoading and setLoading expose it to BaseFragment, and volatile makes a write from one
     * thread visible to readers on another.
     */
    public volatile boolean submitting = false;
    /**
     * Handle of the latest trade-confirm post. It is kept only so onDestroyView can cancel it; an
     * earlier call of the same kind is no longer reachable once this is replaced.
     */
    public Cancelable tradeConfirmCall;

    // Payment items
    public ArrayList<BankCardInfo> paymentItems = new ArrayList<>();
    /**
     * Receives paymentItems through setItems each time updatePaymentItems finishes. Its listener
     * sends list updates on to selectPaymentItem.
     */
    public PaymentMethodAdapter paymentAdapter;

    // Countdown timer state
    public int countdownSeconds = 0;
    /**
     * The countdown thread polls this flag between ticks and stops once it is false.
     * isPaymentReady also reads it: after the countdown expires, confirm stays disabled unless
     * countdownDisabled is set.
     */
    public AtomicBoolean countdownRunning = new AtomicBoolean(false);
    /**
     * Only one thread is meant to run at a time: startCountdown returns early while this one is
     * alive, and stopCountdown interrupts it and sets the field to null.
     */
    public Thread countdownThread = null;
    /**
     * Set to null only by stopCountdown(true). onStart and refreshPaymentDisplay create it again
     * when it is missing before they start a countdown.
     */
    public CountdownHandler countdownHandler;
    /**
     * Wall-clock time at which onStop paused a running countdown. A value of 0 or less means there
     * is nothing to resume, and onStart checks for that first.
     */
    public long stopTimeMillis;
    /**
     * Built the first time it is needed and reused after that. onDestroyView dismisses it.
     */
    public CenteredDialog timeoutDialog;
    /**
     * Set by refreshPaymentDisplay when confirmInfo.countdownDuration is not positive. When set,
     * onStop skips all countdown bookkeeping, onStart does nothing, and isPaymentReady no longer
     * requires a running countdown.
     */
    public volatile boolean countdownDisabled = false;

    // Payment state
    public String confirmButtonText = "";
    /**
     * changePayTypeCall holds the change_paytype post from onPaymentItemSelected, and
     * updatePayTypeCall holds the rank post from updatePayType. Both are cancelled in
     * onDestroyView.
     */
    public Cancelable changePayTypeCall;
    public Cancelable updatePayTypeCall;

    // Extra param caches for third-party pays
    public PayExtraParam alipayPayInfo = null;
    /**
     * Each holds the channel, scene and token copied from a change_paytype reply, one per channel.
     * performPay uses the cached scene when cashdeskInfo carries none. clearPayTypeCache sets the
     * matching field to null after a launch, so each scene is used for one launch.
     */
    public PayExtraParam wxPayInfo = null;
    /**
     * Seconds last shown by the countdown. It stays -1 until a countdown has started, and that is
     * the only state in which refreshPaymentDisplay starts a new one. The thread writes each
     * tick's value just before sending it and writes 0 at the finish. onStart subtracts the
     * stopped time from it.
     */
    public long countdownRemaining = -1L;

    /**
     * Created only when the pay url at view setup is wx or alipay. Whenever it handles a message,
     * it closes the page with animation and clears that channel's cached pay parameters.
     */
    public ReturnHandler retryHandler;

    /**
     * Raised whenever a third-party payment is launched. onResume sends wallet_cashier_imp_back
     * once and then clears it.
     */
    public boolean returnedFromThirdParty = false;
    /**
     * Time of the most recent third-party launch. onResume reports the return only once more than
     * 500 ms have passed since then.
     */
    public long thirdPartyReturnTime = 0L;
    /**
     * Start time read by trackConfirmTime. It is set right after each change-pay-type or
     * trade-confirm post and put back to -1 after each report.
     */
    public long confirmStartTime = -1L;
    /**
     * Parsed response of the last successful trade confirm. Its orderId is tracked, and the
     * fragment is then handed to PaymentResultRunnable.
     */
    public PayContext tradeResponse;
    /**
     * Set once the more-methods footer is pressed. From then on updatePaymentItems no longer trims
     * items and shouldShowMoreFooter returns false.
     */
    public volatile boolean footerDismissed;

    @Override
    public boolean isLoading() {
        return submitting;
    }

    @Override
    public void setLoading(boolean loading) {
        submitting = loading;
    }

    /**
     * Layout choice follows the mode checks in order: full screen (1), dialog (2), then dialog two
     * (3) and compact (5) sharing one layout. Special mode (4), any other mode value and a null
     * cashdeskInfo all get the default layout, which initViews adjusts further for special mode.
     */
    @Override
    public int getLayoutId() {
        if (isFullScreen()) {
            return R.layout.tt_cj_pay_fragment_payment_full_screen_confirm_layout;
        } else if (isDialogMode()) {
            return R.layout.tt_cj_pay_fragment_payment_dialog_confirm_layout;
        } else if (isDialogTwoMode() || isCompactMode()) {
            return R.layout.tt_cj_pay_fragment_payment_ies_confirm_layout;
        } else {
            return R.layout.tt_cj_pay_fragment_payment_confirm_layout;
        }
    }

    /**
     * Looks up views for the current mode, sizes the dialog layouts, colours the amount, attaches
     * the adapter and, in pre-trade setups, fires an early change-pay-type request. It must run
     * before bindListeners and refreshPaymentDisplay, because those use backButton, confirmButton,
     * totalValueView and titleView without checking them for null.
     */
    @Override
    public void initViews(View view) {
        rootLayout = view.findViewById(R.id.tt_cj_pay_payment_confirm_root_view);
        // layoutDialogOne runs before the other lookups. It needs only fullScreenRootLayout, and
        // because paymentListView is still null at this point, its list-margin step is skipped
        // here and applied later through adjustLayoutForConfig.
        if (isDialogMode()) {
            fullScreenRootLayout = view.findViewById(R.id.tt_cj_pay_view_payment_confirm_dialog_root_view);
            layoutDialogOne(null);
            backButton = view.findViewById(R.id.tt_cj_pay_back_view);
            loadingView = view.findViewById(R.id.tt_cj_pay_activity_loading_view);
            titleView = view.findViewById(R.id.tt_cj_pay_middle_title);
            totalValueView = view.findViewById(R.id.tt_cj_pay_total_value);
            unitView = view.findViewById(R.id.tt_cj_pay_unit);
            productNameView = view.findViewById(R.id.tt_cj_pay_product_name);
            paymentListView = view.findViewById(R.id.tt_cj_pay_payment_list_view);
            confirmButton = view.findViewById(R.id.tt_cj_pay_confirm);
        } else if (isDialogTwoMode() || isCompactMode()) {
            dialogTwoRootLayout = view.findViewById(R.id.tt_cj_pay_view_payment_confirm_dialog_two_root_view);
            productNameView = view.findViewById(R.id.tt_cj_pay_product_name);
            backButton = view.findViewById(R.id.tt_cj_pay_back_view);
            loadingView = view.findViewById(R.id.tt_cj_pay_activity_loading_view);
            titleView = view.findViewById(R.id.tt_cj_pay_middle_title);
            totalValueLayout = view.findViewById(R.id.tt_cj_pay_total_value_layout);
            totalValueView = view.findViewById(R.id.tt_cj_pay_total_value);
            unitView = view.findViewById(R.id.tt_cj_pay_unit);
            paymentListView = view.findViewById(R.id.tt_cj_pay_payment_list_view);
            confirmButton = view.findViewById(R.id.tt_cj_pay_confirm);

            if (isCompactMode()) {
                if (dialogTwoRootLayout != null && getActivity() != null) {
                    int screenWidth, screenHeight;
                    // Width and height both come from the shorter screen side, or from
                    // CashierSdk.minScreenSide when that is positive. Because they are equal, the
                    // later landscape test does not change which side is used.
                    if (CashierSdk.getInstance().minScreenSide > 0) {
                        screenWidth = CashierSdk.getInstance().minScreenSide;
                        screenHeight = CashierSdk.getInstance().minScreenSide;
                    } else {
                        if (ViewUtils.getScreenWidth(getActivity()) <= ViewUtils.getScreenHeight(getActivity())) {
                            screenWidth = ViewUtils.getScreenWidth(getActivity());
                        } else {
                            screenWidth = ViewUtils.getScreenHeight(getActivity());
                        }
                        screenHeight = screenWidth;
                    }
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialogTwoRootLayout.getLayoutParams();
                    if (CashierUtils.isLandscape(null, getActivity())) {
                        int screenHeightDisplay;
                        // When CashierSdk reports isForeground, the whole side counts as usable
                        // height; otherwise the navigation bar height is taken off first.
                        if (CashierSdk.getInstance().isForeground) {
                            screenHeightDisplay = screenHeight;
                        } else {
                            screenHeightDisplay = screenHeight - ViewUtils.getNavigationBarHeight(getActivity());
                        }

                        int contentHeight = ViewUtils.dpToPx(getActivity(), 329f);
                        int minHeight = ViewUtils.dpToPx(getActivity(), 8f) + contentHeight;
                        // The threshold is 8 dp + 8 dp + 329 dp = 345 dp, which is 1035 px at
                        // density 3. A usable height of 1000 px takes this branch and gets a fixed
                        // 96 dp amount block. Larger heights derive the amount block from the
                        // dialog height instead.
                        if (screenHeightDisplay < ViewUtils.dpToPx(getActivity(), 8f) + minHeight) {
                            int dialogWidth = screenWidth;
                            int dialogHeight = StringUtils.scale(this, 8F, screenHeightDisplay);
                            dialogHeight = StringUtils.scale(this, 8F, dialogHeight);
                            params.width = dialogWidth;
                            params.height = dialogHeight;

                            RelativeLayout.LayoutParams totalValueParams = (RelativeLayout.LayoutParams) totalValueLayout.getLayoutParams();
                            totalValueParams.height = ViewUtils.dpToPx(getActivity(), 96f);
                            totalValueLayout.setPadding(0, ViewUtils.dpToPx(getActivity(), 12f), 0, 0);
                        } else {
                            int dialogWidth = screenWidth;
                            int dialogHeight = StringUtils.scale(this, 8F, screenHeightDisplay);
                            dialogHeight = StringUtils.scale(this, 8F, dialogHeight);
                            params.width = dialogWidth;
                            params.height = dialogHeight;

                            RelativeLayout.LayoutParams totalValueParams = (RelativeLayout.LayoutParams) totalValueLayout.getLayoutParams();
                            totalValueParams.height = StringUtils.scale(this, 48F, StringUtils.scale(this, 185F, dialogHeight));
                            totalValueLayout.setPadding(0, ViewUtils.dpToPx(getActivity(), 12f), 0, 0);
                        }

                        // Both landscape branches share this bottom margin and the styling that
                        // follows: a 48 dp title bar, no bottom divider, a bold title and a
                        // centred amount row.
                        int margin = ViewUtils.dpToPx(getActivity(), 8f);
                        StringUtils.setMarginsScaled(this, 8F, params, 0, 0, margin);

                        View titleLayout = dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_titlebar_root_view);
                        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                        titleParams.height = ViewUtils.dpToPx(getActivity(), 48f);
                        dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_bottom_divider_line).setVisibility(View.GONE);
                        dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_middle_title).setVisibility(View.VISIBLE);
                        ((TextView) dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_middle_title)).getPaint().setFakeBoldText(true);
                        ((TextView) dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_middle_title)).setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_black_64));
                        unitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34F);
                        totalValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36F);
                        unitView.setPadding(0, 0, ViewUtils.dpToPx(getActivity(), 2f), 0);
                        RelativeLayout moneyValueLayout = dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_money_value_layout);
                        moneyValueLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                        View dialogDivider = dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_middle_divider);
                        dialogDivider.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) paymentListView.getLayoutParams();
                        StringUtils.setMarginsScaled(this, 72F, listParams, 0, 0, 0);
                        RelativeLayout.LayoutParams confirmParams = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
                        StringUtils.setMarginsScaled(this, 16F, confirmParams, ViewUtils.dpToPx(getActivity(), 22f), 0, ViewUtils.dpToPx(getActivity(), 22f));

                        // Tag 1 tells onLoadStateChanged to use the pop animation for this
                        // landscape layout.
                        dialogTwoRootLayout.setTag(1);
                        dialogTwoRootLayout.setBackgroundResource(R.drawable.tt_cj_pay_bg_checkout_counter_dialog_two);
                    } else {
                        // Portrait compact uses a fixed 470 dp height with no margins, taller than
                        // the 329 dp that layoutDialogTwo uses for dialog two.
                        int dialogWidth = screenWidth;
                        int dialogHeight = ViewUtils.dpToPx(getActivity(), 470f);
                        params.width = dialogWidth;
                        params.height = dialogHeight;
                        params.setMargins(0, 0, 0, 0);

                        View titleLayout = dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_titlebar_root_view);
                        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                        titleParams.height = ViewUtils.dpToPx(getActivity(), 50f);
                        dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_bottom_divider_line).setVisibility(View.VISIBLE);
                        dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_middle_title).setVisibility(View.VISIBLE);
                        ((TextView) dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_middle_title)).getPaint().setFakeBoldText(true);
                        ((TextView) dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_middle_title)).setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_black_64));

                        RelativeLayout.LayoutParams totalValueParams = (RelativeLayout.LayoutParams) totalValueLayout.getLayoutParams();
                        totalValueParams.height = ViewUtils.dpToPx(getActivity(), 88f);

                        totalValueLayout.setPadding(0, ViewUtils.dpToPx(getActivity(), 21f), 0, 0);
                        unitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28F);
                        totalValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38F);
                        unitView.setPadding(0, 0, ViewUtils.dpToPx(getActivity(), 2f), ViewUtils.dpToPx(getActivity(), 4f));
                        RelativeLayout.LayoutParams valueParams = (RelativeLayout.LayoutParams) totalValueView.getLayoutParams();
                        valueParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        View dialogDivider = dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_middle_divider);
                        dialogDivider.setVisibility(View.GONE);

                        RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) paymentListView.getLayoutParams();
                        StringUtils.setMarginsScaled(this, 56F, listParams, 0, 0, 0);
                        RelativeLayout.LayoutParams confirmParams = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
                        StringUtils.setMarginsScaled(this, 12F, confirmParams, ViewUtils.dpToPx(getActivity(), 16f), 0, ViewUtils.dpToPx(getActivity(), 16f));

                        // Tag 0 selects the slide animation in onLoadStateChanged.
                        dialogTwoRootLayout.setTag(0);
                        dialogTwoRootLayout.setBackgroundResource(R.drawable.tt_cj_pay_bg_checkout_counter_dialog_two_half_corner);
                    }
                }
            } else {
                // Dialog two is sized by the same method that adjustLayoutForConfig calls on later
                // configuration changes. layoutDialogTwo also sets the tag that the show animation
                // reads.
                layoutDialogTwo(null);
            }
        } else if (isFullScreen()) {
            backButton = view.findViewById(R.id.tt_cj_pay_back_view);
            loadingView = view.findViewById(R.id.tt_cj_pay_activity_loading_view);
            titleView = view.findViewById(R.id.tt_cj_pay_middle_title);
            totalValueView = view.findViewById(R.id.tt_cj_pay_total_value);
            unitView = view.findViewById(R.id.tt_cj_pay_unit);
            paymentListView = view.findViewById(R.id.tt_cj_pay_payment_list_view);
            confirmButton = view.findViewById(R.id.tt_cj_pay_confirm);
            productNameView = view.findViewById(R.id.tt_cj_pay_product_name);
            leftTimeView = view.findViewById(R.id.tt_cj_pay_left_time);

            originalValueLayout = view.findViewById(R.id.tt_cj_pay_total_original_value_layout);
            originalValueView = view.findViewById(R.id.tt_cj_pay_total_original_value);
            discountLayout = view.findViewById(R.id.tt_cj_pay_discount_layout);
            deductionValueView = view.findViewById(R.id.tt_cj_pay_deduction_value);

            LayoutInflater inflater = getActivity().getLayoutInflater();
            // The footer is inflated without a parent so that it can be added to the ListView as a
            // footer view.
            View view2 = inflater.inflate(R.layout.tt_cj_pay_view_more_payment_footer_layout, null);
            morePaymentFooter = view2.findViewById(R.id.tt_cj_pay_more_payment_footer_layout);
            morePaymentIcon = view2.findViewById(R.id.tt_cj_pay_more_payment_icon);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) morePaymentIcon.getLayoutParams();
            // In full screen the footer label is indented by a fixed 56 dp instead of being
            // centred.
            int sideMargin = ViewUtils.dpToPx(getActivity(), 56F);
            params.setMargins(sideMargin, 0, 0, 0);

            // The footer is attached only when more methods exist than showChannelNum allows.
            // updatePaymentItems trims the extra items itself.
            if (shouldShowMoreFooter()) {
                paymentListView.addFooterView(morePaymentFooter);
            }

            confirmLayer = view.findViewById(R.id.tt_cj_pay_payment_confirm_layer);
            confirmLayer.setVisibility(View.GONE);
            // Swallows touches while the layer is shown
            confirmLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Default layout, which special mode also uses with the extra tweaks further down.
            backButton = view.findViewById(R.id.tt_cj_pay_back_view);
            loadingView = view.findViewById(R.id.tt_cj_pay_activity_loading_view);
            titleView = view.findViewById(R.id.tt_cj_pay_middle_title);
            totalValueView = view.findViewById(R.id.tt_cj_pay_total_value);
            unitView = view.findViewById(R.id.tt_cj_pay_unit);
            paymentListView = view.findViewById(R.id.tt_cj_pay_payment_list_view);
            confirmButton = view.findViewById(R.id.tt_cj_pay_confirm);
            totalValueLayout = view.findViewById(R.id.tt_cj_pay_total_value_layout);

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view2 = inflater.inflate(R.layout.tt_cj_pay_view_more_payment_footer_layout, null);
            morePaymentFooter = view2.findViewById(R.id.tt_cj_pay_more_payment_footer_layout);
            morePaymentIcon = view2.findViewById(R.id.tt_cj_pay_more_payment_icon);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) morePaymentIcon.getLayoutParams();

            int screenWidth = ViewUtils.getScreenWidth(getActivity());
            TextPaint textPaint = morePaymentIcon.getPaint();
            String footerText = getActivity().getResources().getString(R.string.tt_cj_pay_more_payment);
            float textWidth = textPaint.measureText(footerText);
            // The footer label is centred on a width that StringUtils.scale derives from the
            // screen width: half of what is left after subtracting the measured text width becomes
            // the left margin.
            int margin = (int) (StringUtils.scale(this, 28F, screenWidth) - textWidth) / 2;
            params.setMargins(margin, 0, 0, 0);

            if (shouldShowMoreFooter()) {
                paymentListView.addFooterView(morePaymentFooter);
            }

            // Special mode keeps the default layout but enlarges the amount text and adjusts its
            // margins, and it is the only default-layout case that finds productNameView.
            if (isSpecialMode()) {
                productNameView = view.findViewById(R.id.tt_cj_pay_product_name);
                unitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34F);
                totalValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36F);
                RelativeLayout.LayoutParams unitParams = (RelativeLayout.LayoutParams) unitView.getLayoutParams();
                unitParams.rightMargin = ViewUtils.dpToPx(getActivity(), 2f);
                unitParams.bottomMargin = ViewUtils.dpToPx(getActivity(), 9f);
                RelativeLayout.LayoutParams valueParams = (RelativeLayout.LayoutParams) totalValueView.getLayoutParams();
                valueParams.bottomMargin = ViewUtils.dpToPx(getActivity(), 1f);
                RelativeLayout.LayoutParams totalParams = (RelativeLayout.LayoutParams) totalValueLayout.getLayoutParams();
                totalParams.topMargin = ViewUtils.dpToPx(getActivity(), 24f);

                titleView.getPaint().setFakeBoldText(true);
            }
        }

        String defaultColor = "#222222";
        // Dialog two, special and compact modes show the amount in "#ff2200"; other modes use
        // "#222222".
        String highlightColor = (isDialogTwoMode() || isSpecialMode() || isCompactMode()) ? "#ff2200" : defaultColor;

        // Color.parseColor throws IllegalArgumentException on a malformed theme string. The catch
        // applies the mode colour instead, so a bad amountColor never stops view setup.
        try {
            if (CashierSdk.cashdeskInfo != null && !TextUtils.isEmpty(CashierSdk.cashdeskInfo.confirmInfo.theme.amountColor)) {
                totalValueView.setTextColor(Color.parseColor(CashierSdk.cashdeskInfo.confirmInfo.theme.amountColor));
                unitView.setTextColor(Color.parseColor(CashierSdk.cashdeskInfo.confirmInfo.theme.amountColor));
            } else {
                totalValueView.setTextColor(Color.parseColor(highlightColor));
                unitView.setTextColor(Color.parseColor(highlightColor));
            }
        } catch (Exception e) {
            totalValueView.setTextColor(Color.parseColor(highlightColor));
            unitView.setTextColor(Color.parseColor(highlightColor));
        }

        Typeface font = CashierUtils.getTypeface(getActivity());
        if (font != null) unitView.setTypeface(font);

        // The page root starts hidden, and onLoadStateChanged reveals it later.
        backButton.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_close);
        rootLayout.setVisibility(View.GONE);
        // The adapter is built with the activity's session key and shares the fragment's context.
        paymentAdapter = new PaymentMethodAdapter(context, 0, ((CheckoutCounterView) getActivity()).getSessionKey());

        // Item selection is handled through onItemsUpdated, so the empty onItemSelected does
        // nothing on purpose.
        paymentAdapter.listener = new PaymentMethodAdapter.PaymentMethodListener() {
            @Override
            public void onItemSelected(BankCardInfo item) {

            }

            @Override
            public void onItemsUpdated(List<BankCardInfo> items) {
                onPaymentItemsUpdated(PaymentConfirmFragment.this, items);
            }
        };

        paymentListView.setAdapter(paymentAdapter);
        // The pay url is read once here, so switching to wx or alipay later does not create the
        // handler.
        if ("wx".equals(((CheckoutCounterView) getActivity()).getPayUrl()) || "alipay".equals(((CheckoutCounterView) getActivity()).getPayUrl())) {
            retryHandler = new ReturnHandler(this);
        }

        // Pre-trade: request the change of pay type for the default channel up front
        if (CjPaySettingsCache.getInstance().isPreTrade() && CashierSdk.cashdeskInfo != null &&
                CashierSdk.cashdeskInfo.payChannelInfo != null) {
            // The change-pay-type reply fills wxPayInfo or alipayPayInfo, so firing the request
            // here lets a later confirm launch the third-party app without another round trip. An
            // explicit default channel of wx or alipay takes priority. With no default, the
            // request is sent only when the first listed channel is alipay or wx.
            if ("wx".equals(CashierSdk.cashdeskInfo.payChannelInfo.defaultChannel)) {
                BankCardInfo item = ((CheckoutCounterView) getActivity())
                        .buildWxPayItem(CashierSdk.cashdeskInfo.payChannelInfo, false);
                onPaymentItemSelected(item);
            } else if ("alipay".equals(CashierSdk.cashdeskInfo.payChannelInfo.defaultChannel)) {
                BankCardInfo item = ((CheckoutCounterView) getActivity())
                        .buildAliPayItem(CashierSdk.cashdeskInfo.payChannelInfo, false);
                onPaymentItemSelected(item);
            } else if (TextUtils.isEmpty(CashierSdk.cashdeskInfo.payChannelInfo.defaultChannel) && CashierSdk.cashdeskInfo.payChannelInfo.payChannels.size() > 0) {
                if ("alipay".equals(CashierSdk.cashdeskInfo.payChannelInfo.payChannels.get(0))) {
                    if (getActivity() != null && getActivity() instanceof CheckoutCounterView) {
                        BankCardInfo item = ((CheckoutCounterView) getActivity())
                                .buildAliPayItem(CashierSdk.cashdeskInfo.payChannelInfo, false);
                        onPaymentItemSelected(item);
                    }
                } else if ("wx".equals(CashierSdk.cashdeskInfo.payChannelInfo.payChannels.get(0))) {
                    if (getActivity() != null && getActivity() instanceof CheckoutCounterView) {
                        BankCardInfo item = ((CheckoutCounterView) getActivity())
                                .buildWxPayItem(CashierSdk.cashdeskInfo.payChannelInfo, false);
                        onPaymentItemSelected(item);
                    }
                }
            }
        }
    }

    /**
     * Only the first item flagged selected matters: it becomes the activity's pay info, the button
     * text and enabled state are refreshed, and the method returns. For alipay or wx, a
     * change-pay-type request is sent when neither cashdeskInfo nor the local cache holds a scene,
     * so performPay can launch directly later. A null or empty list, or a list with nothing
     * selected, changes nothing.
     */
    public final void selectPaymentItem(List<BankCardInfo> items) {
        if (items == null || items.size() <= 0) {
            return;
        }

        for (BankCardInfo item : items) {
            if (item.selected) {
                ((CheckoutCounterView) getActivity()).applyPayInfo(item);

                if ("alipay".equals(item.payType)) {
                    if (CashierSdk.cashdeskInfo == null || CashierSdk.cashdeskInfo.payChannelInfo == null ||
                            CashierSdk.cashdeskInfo.payChannelInfo.aliPayInfo == null ||
                            CashierSdk.cashdeskInfo.payChannelInfo.aliPayInfo.payExtra == null ||
                            TextUtils.isEmpty(CashierSdk.cashdeskInfo.payChannelInfo.aliPayInfo.payExtra.scene)) {
                        if (alipayPayInfo == null || TextUtils.isEmpty(alipayPayInfo.scene)) {
                            // getPayInfo is read after applyPayInfo, so the request covers the
                            // item that was just selected.
                            onPaymentItemSelected(((CheckoutCounterView) getActivity()).getPayInfo());
                        }
                    }
                } else if ("wx".equals(item.payType)) {
                    if (CashierSdk.cashdeskInfo == null || CashierSdk.cashdeskInfo.payChannelInfo == null ||
                            CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo == null ||
                            CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo.payExtra == null ||
                            TextUtils.isEmpty(CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo.payExtra.scene)) {
                        if (wxPayInfo == null || TextUtils.isEmpty(wxPayInfo.scene)) {
                            onPaymentItemSelected(((CheckoutCounterView) getActivity()).getPayInfo());
                        }
                    }
                }

                // The text is refreshed before the enabled state. The style value passed is 24 in
                // the first three modes and 20 in dialog two, special and compact, the same rule
                // used throughout this class.
                refreshConfirmButton();
                int confirmButtonMode;
                if (!isDialogTwoMode() && !isSpecialMode() && !isCompactMode()) {
                    confirmButtonMode = 24;
                } else {
                    confirmButtonMode = 20;
                }
                ViewUtils.updateConfirmButton(confirmButton, isPaymentReady(), true, confirmButtonMode);
                return;
            }
        }
    }

    /**
     * Shows or hides the page root, animating per mode when animate is true. On every show it
     * reports wallet_cashier_imp together with the channel list. The view work needs an attached
     * activity, but the event is still built and sent when there is none.
     */
    @Override
    public void onLoadStateChanged(boolean animate, final boolean show) {
        Activity activity = getActivity();
        if (activity != null) {
            if (show && getActivity() != null && getActivity() instanceof CheckoutCounterView) {
                // Dialog layouts are re-measured before each show so the current orientation is
                // respected.
                adjustLayoutForConfig(null);
            }
            if (animate) {
                // Posting to rootLayout delays the animation until that view's message queue runs
                // it, after the layout changes made above.
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFullScreenOf(PaymentConfirmFragment.this)) {
                            ViewUtils.slideAnimation(rootLayout, show, getActivity(), new NoOpListener());
                        } else if (isDialogMode()) {
                            ViewUtils.fadeAnimation(rootLayout, show, getActivity(), new NoOpListener(), 300);
                        } else if (!isDialogTwoMode() && !isCompactMode()) {
                            ViewUtils.slideAnimation(rootLayout, show, getActivity(), new NoOpListener());
                        } else {
                            // Tag 0 (portrait) slides and any other tag pops. A null
                            // dialogTwoRootLayout skips the animation, and the page then stays in
                            // its current visibility.
                            RelativeLayout dialogRoot = dialogTwoRootLayout;
                            if (dialogRoot != null) {
                                if (((Integer) dialogRoot.getTag()).intValue() == 0) {
                                    ViewUtils.slideAnimation(rootLayout, show, getActivity(), new NoOpListener());
                                } else {
                                    ViewUtils.popAnimation(rootLayout, show, getActivity(), new NoOpListener());
                                }
                            }
                        }
                    }
                });
            } else if (show) {
                // A show without animation also clears the status bar colour to transparent.
                ViewUtils.setStatusBarColor(Color.TRANSPARENT, getActivity());
                rootLayout.setVisibility(View.VISIBLE);
            } else {
                rootLayout.setVisibility(View.GONE);
            }
        }
        if (show) {
            Map<String, String> baseParams = CashierUtils.buildBaseParams(getActivity());
            if (CashierSdk.cashdeskInfo != null) {
                String methodStr = "";
                // Channel names are joined in list order, with the separator "," added after every
                // entry except the last. The result is sent as method_list.
                for (int i = 0; i < CashierSdk.cashdeskInfo.payChannelInfo.payChannels.size(); i++) {
                    methodStr = StringUtils.newBuilder(methodStr).append(CashierSdk.cashdeskInfo.payChannelInfo.payChannels.get(i)).toString();
                    if (i != CashierSdk.cashdeskInfo.payChannelInfo.payChannels.size() - 1) {
                        methodStr = StringUtils.appendSeparator(methodStr, ",");
                    }
                }
                baseParams.put("method_list", methodStr);
            }
            if (CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_cashier_imp", baseParams);
            }
        }
    }

    /**
     * Rebuilds paymentItems in channel order. Each wx or alipay entry adds one item, while balance
     * and quickpay form one card group that lists at most one card item. That item is built from
     * the first saved card or from the activity's current pay info, depending on refresh and on
     * what is selected. Afterwards an add-bank-card item may be added, the card items are moved to
     * the group's position, and items beyond showChannelNum are cut. A null or empty channel list,
     * or a non-positive showChannelNum, returns with the list cleared and the adapter not updated.
     */
    public void updatePaymentItems(PayChannelInfo channelInfo, boolean refresh) {
        paymentItems.clear();
        if (channelInfo == null || channelInfo.payChannels == null || channelInfo.payChannels.size() <= 0
                || channelInfo.showChannelNum <= 0) {
            return;
        }
        // Balance and quick pay share one group: only the first usable card item is listed
        boolean hasCardItem = false;
        // cardItemUsable becomes 0 when the listed card item is neither available nor needs a card
        // action, which also brings in the add-card item. cardGroupIndex is the channel index of
        // the first balance or quickpay entry, and it is later reused as a list position.
        // cardItemIndex is the list position where the card item was added.
        int cardItemUsable = 1;
        int cardGroupIndex = -1;
        int cardItemIndex = -1;
        for (int i = 0; i < channelInfo.payChannels.size(); i++) {
            String method = channelInfo.payChannels.get(i);
            if ("alipay".equals(method)) {
                if (getActivity() != null && getActivity() instanceof CheckoutCounterView) {
                    BankCardInfo item = ((CheckoutCounterView) getActivity()).buildAliPayItem(channelInfo, false);
                    paymentItems.add(item);
                }
            } else if ("wx".equals(method)) {
                if (getActivity() != null && getActivity() instanceof CheckoutCounterView) {
                    BankCardInfo item = ((CheckoutCounterView) getActivity()).buildWxPayItem(channelInfo, false);
                    paymentItems.add(item);
                }
            } else if ("quickpay".equals(method)) {
                // Quickpay marks the card group's position even when no card item is listed for
                // it. That lets an add-card item move there later.
                if (cardGroupIndex == -1) {
                    cardGroupIndex = i;
                }
                // A third-party-only activity lists no card items at all.
                if (getActivity() != null && getActivity() instanceof CheckoutCounterView
                        && !((CheckoutCounterView) getActivity()).isThirdPartyOnly()) {
                    CheckoutCounterView counterView = (CheckoutCounterView) getActivity();
                    // With refresh, the first saved card is built and the loop stops after it.
                    // Nothing is added when the card list is empty or when balance already
                    // supplied the card item.
                    if (refresh) {
                        for (int cardIndex = 0; cardIndex < channelInfo.quickPay.cards.size(); cardIndex++) {
                            BankCard card = channelInfo.quickPay.cards.get(cardIndex);
                            if (!hasCardItem) {
                                if (cardItemIndex == -1) {
                                    cardItemIndex = paymentItems.size();
                                }
                                BankCardInfo item = counterView.buildQuickPayItem(channelInfo, card, false, false, -1);
                                cardItemUsable = !item.isAvailable() && !item.needsCardAction() ? 0 : 1;
                                paymentItems.add(item);
                                hasCardItem = true;
                                break;
                            }
                        }
                    } else {
                        // Without refresh, the card item follows the current selection so that a
                        // selected card keeps its own item instance.
                        BankCardInfo payInfo = counterView.getPayInfo();
                        if (payInfo == null) {
                            for (int cardIndex = 0; cardIndex < channelInfo.quickPay.cards.size(); cardIndex++) {
                                BankCard card = channelInfo.quickPay.cards.get(cardIndex);
                                if (!hasCardItem) {
                                    if (cardItemIndex == -1) {
                                        cardItemIndex = paymentItems.size();
                                    }
                                    BankCardInfo item = counterView.buildQuickPayItem(channelInfo, card, false, false, -1);
                                    cardItemUsable = !item.isAvailable() && !item.needsCardAction() ? 0 : 1;
                                    paymentItems.add(item);
                                    hasCardItem = true;
                                    break;
                                }
                            }
                        } else if ("quickpay".equals(payInfo.payType)) {
                            if (!hasCardItem) {
                                if (cardItemIndex == -1) {
                                    cardItemIndex = paymentItems.size();
                                }
                                cardItemUsable = !payInfo.isAvailable() && !payInfo.needsCardAction() ? 0 : 1;
                                paymentItems.add(payInfo);
                                hasCardItem = true;
                            }
                        } else if ("alipay".equals(payInfo.payType) || "wx".equals(payInfo.payType)
                                || ("balance".equals(payInfo.payType) && CashierSdk.getInstance().bankCardOnly)) {
                            for (int cardIndex = 0; cardIndex < channelInfo.quickPay.cards.size(); cardIndex++) {
                                BankCard card = channelInfo.quickPay.cards.get(cardIndex);
                                if (!hasCardItem) {
                                    cardItemIndex = cardItemIndex == -1 ? paymentItems.size() : cardItemIndex;
                                    BankCardInfo item = counterView.buildQuickPayItem(channelInfo, card, false, false, -1);
                                    cardItemUsable = !item.isAvailable() && !item.needsCardAction() ? 0 : 1;
                                    paymentItems.add(item);
                                    hasCardItem = true;
                                    break;
                                }
                            }
                        } else if ("addcard".equals(payInfo.payType)) {
                            for (int cardIndex = 0; cardIndex < channelInfo.quickPay.cards.size(); cardIndex++) {
                                BankCard card = channelInfo.quickPay.cards.get(cardIndex);
                                if (!hasCardItem) {
                                    cardItemIndex = cardItemIndex == -1 ? paymentItems.size() : cardItemIndex;
                                    BankCardInfo item = counterView.buildQuickPayItem(channelInfo, card, false, false, -1);
                                    cardItemUsable = !item.isAvailable() && !item.needsCardAction() ? 0 : 1;
                                    paymentItems.add(item);
                                    counterView.applyPayInfo(item);
                                    hasCardItem = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if ("balance".equals(method)) {
                // In bank-card-only mode balance is an ordinary entry. It neither joins the card
                // group nor sets hasCardItem, and it is skipped for third-party-only or missing
                // activities.
                if (CashierSdk.getInstance().bankCardOnly) {
                    if (getActivity() != null && getActivity() instanceof CheckoutCounterView
                            && ((CheckoutCounterView) getActivity()).isThirdPartyOnly() || getActivity() == null
                            || !(getActivity() instanceof CheckoutCounterView)) {
                        continue;
                    }
                    BankCardInfo item = ((CheckoutCounterView) getActivity()).buildBalanceItem(channelInfo, false, true);
                    paymentItems.add(item);
                    continue;
                }
                if (cardGroupIndex == -1) {
                    cardGroupIndex = i;
                }
                // && binds tighter than ||, so this skips when the activity is third-party-only,
                // missing, or not a CheckoutCounterView.
                if (getActivity() != null && getActivity() instanceof CheckoutCounterView
                        && ((CheckoutCounterView) getActivity()).isThirdPartyOnly() || getActivity() == null
                        || !(getActivity() instanceof CheckoutCounterView)) {
                    continue;
                }
                CheckoutCounterView counterView = (CheckoutCounterView) getActivity();
                // With refresh, a balance item is added only when no card item is listed yet, so
                // the earlier of balance and quickpay in channel order supplies the group's item.
                if (refresh) {
                    if (hasCardItem) {
                        continue;
                    }
                    if (cardItemIndex == -1) {
                        cardItemIndex = paymentItems.size();
                    }
                    BankCardInfo item = counterView.buildBalanceItem(channelInfo, false, false);
                    cardItemUsable = !item.isAvailable() && !item.needsCardAction() ? 0 : 1;
                    paymentItems.add(item);
                } else {
                    BankCardInfo payInfo = counterView.getPayInfo();
                    if (payInfo != null) {
                        if ("balance".equals(payInfo.payType)) {
                            if (hasCardItem) {
                                continue;
                            }
                            if (cardItemIndex == -1) {
                                cardItemIndex = paymentItems.size();
                            }
                            cardItemUsable = !payInfo.isAvailable() && !payInfo.needsCardAction() ? 0 : 1;
                            paymentItems.add(payInfo);
                        } else {
                            // When a card or add-card is selected, balance is skipped. When wx or
                            // alipay is selected, a fresh balance item is listed unless a card
                            // item already exists.
                            if (!"alipay".equals(payInfo.payType) && !"wx".equals(payInfo.payType) || hasCardItem) {
                                continue;
                            }
                            if (cardItemIndex == -1) {
                                cardItemIndex = paymentItems.size();
                            }
                            BankCardInfo item = counterView.buildBalanceItem(channelInfo, false, false);
                            cardItemUsable = !item.isAvailable() && !item.needsCardAction() ? 0 : 1;
                            paymentItems.add(item);
                        }
                    } else {
                        if (hasCardItem) {
                            continue;
                        }
                        if (cardItemIndex == -1) {
                            cardItemIndex = paymentItems.size();
                        }
                        BankCardInfo item = counterView.buildBalanceItem(channelInfo, false, false);
                        cardItemUsable = !item.isAvailable() && !item.needsCardAction() ? 0 : 1;
                        paymentItems.add(item);
                    }
                }
                // Reached only when one of the paths above did not continue. It marks the group as
                // filled so that a later quickpay entry adds nothing.
                hasCardItem = true;
            }
        }

        Activity activity = getActivity();
        int defaultStyle = 24;
        // Third-party-only activities publish the list right away, without an add-card item,
        // reordering or trimming.
        if (activity != null && getActivity() instanceof CheckoutCounterView && ((CheckoutCounterView) getActivity()).isThirdPartyOnly()) {
            paymentAdapter.setItems(paymentItems);
            refreshConfirmButton();
            ViewUtils.updateConfirmButton(confirmButton, isPaymentReady(), true, isDialogTwoMode() || isSpecialMode() || isCompactMode() ? 20 : defaultStyle);
            return;
        }

        // Offer "add bank card" when no usable card item is listed
        if ((!hasCardItem || cardItemUsable == 0) && getActivity() != null) {
            CashDeskInfo cashDeskInfo = CashierSdk.cashdeskInfo;
            // The add-card item needs quickpay in the channel list and enableBindCard equal to
            // "1". It is offered when no card item is listed or the listed one is unusable.
            if (cashDeskInfo != null && cashDeskInfo.payChannelInfo.payChannels.size() > 0
                    && CashierSdk.cashdeskInfo.payChannelInfo.payChannels.contains("quickpay")
                    && "1".equals(CashierSdk.cashdeskInfo.payChannelInfo.quickPay.enableBindCard)) {
                BankCardInfo addCardItem = new BankCardInfo();
                addCardItem.iconUrl = "";
                addCardItem.status = "1";
                addCardItem.title = getActivity().getResources().getString(R.string.tt_cj_pay_add_bank_card);
                CardList cardList = CashierSdk.cashdeskInfo.payChannelInfo.quickPay;
                if (cardList != null && !TextUtils.isEmpty(cardList.addCardSubTitle)) {
                    addCardItem.subTitle = CashierSdk.cashdeskInfo.payChannelInfo.quickPay.addCardSubTitle;
                }
                addCardItem.description = "";
                addCardItem.method = "addcard";
                // In bank-card-only mode a balance pay url does not select the add-card item,
                // because balance is not part of the card group there.
                if (CashierSdk.getInstance().bankCardOnly) {
                    addCardItem.selected = "quickpay".equals(((CheckoutCounterView) getActivity()).getPayUrl())
                            || "addcard".equals(((CheckoutCounterView) getActivity()).getPayUrl());
                } else {
                    addCardItem.selected = "quickpay".equals(((CheckoutCounterView) getActivity()).getPayUrl())
                            || "balance".equals(((CheckoutCounterView) getActivity()).getPayUrl())
                            || "addcard".equals(((CheckoutCounterView) getActivity()).getPayUrl());
                }
                // A selected add-card item switches the confirm text to the add-bank-card string
                // right away, before refreshConfirmButton runs.
                if (addCardItem.selected) {
                    confirmButtonText = getActivity().getResources().getString(R.string.tt_cj_pay_add_bank_card);
                }
                addCardItem.payType = "addcard";
                addCardItem.cardNo = "";
                addCardItem.bankLogo = "";
                addCardItem.bankName = "";
                // cardItemAdded records whether a card item is listed next to this add-card item.
                addCardItem.cardItemAdded = hasCardItem;
                addCardItem.cardCampaign = CashierUtils.getDefaultCampaign(null, 3);
                CampaignInfo campaign = addCardItem.cardCampaign;
                if (campaign != null) {
                    if (!TextUtils.isEmpty(campaign.shortLabel)) {
                        addCardItem.cardCampaignLabel = addCardItem.cardCampaign.shortLabel;
                    } else if (!TextUtils.isEmpty(addCardItem.cardCampaign.label)) {
                        addCardItem.cardCampaignLabel = addCardItem.cardCampaign.label;
                    }
                }
                CardList cardInfo = CashierSdk.cashdeskInfo.payChannelInfo.quickPay;
                if (cardInfo != null) {
                    addCardItem.promotionText = cardInfo.promotionText;
                    addCardItem.promotionTitle = cardInfo.promotionTitle;
                    addCardItem.promotionIcon = cardInfo.promotionIcon;
                    addCardItem.promotionUrl = cardInfo.promotionUrl;
                    addCardItem.promotionType = cardInfo.promotionType;
                }
                // The second default-campaign lookup replaces cardCampaign. It replaces the label
                // only when its own label is non-empty, so otherwise the label from the first
                // lookup stays.
                addCardItem.cardCampaign = CashierUtils.getDefaultCampaign(null, 1);
                CampaignInfo cardCampaign = addCardItem.cardCampaign;
                if (cardCampaign != null && !TextUtils.isEmpty(cardCampaign.label)) {
                    addCardItem.cardCampaignLabel = addCardItem.cardCampaign.label;
                }
                paymentItems.add(addCardItem);
            }
        }

        // Move the card item (and a trailing "add bank card" item) to the position of the card group
        if (cardGroupIndex != -1 && cardGroupIndex < paymentItems.size()) {
            // The card item moves from where it was added to cardGroupIndex. When the add-card
            // item was last in the list before the move, it is placed right after the card item.
            // With [wx, balance] and a usable balance, cardGroupIndex and cardItemIndex are both
            // 1, so the order does not change.
            if (cardItemIndex != -1 && cardItemIndex < paymentItems.size()) {
                BankCardInfo cardItem = paymentItems.get(cardItemIndex);
                // The last item is read before the card item is removed, so the add-card check
                // looks at the list as it was built.
                BankCardInfo lastItem = paymentItems.get(paymentItems.size() - 1);
                paymentItems.remove(cardItemIndex);
                paymentItems.add(cardGroupIndex, cardItem);
                if ("addcard".equals(lastItem.payType)) {
                    paymentItems.remove(paymentItems.size() - 1);
                    paymentItems.add(cardGroupIndex + 1, lastItem);
                }
            } else {
                // Example: channels [quickpay, wx] with no saved cards and binding enabled.
                // Quickpay sets cardGroupIndex 0 but lists nothing, wx gives [wx], the add-card
                // item gives [wx, addcard], and this branch moves it to index 0, giving [addcard,
                // wx].
                BankCardInfo lastItem = paymentItems.get(paymentItems.size() - 1);
                if ("addcard".equals(lastItem.payType)) {
                    paymentItems.remove(paymentItems.size() - 1);
                    paymentItems.add(cardGroupIndex, lastItem);
                }
            }
        }

        // Hide the items beyond the shown count until "more" is pressed
        int hiddenCount = countPaymentMethods() - CashierSdk.cashdeskInfo.payChannelInfo.showChannelNum;
        // Trimming happens only in modes that inflate the footer, so dialog modes always list
        // every item.
        if (hiddenCount > 0 && !footerDismissed && morePaymentFooter != null) {
            for (int i = 0; i < hiddenCount; i++) {
                paymentItems.remove(paymentItems.size() - 1);
            }
        }
        paymentAdapter.setItems(paymentItems);
        refreshConfirmButton();
        ViewUtils.updateConfirmButton(confirmButton, isPaymentReady(), true, isDialogTwoMode() || isSpecialMode() || isCompactMode() ? 20 : defaultStyle);
    }

    /**
     * Nothing happens here; view setup lives in initViews and data setup in initData.
     */
    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    /**
     * Sends a change_paytype request for the given item to /cd-change-paytype, so the server
     * returns third-party pay parameters for it. Nothing is sent before login, without
     * cashdeskInfo or an activity, or when buildTradeRequest returns null. Success and error
     * replies both go to handleTradeConfirmResponse, which sorts them by their content.
     */
    public void onPaymentItemSelected(BankCardInfo item) {
        if (CashierSdk.cashdeskInfo == null || getActivity() == null || !CashierSdk.getInstance().hasLoggedIn) {
            return;
        }

        TradeRequest request = CashierUtils.buildTradeRequest(getActivity(), CashierSdk.cashdeskInfo, item);
        if (request == null) {
            return;
        }

        request.method = "cashdesk.sdk.pay.change_paytype";
        String gwUrl = CashierUtils.getServerUrl(true, "/cd-change-paytype");

        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                handleTradeConfirmResponse(PaymentConfirmFragment.this, data);
            }

            @Override
            public void onError(JSONObject errorData) {
                handleTradeConfirmResponse(PaymentConfirmFragment.this, errorData);
            }
        };

        // requestStartTime is set before the post for trade-confirm tracking, and confirmStartTime
        // after it for trackConfirmTime.
        requestStartTime = System.currentTimeMillis();
        changePayTypeCall = HttpClient.post(gwUrl,
                CashierUtils.buildRequestParams("tp.cashdesk.trade_confirm", request.toJsonString(), null),
                CashierUtils.buildHeaders(gwUrl, "tp.cashdesk.trade_confirm"), callback);
        confirmStartTime = System.currentTimeMillis();
    }

    /**
     * Handles the change_paytype reply. A body with error_code, without response, or whose
     * response is not an object counts as a failure: the confirm time is reported with "0", and
     * trade-confirm tracking gets is_success false, a null code and the log_id. Otherwise the
     * order id is tracked and the reply's extra param is copied into wxPayInfo or alipayPayInfo
     * according to its channel; any other channel caches nothing.
     */
    public static void handleTradeConfirmResponse(PaymentConfirmFragment fragment, JSONObject data) {
        if (fragment.getActivity() == null) {
            return;
        }

        if (data.has("error_code")) {
            fragment.trackConfirmTime("0");
            String logId = data.optString("log_id");
            fragment.trackTradeConfirm(false, null, logId);
            return;
        }

        if (!data.has("response")) {
            fragment.trackConfirmTime("0");
            String logId = data.optString("log_id");
            fragment.trackTradeConfirm(false, null, logId);
            return;
        }

        JSONObject responseData = data.optJSONObject("response");
        if (responseData == null) {
            fragment.trackConfirmTime("0");
            String logId = data.optString("log_id");
            fragment.trackTradeConfirm(false, null, logId);
            return;
        }

        PayContext contextResponse = CashierUtils.parsePayContext(responseData);
        String logId = data.optString("log_id");
        fragment.trackTradeConfirm(true, contextResponse.orderId, logId);

        // Only channel, scene and token are copied, into a fresh object. Each successful reply for
        // a channel replaces that channel's earlier cache.
        if (contextResponse.extraParam != null && "wx".equals(contextResponse.extraParam.channel)) {
            fragment.wxPayInfo = new PayExtraParam();
            fragment.wxPayInfo.channel = contextResponse.extraParam.channel;
            fragment.wxPayInfo.scene = contextResponse.extraParam.scene;
            fragment.wxPayInfo.token = contextResponse.extraParam.token;
        } else if (contextResponse.extraParam != null && "alipay".equals(contextResponse.extraParam.channel)) {
            fragment.alipayPayInfo = new PayExtraParam();
            fragment.alipayPayInfo.channel = contextResponse.extraParam.channel;
            fragment.alipayPayInfo.scene = contextResponse.extraParam.scene;
            fragment.alipayPayInfo.token = contextResponse.extraParam.token;
        }

        // trackConfirmTime also sets confirmStartTime back to -1.
        fragment.trackConfirmTime("1");
    }

    /**
     * Reports one trade-confirm attempt twice: as an event with loading_time, and as a monitor
     * entry with type 99 and the time. Both measure from requestStartTime. The monitor encodes
     * is_success as "0" for success and "1" for failure, while the event sends the boolean as
     * text. code carries the order id on success and null on failure.
     */
    public final void trackTradeConfirm(boolean isSuccess, String code, String logId) {
        Map<String, String> params = CashierUtils.buildCommonParams(getActivity(), null);
        params.put("is_success", String.valueOf(isSuccess));
        params.put("loading_time", String.valueOf(System.currentTimeMillis() - requestStartTime));
        params.put("code", code);
        params.put("log_id", logId);
        CashierSdk.getInstance().onEvent("wallet_cashier_trade_confirm", params);

        long duration = System.currentTimeMillis() - requestStartTime;
        // JSONObject.put declares JSONException, and a failure here only drops the monitor entry.
        try {
            JSONObject monitorParams = new JSONObject();
            monitorParams.put("type", 99);
            monitorParams.put("is_success", isSuccess ? "0" : "1");
            monitorParams.put("time", duration);
            CashierSdk.getInstance().onMonitor("wallet_rd_trade_confirm_time", 0, monitorParams);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * First display: the list is rebuilt from channel info (refresh true) and the page animates
     * in.
     */
    @Override
    public void initData() {
        boolean showLoading = true;
        refreshPaymentDisplay(showLoading);
    }

    /**
     * Resumes a confirm that performPay parked before login. When hasLoggedIn is false, performPay
     * shows loadingView and returns. This method runs performPay again only if the SDK's
     * isNeedLoading is on and that loading view is still showing, hiding the loader first.
     */
    public void retryPayIfLoading() {
        if (!CashierSdk.getInstance().isNeedLoading || loadingView == null || !loadingView.isLoading()) {
            return;
        }

        if (loadingView != null) {
            loadingView.hide();
        }

        performPay();
    }

    /**
     * Re-applies the dialog sizing for the current configuration. Other modes are left unchanged
     * by adjustLayoutForConfig.
     */
    public void refreshLayout() {
        if (getActivity() == null || !(getActivity() instanceof CheckoutCounterView)) {
            return;
        }
        adjustLayoutForConfig(null);
    }

    /**
     * Fades the covering layer in over 200 ms, only in full screen and only when it is currently
     * gone, so repeated calls do not restart the fade.
     */
    public void showConfirmLayer() {
        if (CashierSdk.cashdeskInfo != null && isFullScreen()) {
            if (confirmLayer != null && confirmLayer.getVisibility() == View.GONE) {
                ViewUtils.fadeAnimation(confirmLayer, true, getActivity(), null, 200);
            }
        }
    }

    /**
     * Runs one background thread that sends a what=0 message each second with the seconds left,
     * then a what=17 message once it reaches zero while still running. Example with
     * countdownSeconds 3: ticks carry 3, 2 and 1 about a second apart, and the finish message
     * follows about three seconds after the start. The thread re-reads countdownHandler each time,
     * so setting it to null ends the loop.
     */
    public final void startCountdown() {
        // The flag is set before the alive check, so calling this while a thread runs keeps that
        // thread going instead of starting a second one.
        countdownRunning.set(true);

        if (countdownThread != null && countdownThread.isAlive()) {
            return;
        }

        countdownThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // The thread takes its own copy of countdownSeconds, so later changes to the field
                // do not affect a countdown that is already running.
                int seconds = countdownSeconds;
                while (seconds > 0 && countdownRunning.get()) {
                    CountdownHandler handler = countdownHandler;
                    if (handler == null) {
                        return;
                    }
                    Message msg = handler.obtainMessage();
                    msg.arg1 = seconds;
                    msg.what = 0;
                    // The value is stored before sending, so countdownRemaining always equals the
                    // second just sent for display. onStop relies on that when it pauses.
                    countdownRemaining = msg.arg1;
                    handler.sendMessage(msg);
                    seconds--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // The finish message is sent only if nobody stopped the countdown during the last
                // second.
                CountdownHandler finishHandler = countdownHandler;
                if (countdownRunning.get() && finishHandler != null) {
                    Message msg = finishHandler.obtainMessage();
                    countdownRemaining = 0;
                    msg.what = 17;
                    finishHandler.sendMessage(msg);
                }
            }
        };
        countdownThread.start();
    }

    /**
     * Stops the countdown: clears the flag the thread polls, drops queued tick messages and
     * interrupts the sleep so the thread returns at once. With cleanup the handler is dropped too,
     * which onDestroyView uses. onStop keeps the handler so onStart can resume with it.
     */
    public void stopCountdown(boolean cleanup) {
        countdownRunning.set(false);
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            if (cleanup) {
                countdownHandler = null;
            }
        }
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        countdownThread = null;
    }

    /**
     * Handles the countdown thread's messages on the looper of the thread that constructs it,
     * since the no-argument Handler constructor binds to that looper. The class is static and
     * keeps only a weak reference to the fragment, so queued messages do not keep the fragment
     * reachable; once the reference is cleared, every message is ignored.
     */
    public static class CountdownHandler extends Handler {
        public WeakReference<BaseFragment> activityRef;

        public CountdownHandler(BaseFragment fragment) {
            this.activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BaseFragment fragmentRef = activityRef.get();
            if (fragmentRef == null || !(fragmentRef instanceof PaymentConfirmFragment)) {
                return;
            }

            PaymentConfirmFragment fragment = (PaymentConfirmFragment) fragmentRef;
            switch (msg.what) {
                // A tick only repaints the remaining time when confirmInfo enables the countdown.
                // Full screen writes leftTimeView, and other modes write the title text without
                // the layout work done in refreshTitleCountdown.
                case 0:
                    if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo.countdownEnabled) {
                        if (isFullScreenOf(fragment)) {
                            if (fragment.leftTimeView != null) {
                                fragment.leftTimeView.setText(formatCountdownText(fragment.context, msg.arg1 * 1000));
                            }
                        } else {
                            fragment.titleView.setText(formatCountdownText(fragment.context, msg.arg1 * 1000));
                        }
                    }
                    break;
                // obtainMessage leaves arg1 at 0 in the finish message, so the text shows zero
                // time. The state is zeroed so that onStop and onStart will not resume, the
                // confirm button is disabled, and the timeout dialog is shown unless the SDK
                // already holds a result with code 0.
                case 17:
                    fragment.countdownRunning.set(false);
                    fragment.stopTimeMillis = 0;
                    fragment.countdownRemaining = 0;
                    fragment.countdownSeconds = 0;
                    if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo.countdownEnabled) {
                        if (fragment.isFullScreen()) {
                            if (fragment.leftTimeView != null) {
                                fragment.leftTimeView.setText(formatCountdownText(fragment.context, msg.arg1 * 1000));
                            }
                        } else {
                            fragment.titleView.setText(formatCountdownText(fragment.context, msg.arg1 * 1000));
                        }
                    }
                    int buttonStyle;
                    if (!fragment.isDialogTwoMode() && !fragment.isSpecialMode() && !fragment.isCompactMode()) {
                        buttonStyle = 24;
                    } else {
                        buttonStyle = 20;
                    }
                    ViewUtils.updateConfirmButton(fragment.confirmButton, false, true, buttonStyle);

                    if (CashierSdk.getInstance().result == null || CashierSdk.getInstance().result.getCode() != 0) {
                        fragment.showTimeoutDialog();
                    }
                    break;
            }
        }
    }

    /**
     * Each message closes the page with animation and notifies the pay button of loading. It then
     * clears the cached pay parameters for the activity's current pay url.
     */
    public class ReturnHandler extends Handler {
        public WeakReference<BaseFragment> activityRef;

        public ReturnHandler(BaseFragment fragment) {
            this.activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BaseFragment fragmentRef = activityRef.get();
            if (fragmentRef == null)
                return;
            if (fragmentRef instanceof PaymentConfirmFragment) {
                ((PaymentConfirmFragment) fragmentRef).closePage(true, true);
                if (getActivity() != null && getActivity() instanceof CheckoutCounterView) {
                    clearPayTypeCache(((CheckoutCounterView) getActivity()).getPayUrl());
                }
            }
        }
    }

    /**
     * Resumes a countdown that onStop paused, subtracting the time spent stopped in whole seconds.
     * With 90 s remaining and 30.5 s stopped, elapsed/1000 is 30 and the countdown restarts at 60.
     * After 95 s stopped, 90 - 95 is not positive, so the state is zeroed and the timeout dialog
     * is shown unless the SDK result code is 0.
     */
    @Override
    public void onStart() {
        super.onStart();
        long elapsedTime = System.currentTimeMillis() - stopTimeMillis;

        // Nothing happens when the countdown is disabled, when nothing was paused, or when the
        // thread is still running.
        if (countdownDisabled || stopTimeMillis <= 0 || countdownRunning.get()) {
            return;
        }
        if (countdownRemaining - (elapsedTime / 1000) > 0) {
            countdownSeconds = (int) (countdownRemaining - (elapsedTime / 1000));
            // The handler is kept from onStop, and it is built again only if onDestroyView set it
            // to null.
            if (countdownHandler == null)
                countdownHandler = new CountdownHandler(this);
            if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo.countdownEnabled) {
                if (isFullScreen()) {
                    leftTimeView.setText(formatCountdownText(context, countdownSeconds * 1000));
                } else {
                    titleView.setText(formatCountdownText(context, countdownSeconds * 1000));
                }
            }
            startCountdown();
        } else {
            countdownRunning.set(false);
            stopTimeMillis = 0;
            countdownRemaining = 0;
            countdownSeconds = 0;
            if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo.countdownEnabled) {
                if (isFullScreen()) {
                    leftTimeView.setText(formatCountdownText(context, countdownSeconds * 1000));
                } else {
                    titleView.setText(formatCountdownText(context, countdownSeconds * 1000));
                }
            }
            if (CashierSdk.getInstance().result == null || CashierSdk.getInstance().result.getCode() != 0)
                showTimeoutDialog();
        }
    }

    /**
     * Builds the dialog once and reuses it afterwards. Pressing its button dismisses it and asks
     * the activity to show loading.
     */
    public final void showTimeoutDialog() {
        if (getActivity() == null) {
            return;
        }
        if (timeoutDialog == null) {
            timeoutDialog = CashierUtils.createDialog(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_time_countdown_finish_dialog_title), "", "", "",
                    getActivity().getResources().getString(R.string.tt_cj_pay_i_know), null, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (timeoutDialog != null) {
                                timeoutDialog.dismiss();
                            }
                            if (getActivity() != null && getActivity() instanceof CheckoutCounterView) {
                                ((CheckoutCounterView) getActivity()).showLoading();
                            }
                        }
                    }, 270, 107, getResources().getColor(R.color.tt_cj_pay_color_blue), false,
                    getResources().getColor(R.color.tt_cj_pay_color_blue), false,
                    getResources().getColor(R.color.tt_cj_pay_color_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer);
        }
        timeoutDialog.show();
    }

    @Override
    public void bindListeners(View view) {
        // The back control forwards to the activity's own back handling.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick(PaymentConfirmFragment.this);
            }
        });

        // Only full screen has a discount row, and pressing it asks the activity to update its
        // display.
        if (discountLayout != null) {
            discountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && getActivity() instanceof CheckoutCounterView) {
                        ((CheckoutCounterView) getActivity()).updateDisplay(-1, 5, true, true);
                    }
                }
            });
        }

        // Pressing the footer tracks the click, marks it dismissed, removes it and repaints
        // without animation. footerDismissed must be set before the repaint, otherwise
        // updatePaymentItems would trim the list again.
        if (morePaymentFooter != null) {
            morePaymentFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackMoreClick(PaymentConfirmFragment.this);
                    footerDismissed = true;
                    if (morePaymentFooter != null && paymentListView != null && paymentListView.getFooterViewsCount() > 0) {
                        paymentListView.removeFooterView(morePaymentFooter);
                    }
                    boolean showLoadingDialog = false;
                    refreshPaymentDisplay(showLoadingDialog);
                }
            });
        }
    }

    /**
     * True only while the footer has not been dismissed and more methods exist than
     * showChannelNum. For example, showChannelNum 2 with a count of 3 gives true.
     */
    public final boolean shouldShowMoreFooter() {
        boolean canShowMore = false;
        if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.payChannelInfo != null
                && !footerDismissed && CashierSdk.cashdeskInfo.payChannelInfo.showChannelNum < countPaymentMethods()) {
            canShowMore = true;
        }
        return canShowMore;
    }

    /**
     * Counts methods the way the list shows them. wx and alipay count once each. Balance and
     * quickpay share a single count, and quickpay joins it only when it has saved cards or binding
     * is enabled. In bank-card-only mode each balance entry counts on its own. Example: [balance,
     * quickpay, wx] gives 2, or 3 with bankCardOnly when quickpay has cards.
     */
    public final int countPaymentMethods() {
        int count = 0;
        if (CashierSdk.cashdeskInfo == null || CashierSdk.cashdeskInfo.payChannelInfo == null
                || CashierSdk.cashdeskInfo.payChannelInfo.payChannels == null || CashierSdk.cashdeskInfo.payChannelInfo.payChannels.size() <= 0) {
            return count;
        }

        // Balance and quick pay are counted once together
        boolean hasCardGroup = false;

        for (int i = 0; i < CashierSdk.cashdeskInfo.payChannelInfo.payChannels.size(); i++) {
            String method = CashierSdk.cashdeskInfo.payChannelInfo.payChannels.get(i);
            if ("balance".equals(method)) {
                if (CashierSdk.getInstance().bankCardOnly) {
                    count++;
                } else if (!hasCardGroup) {
                    count++;
                    hasCardGroup = true;
                }
            } else if ("quickpay".equals(method)) {
                if (CashierSdk.cashdeskInfo.payChannelInfo.quickPay.cards.size() > 0
                        || "1".equals(CashierSdk.cashdeskInfo.payChannelInfo.quickPay.enableBindCard)) {
                    if (!hasCardGroup) {
                        count++;
                        hasCardGroup = true;
                    }
                }
            } else if ("alipay".equals(method) || "wx".equals(method)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hides the loader and re-enables the confirm button and the list, without
        // rebuilding the list.
        resetConfirmState(false);

        // The 500 ms gap keeps a resume that comes right after the launch from being reported as a
        // return from the third-party app.
        if (System.currentTimeMillis() - thirdPartyReturnTime > 500 && returnedFromThirdParty) {
            returnedFromThirdParty = false;
            Map<String, String> baseParams = CashierUtils.buildCommonParams(getActivity(), null);
            CashierSdk.getInstance().onEvent("wallet_cashier_imp_back", baseParams);
        }
    }

    /**
     * Pauses the countdown while the page is not visible so onStart can subtract the time spent
     * away.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (countdownDisabled) {
            return;
        }
        // A countdown that has expired or never started has its state zeroed, and the zero
        // stopTimeMillis then makes onStart skip the resume.
        if (!countdownRunning.get()) {
            stopTimeMillis = 0;
            countdownRemaining = 0;
            countdownSeconds = 0;
        } else {
            // Stopping clears the running flag before the stop time is recorded. onStart relies on
            // both: the flag must be false and stopTimeMillis positive.
            stopCountdown(false);
            stopTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * Removes every source of later callbacks before the view goes away: pending handler messages,
     * the countdown thread, the three HTTP calls and the timeout dialog.
     */
    @Override
    public void onDestroyView() {
        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
        }

        // cleanup true sets the handler to null, so a thread that is still alive leaves its loop
        // on the next check.
        stopCountdown(true);

        if (tradeConfirmCall != null) {
            tradeConfirmCall.cancel();
        }

        if (changePayTypeCall != null) {
            changePayTypeCall.cancel();
        }

        if (updatePayTypeCall != null) {
            updatePayTypeCall.cancel();
        }

        if (timeoutDialog != null) {
            timeoutDialog.dismiss();
        }

        super.onDestroyView();
    }

    /**
     * Reports a page event through the activity, optionally marks the third-party pay button as
     * loading, and then hides the page through onLoadStateChanged.
     */
    public void closePage(boolean animate, boolean notifyLoading) {
        if (getActivity() != null && getActivity() instanceof CheckoutCounterView) {
            ((CheckoutCounterView) getActivity()).reportEvent("#01000000", 0,
                    ((CheckoutCounterView) getActivity()).getPayUrl(), 0);
            if (notifyLoading) {
                notifyPayButtonLoading(true);
            }
        }
        onLoadStateChanged(animate, false);
    }

    /**
     * Builds a default pay info from the activity's pay url. wx, alipay and balance get a built
     * item; quickpay gets the first saved card, or nothing when there are no cards. Any other url
     * yields null. The result is applied to the activity even when it is null, and then returned.
     */
    public BankCardInfo initSelectedPayInfo() {
        BankCardInfo payInfo = null;
        if (CashierSdk.cashdeskInfo != null && getActivity() != null) {
            String payType = ((CheckoutCounterView) getActivity()).getPayUrl();
            if ("alipay".equals(payType)) {
                payInfo = ((CheckoutCounterView) getActivity()).buildAliPayItem(CashierSdk.cashdeskInfo.payChannelInfo, true);
            } else if ("wx".equals(payType)) {
                payInfo = ((CheckoutCounterView) getActivity()).buildWxPayItem(CashierSdk.cashdeskInfo.payChannelInfo, true);
            } else if ("balance".equals(payType)) {
                payInfo = ((CheckoutCounterView) getActivity()).buildBalanceItem(CashierSdk.cashdeskInfo.payChannelInfo, true,
                        CashierSdk.getInstance().bankCardOnly);
            } else if ("quickpay".equals(payType) && CashierSdk.cashdeskInfo.payChannelInfo.quickPay.cards.size() > 0) {
                BankCard card = CashierSdk.cashdeskInfo.payChannelInfo.quickPay.cards.get(0);
                payInfo = ((CheckoutCounterView) getActivity()).buildQuickPayItem(CashierSdk.cashdeskInfo.payChannelInfo, card, true, false, -1);
            }
            ((CheckoutCounterView) getActivity()).applyPayInfo(payInfo);
        }
        return payInfo;
    }

    /**
     * Repaints the page from cashdeskInfo in this order: default pay info if none is set, list
     * rebuild, amount, product name, countdown and title, discount (full screen), button text and
     * state, then show. refresh is passed to updatePaymentItems and is also used as the animate
     * flag of onLoadStateChanged.
     */
    public final void refreshPaymentDisplay(boolean refresh) {
        if (CashierSdk.cashdeskInfo != null) {
            if (getActivity() != null && getActivity() instanceof CheckoutCounterView
                    && ((CheckoutCounterView) getActivity()).getPayInfo() == null) {
                initSelectedPayInfo();
            }
            updatePaymentItems(CashierSdk.cashdeskInfo.payChannelInfo, refresh);
        }

        CashDeskInfo cashdeskInfo = CashierSdk.cashdeskInfo;
        // Amount and unit are hidden when the amount is zero or negative.
        if (cashdeskInfo != null && cashdeskInfo.merchantInfo != null && cashdeskInfo.merchantInfo.amount > 0) {
            totalValueView.setText(ViewUtils.formatAmount(cashdeskInfo.merchantInfo.amount));
            totalValueView.setVisibility(View.VISIBLE);
            unitView.setVisibility(View.VISIBLE);
        } else {
            totalValueView.setVisibility(View.GONE);
            unitView.setVisibility(View.GONE);
        }

        cashdeskInfo = CashierSdk.cashdeskInfo;
        if (cashdeskInfo != null && cashdeskInfo.merchantInfo != null && !TextUtils.isEmpty(cashdeskInfo.merchantInfo.title)) {
            if (productNameView != null) {
                String textColor = "#999999";
                // The product name is capped at the screen width (or minScreenSide) minus 32 dp in
                // full screen, compact, dialog two and special modes, and at 319 − 32 dp in dialog
                // mode. The default layout gets no cap.
                if (isFullScreen()) {
                    if (CashierSdk.getInstance().minScreenSide > 0) {
                        productNameView.setMaxWidth(CashierSdk.getInstance().minScreenSide - ViewUtils.dpToPx(getActivity(), 32f));
                    } else {
                        productNameView.setMaxWidth(ViewUtils.getScreenWidth(getActivity()) - ViewUtils.dpToPx(getActivity(), 32f));
                    }
                } else if (isDialogMode()) {
                    productNameView.setMaxWidth(ViewUtils.dpToPx(getActivity(), 319f) - ViewUtils.dpToPx(getActivity(), 32f));
                    textColor = "#222222";
                } else if (!isDialogTwoMode() && !isSpecialMode()) {
                    if (isCompactMode()) {
                        if (CashierSdk.getInstance().minScreenSide > 0) {
                            productNameView.setMaxWidth(CashierSdk.getInstance().minScreenSide - ViewUtils.dpToPx(getActivity(), 32f));
                        } else {
                            productNameView.setMaxWidth(ViewUtils.getScreenWidth(getActivity()) - ViewUtils.dpToPx(getActivity(), 32f));
                        }
                    }
                } else {
                    if (CashierSdk.getInstance().minScreenSide > 0) {
                        productNameView.setMaxWidth(CashierSdk.getInstance().minScreenSide - ViewUtils.dpToPx(getActivity(), 32f));
                    } else {
                        productNameView.setMaxWidth(ViewUtils.getScreenWidth(getActivity()) - ViewUtils.dpToPx(getActivity(), 32f));
                    }
                    textColor = "#b0b0b0";
                }
                productNameView.setText(CashierSdk.cashdeskInfo.merchantInfo.title);

                // A malformed theme tradeNameColor falls back to the mode colour, just like the
                // amount colour in initViews.
                try {
                    if (CashierSdk.cashdeskInfo != null && !TextUtils.isEmpty(CashierSdk.cashdeskInfo.confirmInfo.theme.tradeNameColor)) {
                        productNameView.setTextColor(Color.parseColor(CashierSdk.cashdeskInfo.confirmInfo.theme.tradeNameColor));
                    } else {
                        productNameView.setTextColor(Color.parseColor(textColor));
                    }
                } catch (Exception e) {
                    productNameView.setTextColor(Color.parseColor(textColor));
                }
                productNameView.setVisibility(View.VISIBLE);
            }
        } else {
            if (productNameView != null) {
                productNameView.setVisibility(View.GONE);
            }
        }

        if (isFullScreen()) {
            cashdeskInfo = CashierSdk.cashdeskInfo;
            // A new countdown starts only on the first paint: not running and countdownRemaining
            // still -1. Later repaints only refresh the text, so repeated calls do not reset the
            // timer.
            if (cashdeskInfo != null && cashdeskInfo.confirmInfo != null && cashdeskInfo.confirmInfo.countdownDuration > 0) {
                countdownDisabled = false;
                if (!countdownRunning.get() && countdownRemaining == -1) {
                    countdownSeconds = CashierSdk.cashdeskInfo.confirmInfo.countdownDuration;
                    if (countdownHandler == null)
                        countdownHandler = new CountdownHandler(this);
                    startCountdown();
                    refreshCountdownText();
                } else {
                    refreshCountdownText();
                }
            } else {
                // With no positive duration the countdown is off: the time view is hidden and
                // isPaymentReady no longer depends on it.
                countdownDisabled = true;
                leftTimeView.setVisibility(View.GONE);
            }
            // Full screen titles show merchantCode when it is set and the default confirm title
            // otherwise.
            if (!TextUtils.isEmpty(CashierSdk.getInstance().merchantCode)) {
                titleView.setText(CashierSdk.getInstance().merchantCode);
            } else if (getActivity() != null) {
                titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_payment_confirm));
            }
        } else {
            // Outside full screen the countdown is drawn in the title view, which
            // refreshTitleCountdown restyles and positions.
            cashdeskInfo = CashierSdk.cashdeskInfo;
            if (cashdeskInfo != null && cashdeskInfo.confirmInfo != null && cashdeskInfo.confirmInfo.countdownDuration > 0) {
                countdownDisabled = false;
                if (!countdownRunning.get() && countdownRemaining == -1) {
                    countdownSeconds = CashierSdk.cashdeskInfo.confirmInfo.countdownDuration;
                    if (countdownHandler == null)
                        countdownHandler = new CountdownHandler(this);
                    startCountdown();
                    refreshTitleCountdown();
                } else {
                    refreshTitleCountdown();
                }
            } else {
                countdownDisabled = true;
                resetTitleView();
            }
        }

        // Full screen shows the discount row only when discount items exist. refreshDiscountView
        // then fills the totals either way.
        if (isFullScreen()) {
            CashDeskInfo.DiscountInfo discountInfo = CashierSdk.cashdeskInfo.discountInfo;
            if (discountInfo != null && discountInfo.items != null && discountInfo.items.size() > 0) {
                discountLayout.setVisibility(View.VISIBLE);
            } else {
                discountLayout.setVisibility(View.GONE);
            }
            refreshDiscountView();
        }
        refreshConfirmButton();
        int confirmButtonStyle;
        if (!isDialogTwoMode() && !isSpecialMode() && !isCompactMode()) {
            confirmButtonStyle = 24;
        } else {
            confirmButtonStyle = 20;
        }
        ViewUtils.updateConfirmButton(confirmButton, isPaymentReady(), true, confirmButtonStyle);

        // Showing comes last, so the page appears with its content already filled in.
        onLoadStateChanged(refresh, true);
    }

    /**
     * Restores the plain centred title (17 dp, merchantCode or default text) that
     * refreshTitleCountdown replaces.
     */
    public final void resetTitleView() {
        if (titleView == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER;
        titleView.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_black_34));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F);
        if (!TextUtils.isEmpty(CashierSdk.getInstance().merchantCode)) {
            titleView.setText(CashierSdk.getInstance().merchantCode);
        } else if (getActivity() != null) {
            titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_payment_confirm));
        }
    }

    /**
     * Full-screen countdown text comes from countdownRemaining. The view is hidden when
     * confirmInfo disables the countdown.
     */
    public final void refreshCountdownText() {
        if (leftTimeView == null) {
            return;
        }

        if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo != null && CashierSdk.cashdeskInfo.confirmInfo.countdownEnabled) {
            leftTimeView.setText(formatCountdownText(context, countdownRemaining * 1000));
            leftTimeView.setVisibility(View.VISIBLE);
        } else {
            leftTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the countdown in the title at 14 dp and centres it by hand with a left margin, using
     * the measured text width. The container width is 319 dp in dialog mode, the shorter screen
     * side in dialog two, and the screen width otherwise. Example: a 1080 px screen and 200 px of
     * text give (1080 − 200) / 2 = 440 px.
     */
    public final void refreshTitleCountdown() {
        if (CashierSdk.cashdeskInfo == null || CashierSdk.cashdeskInfo.confirmInfo == null || !CashierSdk.cashdeskInfo.confirmInfo.countdownEnabled) {
            resetTitleView();
            return;
        }

        if (titleView == null) {
            return;
        }

        titleView.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
        float textWidth = 0.0F;
        String countdownText = formatCountdownText(context, countdownRemaining * 1000);
        if (!TextUtils.isEmpty(countdownText)) {
            textWidth = titleView.getPaint().measureText(countdownText);
        }
        int margin;
        if (isDialogMode()) {
            margin = (int) (ViewUtils.dpToPx(context, 319f) - textWidth) / 2;
        } else if (isDialogTwoMode()) {
            margin = (int) ((ViewUtils.getScreenWidth(context) <= ViewUtils.getScreenHeightCompat(context) ?
                    ViewUtils.getScreenWidth(context) : ViewUtils.getScreenHeightCompat(context)) - textWidth) / 2;
        } else {
            margin = (int) (ViewUtils.getScreenWidth(context) - textWidth) / 2;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.setMargins(margin, 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        titleView.setText(formatCountdownText(context, countdownRemaining * 1000));
    }

    /**
     * Fills the full-screen totals. Without discounts it shows the plain amount with product-name
     * margins of 6/10 dp. With a selected item it shows amount minus discount, the crossed
     * original amount and the reduction in red; for an amount of 1000 and a selected discount of
     * 200, the total reads formatAmount(800). Otherwise it shows the count of available discounts,
     * or an unavailable note.
     */
    public final void refreshDiscountView() {
        CashDeskInfo.DiscountInfo discountInfo = CashierSdk.cashdeskInfo.discountInfo;

        if (discountInfo == null || discountInfo.items == null || discountInfo.items.size() <= 0) {
            originalValueLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams productNameParams = (LinearLayout.LayoutParams) productNameView.getLayoutParams();
            int top = ViewUtils.dpToPx(getActivity(), 6F);
            int bottom = ViewUtils.dpToPx(getActivity(), 10F);
            productNameParams.setMargins(0, top, 0, bottom);
            int totalAmount = CashierSdk.cashdeskInfo.merchantInfo.amount;
            refreshConfirmText(totalAmount);
            return;
        }

        boolean hasSelected = false;
        int availableCount = 0;
        // The loop does not stop at the first match, so if several items are selected, the last
        // one sets the shown totals. Available items are counted only for the not-selected text.
        for (DiscountItem item : CashierSdk.cashdeskInfo.discountInfo.items) {
            if (item.selected) {
                StringUtils.setTextColorRes(context, R.color.tt_cj_pay_color_red, deductionValueView);
                deductionValueView.setText(context.getResources().getString(R.string.tt_cj_pay_discount_reduce, ViewUtils.formatAmount(item.amount)));
                totalValueView.setText(ViewUtils.formatAmount(CashierSdk.cashdeskInfo.merchantInfo.amount - item.amount));
                originalValueLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams productNameParams = (LinearLayout.LayoutParams) productNameView.getLayoutParams();
                productNameParams.setMargins(0, 0, 0, 0);
                originalValueView.setText(getString(R.string.tt_cj_pay_currency_unit) + ViewUtils.formatAmount(CashierSdk.cashdeskInfo.merchantInfo.amount));
                refreshConfirmText((int) (CashierSdk.cashdeskInfo.merchantInfo.amount - item.amount));
                hasSelected = true;
            }
            if ("1".equals(item.available)) {
                availableCount++;
            }
        }

        // With nothing selected the original-amount row is hidden and the full amount is shown
        // again.
        if (!hasSelected) {
            if (availableCount > 0) {
                StringUtils.setTextColorRes(context, R.color.tt_cj_pay_color_black_34, deductionValueView);
                deductionValueView.setText(context.getResources().getString(R.string.tt_cj_pay_discount_enable, String.valueOf(availableCount)));
            } else {
                StringUtils.setTextColorRes(context, R.color.tt_cj_pay_color_gray_153, deductionValueView);
                deductionValueView.setText(context.getResources().getString(R.string.tt_cj_pay_discount_unable));
            }
            totalValueView.setText(ViewUtils.formatAmount(CashierSdk.cashdeskInfo.merchantInfo.amount));
            originalValueLayout.setVisibility(View.GONE);

            LinearLayout.LayoutParams productNameParams = (LinearLayout.LayoutParams) productNameView.getLayoutParams();
            int top = ViewUtils.dpToPx(getActivity(), 6F);
            int bottom = ViewUtils.dpToPx(getActivity(), 10F);
            productNameParams.setMargins(0, top, 0, bottom);
            refreshConfirmText(CashierSdk.cashdeskInfo.merchantInfo.amount);
        }
    }

    /**
     * Sets the confirm text. An add-card item switches it to the add-bank-card string when the pay
     * url belongs to the card group (quickpay or addcard, plus balance unless bank-card-only mode
     * is on). Otherwise the default text is used, and full screen derives it through
     * refreshDiscountView. The text is then written even if no branch changed it.
     */
    public final void refreshConfirmButton() {
        if (getActivity() != null && confirmButton != null && CashierSdk.cashdeskInfo != null) {
            if (paymentItems != null && paymentItems.size() > 0) {
                int index = 0;
                for (; index < paymentItems.size(); index++) {
                    if (!"addcard".equals(paymentItems.get(index).payType)) {
                        continue;
                    }
                    if (CashierSdk.getInstance().bankCardOnly) {
                        if ("quickpay".equals(((CheckoutCounterView) getActivity()).getPayUrl())
                                || "addcard".equals(((CheckoutCounterView) getActivity()).getPayUrl())) {
                            confirmButtonText = getActivity().getResources().getString(R.string.tt_cj_pay_add_bank_card);
                            break;
                        }
                    } else if ("quickpay".equals(((CheckoutCounterView) getActivity()).getPayUrl())
                            || "balance".equals(((CheckoutCounterView) getActivity()).getPayUrl())
                            || "addcard".equals(((CheckoutCounterView) getActivity()).getPayUrl())) {
                        confirmButtonText = getActivity().getResources().getString(R.string.tt_cj_pay_add_bank_card);
                        break;
                    }
                }
                // The scan runs to the end when no add-card item matches the current pay url,
                // which includes lists without an add-card item.
                if (index == paymentItems.size()) {
                    if (TextUtils.isEmpty(CashierSdk.cashdeskInfo.confirmInfo.defaultButtonText)) {
                        // Full screen goes through refreshDiscountView, which also repaints the
                        // totals before calling refreshConfirmText.
                        if (isFullScreen()) {
                            refreshDiscountView();
                        } else {
                            confirmButtonText = getActivity().getResources().getString(R.string.tt_cj_pay_confirm);
                        }
                    } else if (isFullScreen()) {
                        refreshDiscountView();
                    } else {
                        confirmButtonText = CashierSdk.cashdeskInfo.confirmInfo.defaultButtonText;
                    }
                }
            } else if (TextUtils.isEmpty(CashierSdk.cashdeskInfo.confirmInfo.defaultButtonText)) {
                if (isFullScreen()) {
                    refreshDiscountView();
                } else {
                    confirmButtonText = getActivity().getResources().getString(R.string.tt_cj_pay_confirm);
                }
            } else if (isFullScreen()) {
                refreshDiscountView();
            } else {
                confirmButtonText = CashierSdk.cashdeskInfo.confirmInfo.defaultButtonText;
            }
            confirmButton.setText(confirmButtonText);
        }
    }

    /**
     * The amount only acts as a gate: for zero or negative amounts the previous text is kept.
     * Otherwise the text becomes defaultButtonText, or the confirm string when that is empty.
     */
    public final void refreshConfirmText(int lastSelectAmount) {
        if (CashierSdk.cashdeskInfo != null && confirmButton != null && lastSelectAmount > 0 && getActivity() != null) {
            if (!TextUtils.isEmpty(CashierSdk.cashdeskInfo.confirmInfo.defaultButtonText)) {
                confirmButtonText = CashierSdk.cashdeskInfo.confirmInfo.defaultButtonText;
            } else {
                confirmButtonText = getActivity().getResources().getString(R.string.tt_cj_pay_confirm);
            }
        }
    }

    public static void onConfirmClick(PaymentConfirmFragment fragment) {
        fragment.performPay();
    }

    public static boolean isFullScreenOf(PaymentConfirmFragment fragment) {
        return fragment.isFullScreen();
    }

    public static void onPaymentItemsUpdated(PaymentConfirmFragment fragment, List items) {
        fragment.selectPaymentItem(items);
    }

    /**
     * Handles a confirm press. It checks the network and login, disables the list and button, then
     * either sends the user to card binding or card activation, or dispatches by pay type to a
     * password flow, an SMS flow, a trade-confirm request or a direct third-party launch. Paths
     * that finish the attempt re-enable the controls themselves.
     */
    public final void performPay() {
        // Without a network only a toast is shown, and the controls stay enabled.
        if (getActivity() != null && !ViewUtils.isNetworkAvailable(getActivity())) {
            ViewUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error), CashierSdk.cashdeskInfo != null ? CashierSdk.cashdeskInfo.confirmInfo.mode : -1);
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // Before login the controls are disabled and the loader is left showing, and
        // retryPayIfLoading runs this method again later.
        if (!CashierSdk.getInstance().hasLoggedIn) {
            if (paymentAdapter != null)
                paymentAdapter.setEnabled(false);

            int confirmButtonStyle;
            if (!isDialogTwoMode() && !isSpecialMode() && !isCompactMode()) {
                confirmButtonStyle = 24;
            } else {
                confirmButtonStyle = 20;
            }
            ViewUtils.updateConfirmButton(confirmButton, false, true, confirmButtonStyle);
            loadingView.show();
            return;
        }

        if (paymentAdapter != null)
            paymentAdapter.setEnabled(false);

        int confirmButtonStyle;
        if (!isDialogTwoMode() && !isSpecialMode() && !isCompactMode()) {
            confirmButtonStyle = 24;
        } else {
            confirmButtonStyle = 20;
        }

        ViewUtils.updateConfirmButton(confirmButton, false, true, confirmButtonStyle);

        if (getActivity() != null) {
            BankCardInfo item = ((CheckoutCounterView) getActivity()).getPayInfo();
            boolean needRequestType = false;

            // A new bank card has to be added first
            if (getActivity() != null && CashierSdk.cashdeskInfo != null) {
                String payType = ((CheckoutCounterView) getActivity()).getPayUrl();
                BankCardInfo payInfo = ((CheckoutCounterView) getActivity()).getPayInfo();
                switch (payType) {
                    case "addcard":
                        needRequestType = true;
                        break;
                    case "balance":
                        needRequestType = !"1".equals(CashierSdk.cashdeskInfo.payChannelInfo.balance.status)
                                && !CashierSdk.getInstance().bankCardOnly;
                        break;
                    case "quickpay":
                        needRequestType = (CashierSdk.cashdeskInfo.payChannelInfo.quickPay.cards.size() == 0 || (payInfo != null && !payInfo.isAvailable() && !payInfo.needsCardAction()));
                        break;
                    default:
                        break;
                }
            }

            if (needRequestType) {
                // With saved cards the activity is moved to its card step; with none it starts
                // binding a new card directly.
                if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.payChannelInfo.quickPay.cards.size() > 0) {
                    ((CheckoutCounterView) getActivity()).setCounterTitle(
                            CashierSdk.getInstance().bankCardOnly ? "bankCard" : "balanceAndBankCard");
                    ((CheckoutCounterView) getActivity()).updateProgress(-1, 1, true);
                } else {
                    ((CheckoutCounterView) getActivity()).startBindCard(1, null);
                }
                trackConfirmClick(1);
                return;
            }
            // A saved card that needs an action hands its method to the activity and stops here.
            if (item != null && "quickpay".equals(item.payType) && item.needsCardAction()) {
                ((CheckoutCounterView) getActivity()).setButtonText(item.method);
                trackConfirmClick(2);
                return;
            }
        }

        if (getActivity() instanceof CheckoutCounterView && ((CheckoutCounterView) getActivity()).getPayInfo() != null) {
            BankCardInfo payItem = ((CheckoutCounterView) getActivity()).getPayInfo();
            String payType = ((CheckoutCounterView) getActivity()).getPayUrl();
            // Balance requires amountInfo.enabled equal to "1", and otherwise the activity shows
            // its error. needPwd "1" leads to the password flow; otherwise the trade is confirmed
            // directly.
            if ("balance".equals(payType)) {
                if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.amountInfo != null
                        && "1".equals(CashierSdk.cashdeskInfo.amountInfo.enabled)) {
                    if ("1".equals(payItem.needPwd)) {
                        handleSimplePay(payType);
                    } else {
                        requestTradeConfirm(payType);
                    }
                } else {
                    ((CheckoutCounterView) getActivity()).showError();
                }
            } else if (!"wx".equals(payType) && !"alipay".equals(payType)) {
                if ("quickpay".equals(payType)) {
                    if ("1".equals(payItem.needPwd)) {
                        handleSimplePay(payType);
                    } else if ("1".equals(payItem.needSms)) {
                        // The SMS path moves the activity to its next step and records the
                        // pay-type rank, then re-enables the controls right away because no
                        // request is pending here.
                        if (CashierSdk.cashdeskInfo != null && getActivity() != null) {
                            ((CheckoutCounterView) getActivity()).updateProgress(-1, 4, true);
                            updatePayType(payType);
                            int srcH = isDialogTwoMode() || isSpecialMode() || isCompactMode() ? 20 : 24;
                            ViewUtils.updateConfirmButton(confirmButton, isPaymentReady(), true, srcH);
                            if (paymentAdapter != null)
                                paymentAdapter.setEnabled(true);
                        }
                    } else {
                        requestTradeConfirm(payType);
                    }
                }
            } else if ("1".equals(payItem.needPwd)) {
                handleSimplePay(payType);
            } else {
                DiscountItem discountItem = null;
                if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.discountInfo != null
                        && CashierSdk.cashdeskInfo.discountInfo.items != null && CashierSdk.cashdeskInfo.discountInfo.items.size() > 0) {
                    Iterator<DiscountItem> iterator = CashierSdk.cashdeskInfo.discountInfo.items.iterator();
                    while (iterator.hasNext()) {
                        DiscountItem item = iterator.next();
                        if (item.selected) {
                            discountItem = item;
                            break;
                        }
                    }
                }

                // A selected discount always goes through trade confirm, even when a scene is
                // cached.
                if (discountItem != null) {
                    requestTradeConfirm(payType);
                } else if ("alipay".equals(payType)) {
                    // The scene in cashdeskInfo is preferred, then the local cache from
                    // change_paytype, and with neither a trade confirm is sent instead. A launch
                    // also records the pay-type rank.
                    if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.payChannelInfo != null
                            && CashierSdk.cashdeskInfo.payChannelInfo.aliPayInfo != null
                            && CashierSdk.cashdeskInfo.payChannelInfo.aliPayInfo.payExtra != null
                            && !TextUtils.isEmpty(CashierSdk.cashdeskInfo.payChannelInfo.aliPayInfo.payExtra.scene)) {
                        launchThirdPartyPay(CashierSdk.cashdeskInfo.payChannelInfo.aliPayInfo.payExtra, payType);
                        updatePayType(payType);
                    } else if (alipayPayInfo != null && !TextUtils.isEmpty(alipayPayInfo.scene)) {
                        launchThirdPartyPay(alipayPayInfo, payType);
                        updatePayType(payType);
                    } else {
                        requestTradeConfirm(payType);
                    }
                } else if ("wx".equals(payType)) {
                    if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.payChannelInfo != null
                            && CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo != null
                            && CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo.payExtra != null
                            && !TextUtils.isEmpty(CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo.payExtra.scene)) {
                        launchThirdPartyPay(CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo.payExtra, payType);
                        updatePayType(payType);
                    } else if (wxPayInfo != null && !TextUtils.isEmpty(wxPayInfo.scene)) {
                        launchThirdPartyPay(wxPayInfo, payType);
                        updatePayType(payType);
                    } else {
                        requestTradeConfirm(payType);
                    }
                }
            }
        }
        // Reached by every path that did not return early, including those that sent nothing.
        trackConfirmClick(0);
    }

    /**
     * Posts a trade confirm for the activity's current pay info to /cd-trade-confirm. Nothing is
     * sent before login, without cashdeskInfo or an activity, or when buildTradeRequest returns
     * null. Both reply kinds go to handlePayTypeResponse with the pay type captured here.
     */
    public void requestTradeConfirm(final String payType) {
        if (CashierSdk.cashdeskInfo == null || getActivity() == null
                || !CashierSdk.getInstance().hasLoggedIn) {
            return;
        }

        TradeRequest request = CashierUtils.buildTradeRequest(getActivity(), CashierSdk.cashdeskInfo,
                ((CheckoutCounterView) getActivity()).getPayInfo());
        if (request == null) {
            return;
        }

        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                handlePayTypeResponse(PaymentConfirmFragment.this, data, payType);
            }

            @Override
            public void onError(JSONObject errorData) {
                handlePayTypeResponse(PaymentConfirmFragment.this, errorData, payType);
            }
        };
        String gwUrl = CashierUtils.getServerUrl(true, "/cd-trade-confirm");

        requestStartTime = System.currentTimeMillis();
        tradeConfirmCall = HttpClient.post(gwUrl,
                CashierUtils.buildRequestParams("tp.cashdesk.trade_confirm", request.toJsonString(), null),
                CashierUtils.buildHeaders(gwUrl, "tp.cashdesk.trade_confirm"), callback);
        confirmStartTime = System.currentTimeMillis();
        // submitting is set only after the post has been handed to HttpClient, and
        // handlePayTypeResponse clears it at its end.
        submitting = true;
    }

    /**
     * Sorts the trade-confirm reply. error_code shows a network toast and runs
     * RefreshPaymentRunnable. A response object is parsed into tradeResponse and handed to
     * PaymentResultRunnable. A non-object response runs CashierRefreshTask, and a missing response
     * shows a data-empty toast and runs CashierRefreshRetryTask. The runnables are posted to the
     * UI thread, and each branch reports tracking with the log_id.
     */
    public static void handlePayTypeResponse(PaymentConfirmFragment fragment, JSONObject data, String payType) {
        if (fragment.getActivity() == null) {
            return;
        }

        if (data.has("error_code")) {
            if (fragment.getActivity() != null) {
                String msg;
                fragment.trackConfirmTime("0");
                msg = fragment.getActivity().getResources().getString(R.string.tt_cj_pay_network_error);
                ViewUtils.showToast(fragment.getActivity(), msg, CashierSdk.cashdeskInfo != null ? CashierSdk.cashdeskInfo.confirmInfo.mode : -1);
                fragment.getActivity().runOnUiThread(new RefreshPaymentRunnable(fragment));
            }
            String logId = data.optString("log_id");
            fragment.trackTradeConfirm(false, null, logId);
        } else if (data.has("response")) {
            JSONObject responseData = data.optJSONObject("response");
            if (responseData != null) {
                fragment.tradeResponse = CashierUtils.parsePayContext(responseData);
                String logId = data.optString("log_id");
                fragment.trackTradeConfirm(true, fragment.tradeResponse.orderId, logId);
                fragment.getActivity().runOnUiThread(new PaymentResultRunnable(fragment, payType));
            } else if (fragment.getActivity() != null) {
                fragment.trackConfirmTime("0");
                fragment.getActivity().runOnUiThread(new CashierRefreshTask(fragment));
                String logId = data.optString("log_id");
                fragment.trackTradeConfirm(false, null, logId);
            }
        } else if (fragment.getActivity() != null) {
            fragment.trackConfirmTime("0");
            String msg = fragment.getActivity().getResources().getString(R.string.tt_cj_pay_data_empty);
            ViewUtils.showToast(fragment.getActivity(), msg, CashierSdk.cashdeskInfo != null ? CashierSdk.cashdeskInfo.confirmInfo.mode : -1);
            fragment.getActivity().runOnUiThread(new CashierRefreshRetryTask(fragment));
            String logId = data.optString("log_id");
            fragment.trackTradeConfirm(false, null, logId);
        }
        // Cleared on every branch after the activity check, so isLoading turns false once a reply
        // has been handled.
        fragment.submitting = false;
    }

    /**
     * Reads pay_param from the scene JSON and starts the third-party payment. For wx, an appid and
     * an installed app are required; token "MWEB" with a url opens H5Activity, and anything else
     * goes through PayManager. alipay always goes through PayManager. After a launch the pay
     * button shows loading, the channel's cached scene is cleared so it is used once, and the
     * return is flagged for onResume.
     */
    public final void launchThirdPartyPay(PayExtraParam payExtraParam, String payType) {
        if (payExtraParam != null && !TextUtils.isEmpty(payExtraParam.scene) && getActivity() != null) {
            try {
                // A malformed scene throws JSONException and is only printed; the delayed
                // re-enable below still runs.
                JSONObject payParam = new JSONObject(payExtraParam.scene).optJSONObject("pay_param");
                if (payParam != null) {
                    if ("wx".equals(payType)) {
                        String wxAppId = payParam.optString("appid");
                        if (!TextUtils.isEmpty(wxAppId)) {
                            IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), wxAppId, true);
                            // A missing app gets a toast, and the controls are re-enabled on the
                            // UI thread without waiting for the delay.
                            if (wxApi != null && wxApi.isWXAppInstalled()) {
                                // The H5 path is used only when the token is "MWEB" and pay_param
                                // has a non-empty url; otherwise the app SDK path is used.
                                if ("MWEB".equals(payExtraParam.token) && !TextUtils.isEmpty(payParam.optString("url"))) {
                                    H5Activity.open(getActivity(), payParam);
                                    notifyPayButtonLoading(true);
                                    if (getActivity() != null && getActivity() instanceof CheckoutCounterView) {
                                        clearPayTypeCache(((CheckoutCounterView) getActivity()).getPayUrl());
                                    }
                                    returnedFromThirdParty = true;
                                    thirdPartyReturnTime = System.currentTimeMillis();
                                } else {
                                    JSONObject jsonHolder = new JSONObject();
                                    JSONObject dataHolder = new JSONObject();
                                    try {
                                        dataHolder.put("sdk_info", payParam);
                                        // pay_way is 1 when the activity's pay url is wx and 2
                                        // otherwise, so it follows the activity rather than the
                                        // payType argument.
                                        int payWay = "wx".equals(((CheckoutCounterView) getActivity()).getPayUrl()) ? 1 : 2;
                                        dataHolder.put("pay_way", payWay);
                                        jsonHolder.put("data", dataHolder);
                                        PayManager payManager = new PayManager(context, "10000", wxAppId, jsonHolder, null);
                                        payManager.pay();
                                        notifyPayButtonLoading(true);
                                        if (getActivity() != null && getActivity() instanceof CheckoutCounterView) {
                                            clearPayTypeCache(((CheckoutCounterView) getActivity()).getPayUrl());
                                        }
                                        returnedFromThirdParty = true;
                                        thirdPartyReturnTime = System.currentTimeMillis();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                ViewUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_wx_un_install), CashierSdk.cashdeskInfo == null ? -1 : CashierSdk.cashdeskInfo.confirmInfo.mode);
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int btnStyle;
                                            if (!isDialogTwoMode() && !isSpecialMode() && !isCompactMode()) {
                                                btnStyle = 24;
                                            } else {
                                                btnStyle = 20;
                                            }
                                            ViewUtils.updateConfirmButton(confirmButton, isPaymentReady(), true, btnStyle);
                                            if (paymentAdapter != null)
                                                paymentAdapter.setEnabled(true);
                                        }
                                    });
                                }
                            }
                        }
                    } else if ("alipay".equals(payType)) {
                        JSONObject jsonHolder = new JSONObject();
                        JSONObject dataHolder = new JSONObject();
                        try {
                            // optString returns an empty string when pay_param has no appid, and
                            // that empty value is passed on to PayManager.
                            String aliAppId = payParam.optString("appid");
                            dataHolder.put("sdk_info", payParam);
                            int payWay = "wx".equals(((CheckoutCounterView) getActivity()).getPayUrl()) ? 1 : 2;
                            dataHolder.put("pay_way", payWay);
                            jsonHolder.put("data", dataHolder);
                            PayManager payManager = new PayManager(context, "10000", aliAppId, jsonHolder, null);
                            payManager.pay();
                            notifyPayButtonLoading(true);
                            if (getActivity() != null && getActivity() instanceof CheckoutCounterView) {
                                clearPayTypeCache(((CheckoutCounterView) getActivity()).getPayUrl());
                            }
                            returnedFromThirdParty = true;
                            thirdPartyReturnTime = System.currentTimeMillis();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Re-enable the confirm button after the third-party app has been started
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 3000 ms after every call, including when nothing was launched, and only
                // while the activity exists and is not finishing. It re-enables the controls.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    int btnStyle;
                    if (!isDialogTwoMode() && !isSpecialMode() && !isCompactMode()) {
                        btnStyle = 24;
                    } else {
                        btnStyle = 20;
                    }
                    ViewUtils.updateConfirmButton(confirmButton, isPaymentReady(), true, btnStyle);
                    if (paymentAdapter != null)
                        paymentAdapter.setEnabled(true);
                }
            }
        }, 3000);
    }

    /**
     * Password flow: an amountInfo status of "0" makes the activity show its error; otherwise the
     * activity moves to its password step and the pay-type rank is recorded. Both cases re-enable
     * the controls. Without amountInfo or an activity, nothing happens.
     */
    public final void handleSimplePay(String payType) {
        if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.amountInfo != null
                && getActivity() != null) {
            if ("0".equals(CashierSdk.cashdeskInfo.amountInfo.status)) {
                ((CheckoutCounterView) getActivity()).showError();
            } else {
                ((CheckoutCounterView) getActivity()).updateProgress(-1, 2, true);
                updatePayType(payType);
            }
            int sn;
            if (!isDialogTwoMode() && !isSpecialMode() && !isCompactMode()) {
                sn = 24;
            } else {
                sn = 20;
            }
            ViewUtils.updateConfirmButton(confirmButton, isPaymentReady(), true, sn);
            if (paymentAdapter != null)
                paymentAdapter.setEnabled(true);
        }
    }

    /**
     * Reports the confirm click with an icon_name label chosen by the case (0 plain confirm, 1
     * new-card path, 2 card-action path). Only case 1 passes true to reportWithParams. The
     * observer event is skipped when no observer is set.
     */
    public final void trackConfirmClick(int i) {
        Map<String, String> baseParams = CashierUtils.buildBaseParams(getActivity());
        String iconName;
        switch (i) {
            case 0:
                iconName = "确认支付";
                break;
            case 1:
                iconName = "添加新卡支付";
                break;
            case 2:
                iconName = "存量卡激活";
                break;
            default:
                iconName = "";
                break;
        }
        baseParams.put("icon_name", iconName);
        CashierUtils.reportWithParams(getActivity(), baseParams, i == 1);
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_cashier_confirm_click", baseParams);
        }
    }

    /**
     * Reports the footer click together with the comma-joined channel list, built in the same way
     * as in onLoadStateChanged.
     */
    public static void trackMoreClick(PaymentConfirmFragment fragment) {
        Map<String, String> baseParams = CashierUtils.buildBaseParams(fragment.getActivity());
        String methodStr = "";
        if (CashierSdk.cashdeskInfo != null) {
            for (int i = 0; i < CashierSdk.cashdeskInfo.payChannelInfo.payChannels.size(); i++) {
                methodStr = StringUtils.newBuilder(methodStr).append(CashierSdk.cashdeskInfo.payChannelInfo.payChannels.get(i)).toString();
                if (i != CashierSdk.cashdeskInfo.payChannelInfo.payChannels.size() - 1) {
                    methodStr = StringUtils.appendSeparator(methodStr, ",");
                }
            }
            baseParams.put("method_list", methodStr);
        }
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_cashier_more_click", baseParams);
        }
    }

    /**
     * Decides whether confirm is enabled. wx and alipay need an available pay info. balance and
     * quickpay need a pay info that is available or needs an action, or else quickpay listed with
     * binding enabled. addcard is always ready, and any other or empty url is not. In every case
     * the countdown must be running or disabled, so once it expires confirm is off.
     */
    public final boolean isPaymentReady() {
        if (getActivity() == null) {
            return false;
        }

        String payType = ((CheckoutCounterView) getActivity()).getPayUrl();
        BankCardInfo payInfo = ((CheckoutCounterView) getActivity()).getPayInfo();
        boolean hasPayInfo = false;

        if (!TextUtils.isEmpty(payType)) {
            switch (payType) {
                case "wx":
                case "alipay":
                    hasPayInfo = payInfo != null && payInfo.isAvailable();
                    break;
                case "balance":
                case "quickpay":
                    if (payInfo != null && (payInfo.isAvailable() || payInfo.needsCardAction())) {
                        hasPayInfo = true;
                    } else if (CashierSdk.cashdeskInfo != null
                            && CashierSdk.cashdeskInfo.payChannelInfo.payChannels.size() > 0 && CashierSdk.cashdeskInfo.payChannelInfo.payChannels.contains("quickpay")
                            && "1".equals(CashierSdk.cashdeskInfo.payChannelInfo.quickPay.enableBindCard)) {
                        hasPayInfo = true;
                    }
                    break;
                case "addcard":
                    hasPayInfo = true;
                    break;
                default:
                    break;
            }
        }

        // Example: a countdown that reached zero leaves both flags false, so this returns false
        // even with a valid pay info.
        if (!hasPayInfo || !countdownRunning.get() && !countdownDisabled) {
            return false;
        }

        return true;
    }

    /**
     * Posts the chosen pay type to /cd-update-paytype as a rank update. The reply, success or
     * error, goes to CashierUtils with the activity. Nothing is sent without cashdeskInfo, an
     * activity or a pay type.
     */
    public void updatePayType(final String payType) {
        if (CashierSdk.cashdeskInfo == null || getActivity() == null || TextUtils.isEmpty(payType)) {
            return;
        }

        SetPayTypeRankRequest requestData = CashierUtils.buildRankRequest(getActivity(), payType);
        // This gateway URL is built with false as the first argument, while the two trade calls
        // pass true.
        String gwUrl = CashierUtils.getServerUrl(false, "/cd-update-paytype");
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                CashierUtils.handleUpdatePayTypeResponse(getActivity(), data, payType);
            }

            @Override
            public void onError(JSONObject errorData) {
                CashierUtils.handleUpdatePayTypeResponse(getActivity(), errorData, payType);
            }
        };

        updatePayTypeCall = HttpClient.post(gwUrl,
                CashierUtils.buildRequestParams("tp.cashdesk.update_paytype_rank", requestData.toJsonString(), null),
                CashierUtils.buildHeaders(gwUrl, "tp.cashdesk.update_paytype_rank"), callback);
    }

    /**
     * Clears the channel's local cache and empties the scene in cashdeskInfo. With both empty, the
     * next confirm for that channel sends a trade confirm instead of launching again. Other pay
     * types are left untouched.
     */
    public final void clearPayTypeCache(String payType) {
        if (TextUtils.isEmpty(payType)) {
            return;
        }
        if ("wx".equals(payType)) {
            wxPayInfo = null;
            if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.payChannelInfo != null
                    && CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo != null && CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo.payExtra != null
                    && !TextUtils.isEmpty(CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo.payExtra.scene)) {
                CashierSdk.cashdeskInfo.payChannelInfo.wxPayInfo.payExtra.scene = "";
            }
        } else if ("alipay".equals(payType)) {
            alipayPayInfo = null;
            if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.payChannelInfo != null
                    && CashierSdk.cashdeskInfo.payChannelInfo.aliPayInfo != null && CashierSdk.cashdeskInfo.payChannelInfo.aliPayInfo.payExtra != null
                    && !TextUtils.isEmpty(CashierSdk.cashdeskInfo.payChannelInfo.aliPayInfo.payExtra.scene)) {
                CashierSdk.cashdeskInfo.payChannelInfo.aliPayInfo.payExtra.scene = "";
            }
        }
    }

    /**
     * wx shows loading through setLoading and alipay through setShowBack. Other pay urls do
     * nothing.
     */
    public final void notifyPayButtonLoading(boolean isLoading) {
        if (getActivity() == null || !(getActivity() instanceof CheckoutCounterView)) {
            return;
        }

        if ("wx".equals(((CheckoutCounterView) getActivity()).getPayUrl())) {
            ((CheckoutCounterView) getActivity()).setLoading(isLoading);
        } else if ("alipay".equals(((CheckoutCounterView) getActivity()).getPayUrl())) {
            ((CheckoutCounterView) getActivity()).setShowBack(isLoading);
        }
    }

    /**
     * Hides the loader and re-enables the button and the list. With reset, the whole page is
     * repainted first without animation, which also makes it visible again.
     */
    public void resetConfirmState(boolean reset) {
        if (loadingView != null) {
            loadingView.hide();
        }

        if (reset) {
            refreshPaymentDisplay(false);
        }

        int confirmButtonStyle;
        if (!isDialogTwoMode() && !isSpecialMode() && !isCompactMode()) {
            confirmButtonStyle = 24;
        } else {
            confirmButtonStyle = 20;
        }
        ViewUtils.updateConfirmButton(confirmButton, isPaymentReady(), true, confirmButtonStyle);

        if (paymentAdapter != null)
            paymentAdapter.setEnabled(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // Becoming visible again triggers a full repaint, since cashdeskInfo or the selection may
        // have changed while hidden.
        resetConfirmState(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-sizing on configuration change happens only for SDK payMode 1, -1 and 3.
        if (CashierSdk.getInstance().payMode == 1
                || CashierSdk.getInstance().payMode == -1
                || CashierSdk.getInstance().payMode == 3) {
            adjustLayoutForConfig(newConfig);
        }
    }

    /**
     * Reports the time from confirmStartTime to now, tagged "1" or "0", and then sets
     * confirmStartTime to -1.
     */
    public final void trackConfirmTime(String isSuccess) {
        CashierUtils.reportDuration(getActivity(), confirmStartTime, System.currentTimeMillis(),
                isSuccess, "wallet_cashier_confirm_time");
        confirmStartTime = -1;
    }

    /**
     * Only dialog two and dialog mode are re-sized here. Compact mode keeps the sizing from
     * initViews.
     */
    public final void adjustLayoutForConfig(Configuration newConfig) {
        if (isDialogTwoMode()) {
            layoutDialogTwo(newConfig);
        } else if (isDialogMode()) {
            layoutDialogOne(newConfig);
        }
    }

    /**
     * All five mode checks read confirmInfo.mode and return false when cashdeskInfo or confirmInfo
     * is null, so exactly one or none of them holds.
     */
    public final boolean isFullScreen() {
        return CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo != null
                && CashierSdk.cashdeskInfo.confirmInfo.mode == 1;
    }

    public final boolean isDialogMode() {
        return CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo != null
                && CashierSdk.cashdeskInfo.confirmInfo.mode == 2;
    }

    public final boolean isDialogTwoMode() {
        return CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo != null
                && CashierSdk.cashdeskInfo.confirmInfo.mode == 3;
    }

    public final boolean isSpecialMode() {
        return CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo != null
                && CashierSdk.cashdeskInfo.confirmInfo.mode == 4;
    }

    public final boolean isCompactMode() {
        return CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo != null
                && CashierSdk.cashdeskInfo.confirmInfo.mode == 5;
    }

    /**
     * Sizes the dialog-mode card at 319 dp wide. In portrait, or in landscape when it fits, it is
     * 320 dp tall with a product name (308 dp without). In landscape, when the usable height falls
     * short, the card shrinks to fit. Example at density 3 with a 1080 px side and a 126 px
     * navigation bar: usable 954 px is below 960 + 126 + 15 + 15 = 1116, so the height becomes
     * 1080 − 252 − 30 = 798 px.
     */
    public final void layoutDialogOne(Configuration newConfig) {
        if (fullScreenRootLayout == null || getActivity() == null) {
            return;
        }

        boolean isMoneyShow = CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.merchantInfo != null
                && !TextUtils.isEmpty(CashierSdk.cashdeskInfo.merchantInfo.title);
        float dialogHeight = isMoneyShow ? 320F : 308F;

        int screenHeight = 0;
        int screenWidth = 0;
        if (CashierSdk.getInstance().minScreenSide > 0) {
            screenWidth = CashierSdk.getInstance().minScreenSide;
            screenHeight = CashierSdk.getInstance().minScreenSide;
        } else {
            if (ViewUtils.getScreenWidth(getActivity()) <= ViewUtils.getScreenHeight(getActivity())) {
                screenWidth = ViewUtils.getScreenWidth(getActivity());
            } else {
                screenWidth = ViewUtils.getScreenHeight(getActivity());
            }
            screenHeight = screenWidth;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fullScreenRootLayout.getLayoutParams();
        int bgHeight = 5;
        Window window = getActivity().getWindow();
        // The navigation bar is made transparent on every call, before the orientation check.
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (CashierUtils.isLandscape(newConfig, getActivity())) {
            int screenHeightDisplay = screenHeight - ViewUtils.getNavigationBarHeight(getActivity());
            int condition1 = ViewUtils.dpToPx(getActivity(), dialogHeight) + ViewUtils.getNavigationBarHeight(getActivity()) + ViewUtils.dpToPx(getActivity(), bgHeight) + ViewUtils.dpToPx(getActivity(), bgHeight);
            if (screenHeightDisplay < condition1) {
                params.width = ViewUtils.dpToPx(getActivity(), 319f);
                // screenWidth equals the shorter side here, so the fallback height is that side
                // minus two navigation bars and two 5 dp gaps.
                params.height = screenWidth - ViewUtils.getNavigationBarHeight(getActivity()) * 2 - ViewUtils.dpToPx(getActivity(), bgHeight) * 2;

                if (paymentListView != null) {
                    RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) paymentListView.getLayoutParams();
                    StringUtils.setMarginsScaled(this, 48F, listParams, 0, 0, 0);
                }
            } else {
                params.width = ViewUtils.dpToPx(getActivity(), 319f);
                params.height = ViewUtils.dpToPx(getActivity(), dialogHeight);
                if (paymentListView != null) {
                    RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) paymentListView.getLayoutParams();
                    StringUtils.setMarginsScaled(this, 68F, listParams, 0, 0, 0);
                }
            }
        } else {
            params.width = ViewUtils.dpToPx(getActivity(), 319f);
            params.height = ViewUtils.dpToPx(getActivity(), dialogHeight);
            if (paymentListView != null) {
                RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) paymentListView.getLayoutParams();
                StringUtils.setMarginsScaled(this, 68F, listParams, 0, 0, 0);
            }
        }
    }

    /**
     * Sizes the dialog-two card from the shorter screen side. Landscape fills that side (less the
     * navigation bar unless isForeground) with a rounded background and tag 1, and picks the
     * amount-block height by the same 345 dp threshold as the compact branch of initViews.
     * Portrait uses a fixed 329 dp bottom card with tag 0.
     */
    public final void layoutDialogTwo(Configuration newConfig) {
        if (dialogTwoRootLayout == null || getActivity() == null) {
            return;
        }
        int screenHeight = 0;
        int screenWidth = 0;
        if (CashierSdk.getInstance().minScreenSide > 0) {
            screenWidth = CashierSdk.getInstance().minScreenSide;
            screenHeight = CashierSdk.getInstance().minScreenSide;
        } else {
            if (ViewUtils.getScreenWidth(getActivity()) <= ViewUtils.getScreenHeight(getActivity())) {
                screenWidth = ViewUtils.getScreenWidth(getActivity());
            } else {
                screenWidth = ViewUtils.getScreenHeight(getActivity());
            }
            screenHeight = screenWidth;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialogTwoRootLayout.getLayoutParams();
        if (CashierUtils.isLandscape(newConfig, getActivity())) {
            int screenHeightDisplay;
            if (CashierSdk.getInstance().isForeground) {
                screenHeightDisplay = screenHeight;
            } else {
                screenHeightDisplay = screenHeight - ViewUtils.getNavigationBarHeight(getActivity());
            }

            int contentHeight = ViewUtils.dpToPx(getActivity(), 329f);
            int minHeight = ViewUtils.dpToPx(getActivity(), 8f) + contentHeight;
            // Both branches set the same card size and differ only in the amount-block height: 96
            // dp when short, derived from the dialog height otherwise.
            if (screenHeightDisplay < ViewUtils.dpToPx(getActivity(), 8f) + minHeight) {
                int dialogWidth = screenWidth;
                int dialogHeight = StringUtils.scale(this, 8f, screenHeightDisplay);
                dialogHeight = StringUtils.scale(this, 8f, dialogHeight);
                params.width = dialogWidth;
                params.height = dialogHeight;

                RelativeLayout.LayoutParams totalValueParams = (RelativeLayout.LayoutParams) dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_total_value_layout).getLayoutParams();
                totalValueParams.height = ViewUtils.dpToPx(getActivity(), 96f);
            } else {
                int dialogWidth = screenWidth;
                int dialogHeight = StringUtils.scale(this, 8f, screenHeightDisplay);
                dialogHeight = StringUtils.scale(this, 8f, dialogHeight);
                params.width = dialogWidth;
                params.height = dialogHeight;

                RelativeLayout.LayoutParams totalValueParams = (RelativeLayout.LayoutParams) dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_total_value_layout).getLayoutParams();
                totalValueParams.height = StringUtils.scale(this, 48F, StringUtils.scale(this, 185F, dialogHeight));
            }

            View titleLayout = dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_titlebar_root_view);
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            titleParams.height = ViewUtils.dpToPx(getActivity(), 48f);
            dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_bottom_divider_line).setVisibility(View.GONE);
            dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_middle_title).setVisibility(View.VISIBLE);
            ((TextView) dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_middle_title)).setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_black_64));
            RelativeLayout moneyValueLayout = dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_money_value_layout);
            moneyValueLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            int margin = ViewUtils.dpToPx(getActivity(), 8f);
            StringUtils.setMarginsScaled(this, 8F, params, 0, 0, margin);
            // The tag is updated on every re-size, so the next animated show matches the current
            // orientation.
            dialogTwoRootLayout.setTag(1);
            dialogTwoRootLayout.setBackgroundResource(R.drawable.tt_cj_pay_bg_checkout_counter_dialog_two);
        } else {
            int dialogWidth = screenWidth;
            // The portrait height is fixed and the margins are cleared, undoing the landscape
            // bottom margin.
            int dialogHeight = ViewUtils.dpToPx(getActivity(), 329f);
            params.width = dialogWidth;
            params.height = dialogHeight;
            params.setMargins(0, 0, 0, 0);

            RelativeLayout.LayoutParams totalValueParams = (RelativeLayout.LayoutParams) dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_total_value_layout).getLayoutParams();
            totalValueParams.height = ViewUtils.dpToPx(getActivity(), 96f);

            View titleLayout = dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_titlebar_root_view);
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            titleParams.height = ViewUtils.dpToPx(getActivity(), 48f);
            dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_bottom_divider_line).setVisibility(View.GONE);
            dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_middle_title).setVisibility(View.VISIBLE);
            ((TextView) dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_middle_title)).setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_black_64));
            RelativeLayout moneyValueLayout = dialogTwoRootLayout.findViewById(R.id.tt_cj_pay_money_value_layout);
            moneyValueLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            dialogTwoRootLayout.setTag(0);
            dialogTwoRootLayout.setBackgroundResource(R.drawable.tt_cj_pay_bg_checkout_counter_dialog_two_half_corner);
        }
    }

    /**
     * Formats milliseconds as minutes:seconds in GMT, so no local offset shifts the value, and
     * places it in the remaining-time string. For example, 90 000 ms gives "01:30". mm shows
     * minutes within the hour, so 3 690 000 ms also gives "01:30". A negative time formats as the
     * clock value before the epoch.
     */
    public static String formatCountdownText(Context context, long time) {
        SimpleDateFormat formatDate;
        formatDate = new SimpleDateFormat("mm:ss");
        formatDate.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return context.getResources().getString(R.string.tt_cj_pay_remaining_time, formatDate.format(time));
    }
}
