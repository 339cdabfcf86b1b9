/*
 * Runs the withdrawal screen from shared state: CashierSdk.pendingCashdesk holds the cashdesk data
 * and CashierSdk.payCache the chosen payout method. initViews binds views and creates the
 * countdown handler, the result handler and the query poller; bindListeners wires the controls;
 * onResume calls refreshUi, which picks the fixed or editable amount layout, draws the method rows
 * and label, and reveals the screen. Amount edits, label changes and countdown ticks lead to
 * updateConfirmButton. Confirm dispatches by account type to card binding, a check screen, a web
 * page or a direct request, while a worker-thread countdown and the poller report back through
 * main-thread Handlers.
 */
package app.wallet.withdraw.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawFastArrivalActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMethodActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.service.TTCJPayWithdrawIService;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.network.OkHttpNetworkService;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import app.pay.bindcard.BindCardRouter;
import app.pay.request.BankCard;
import app.pay.request.BindCardRequest;
import app.pay.request.CashDeskInfo;
import app.pay.request.TradeRequest;
import app.ui.verify.CenteredDialog;
import app.ui.verify.DebouncedClickListener;
import app.device.DeviceUtils;
import pay.activity.SingleFragmentActivity;
import withdraw.result.NoticeViewHolder;
import cashier.flow.BitmapCache;
import cashier.flow.CashierUtils;
import cashier.flow.KeyboardHelper;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;
import cashier.flow.WithdrawQueryPoller;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class WithdrawFragment extends app.cashier.BaseFragment {
    // 基础页面组件
    public FrameLayout rootView;
    public ImageView backButton;
    public TextView titleView;
    public ImageView menuButton;
    public TTCJPayTextLoadingView loadingView;
    /**
     * Set by showLoading and cleared by finishLoading; while it is true, further showLoading calls
     * return early, so the poller is not started a second time.
     */
    public boolean loadingActive = false;

    public TextView bottomTip;
    public TextView methodTip;

    // 固定金额模式相关组件
    public RelativeLayout fixedAmountLayout;
    public TextView fixedAmountValue;
    public TextView fixedAmountDesc;

    // 支付方式选择相关组件
    public LinearLayout methodLayout;
    public ImageView methodIcon;
    public ImageView methodArrow;
    public ProgressBar methodLoading;
    public TextView methodTitle;

    // 银行卡绑定相关组件
    public RelativeLayout accountLayout;
    public TextView accountTitle;
    public ImageView accountIcon;
    public View maskView;

    // 可变金额模式相关组件
    public RelativeLayout variableAmountLayout;
    public EditText amountEdit;
    public TextView amountDesc;
    public TextView fullWithdrawView;
    public TextView fixedAmountUnit;
    public TextView tipView;

    // 确认操作相关组件
    public TTCJPayCustomButton confirmButton;

    // 输入追踪相关
    public String buttonText;
    /**
     * Set the first time afterTextChanged sends the amount-input event and never cleared here, so
     * that event fires at most once per fragment instance.
     */
    public volatile boolean amountTrackSent = false;
    /**
     * Stored by every showLoading call, even one that returns early, and passed to
     * CashierUtils.reportWithdrawResult when a poll result redraws the screen.
     */
    public String resultMessage;

    // 键盘相关状态
    public volatile boolean keyboardVisible = false;

    // 数据控制字段
    public String amountInput;
    /**
     * Read from the TTCJPayKeyWithdrawTypeParams argument in initViews, default 0. refreshUi
     * handles only 0 (fixed merchant amount) and 1 (editable amount), while updateConfirmButton,
     * submitWithdraw, goToCheck and hideKeyboard treat any value other than 1 like the fixed mode.
     */
    public int withdrawType;

    // 结果处理相关
    public RequestResultHandler resultHandler;
    /**
     * Built on the first menu tap and reused for later taps; onDestroyView dismisses it and drops
     * the reference.
     */
    public CenteredDialog menuDialog;

    // 计数器相关组件
    public CountdownHandler countdownHandler;
    /**
     * Starts true, so an onStop before any countdown has run takes its paused branch.
     * startCountdown sets it, stopCountdown and the finish message clear it, and the worker thread
     * reads it once per tick.
     */
    public AtomicBoolean countdownRunning = new AtomicBoolean(true);
    /**
     * The live countdown worker, or null after stopCountdown; a worker that no longer matches this
     * field leaves its loop at the next check, which is how a stop or a replacement takes effect.
     */
    public Thread countdownThread = null;

    /**
     * Handle of the last confirm request from submitWithdraw; onDestroyView cancels it.
     */
    public Cancelable pendingCall;
    public NoticeViewHolder topNotification;

    /**
     * The WithdrawQueryPoller built in initViews: started by showLoading, posted again by
     * resumeCountdown, and stopped by finishLoading and onDestroyView.
     */
    public WithdrawQueryPoller countdownTimer;
    /**
     * Wall-clock time of the onStop that interrupted a countdown; 0 means there is nothing to
     * resume. onStart subtracts the time since then from countdownSeconds.
     */
    public long pauseTimeMillis;
    /**
     * Seconds left as last reported by the worker. While nonzero, setConfirmText appends "(n)" to
     * the label and keeps confirm disabled; it returns to 0 when the count ends or cannot be
     * resumed.
     */
    public long countdownSeconds;
    /**
     * Launch time read from the intent, used only for the loading_time field of the impression
     * event; 0 skips that field.
     */
    public long startTimeMillis;

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_withdraw_layout;
    }

    @Override
    public void initData() {
    }

    /**
     * The cashdesk queried again (a payout account set, a card bound) gives the chosen method anew:
     * the same card when it is still offered, else the cashdesk's default method.
     */
    public void reselectMethod() {
        app.pay.request.BankCardInfo current = CashierSdk.payCache;
        // Only a quickpay selection can be kept, and only when the new quickPay card list has a
        // card with the same number and activated "1". Any other case, including no selection,
        // falls through to the cashdesk default.
        if (current != null && "quickpay".equals(current.accountType)) {
            for (BankCard card : CashierSdk.pendingCashdesk.payChannelInfo.quickPay.cards) {
                if (TextUtils.equals(card.cardNo, current.cardNo) && "1".equals(card.activated)) {
                    CashierSdk.payCache = CashierUtils.cardItem(card, true);
                    return;
                }
            }
        }
        CashierUtils.applyWithdrawInfo(CashierSdk.pendingCashdesk.payChannelInfo);
    }

    /**
     * 停止加载动画
     */
    public void stopLoading() {
        if (this.loadingView != null) {
            this.loadingView.a();
        }
    }

    /**
     * 生命周期方法
     */
    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on each resume lets changes to the shared CashierSdk state made while another
        // screen was on top show up here; it is also what first reveals the root view hidden in
        // initViews.
        refreshUi();
    }

    /**
     * 隐藏输入键盘
     */
    public void hideKeyboard() {
        // Only the editable mode has an input field, so the fixed mode and a missing field skip
        // the call.
        if (withdrawType != 1 || amountEdit == null) {
            return;
        }
        KeyboardHelper.hideSoftKeyboard(getActivity());
    }

    /**
     * True only for a quickpay selection whose needsCardAction() holds; that case gets the
     * activate label (type 4), the password component on confirm, and bank_name in tracking.
     */
    public final boolean isQuickPay() {
        return (CashierSdk.payCache != null &&
                "quickpay".equals(CashierSdk.payCache.accountType) &&
                CashierSdk.payCache.needsCardAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        this.hideKeyboard();

        // A running countdown is halted but its handler kept, so onStart can restart it, and the
        // stop time is recorded so the time away can be deducted. Otherwise both values are
        // zeroed, and the next onStart returns at once.
        if (this.countdownRunning.get()) {
            stopCountdown(false);
            this.pauseTimeMillis = System.currentTimeMillis();
        } else {
            this.pauseTimeMillis = 0L;
            this.countdownSeconds = 0L;
        }
    }

    public void resumeCountdown() {
        if (countdownTimer != null) {
            // Schedules the next poll. Once the poller's retry count reaches its maximum, the wait
            // ends as a failure through finishLoading("0"); otherwise requestPending is cleared
            // and the poller, a Runnable, is posted on its own handler after intervalMs.
            if (countdownTimer.retryCount >= countdownTimer.maxRetries) {
                finishLoading("0");
            } else {
                countdownTimer.requestPending = false;
                countdownTimer.handler.postDelayed(countdownTimer, countdownTimer.intervalMs);
            }
        }
    }

    public final void startVerification() {
        // Proceeds only when ViewUtils.isFastClick() returns true, an activity is attached and
        // cashdesk data exists.
        if (!ViewUtils.isFastClick() || getActivity() == null || CashierSdk.pendingCashdesk == null) {
            return;
        }

        if (this.loadingView != null) {
            this.loadingView.c();
        }

        // Starts the card-binding query with scene code 1001, the same value the quickpay confirm
        // path stores in BindCardRouter.sceneCode; the callback's onComplete runs stopLoading.
        BindCardRouter.queryBindCardInfo(getActivity(), 1001, new TTCJPayWithdrawIService.WithdrawCallback() {
            @Override
            public void onComplete() {
                WithdrawFragment.this.stopLoading();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Everything that could still post into the views is torn down before super: the menu
        // dialog, queued poll results, the poller, the countdown and the in-flight confirm
        // request.
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }

        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
        }

        if (countdownTimer != null) {
            countdownTimer.stop();
        }

        // true also nulls countdownHandler, so a worker still sleeping finds no handler and sends
        // nothing further.
        stopCountdown(true);

        if (pendingCall != null) {
            pendingCall.cancel();
        }

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - this.pauseTimeMillis;
        // Nothing to do when no countdown was paused, or when one is still running.
        if (this.pauseTimeMillis <= 0L || this.countdownRunning.get()) {
            return;
        }

        // Whole seconds spent away are deducted: countdownSeconds 30 and 12,400 ms away give 30 -
        // 12 = 18, and the count restarts from 18. After 40 s away the result is -10, and the
        // countdown state is cleared instead.
        long remainingSeconds = this.countdownSeconds - (elapsedTime / 1000L);
        if (remainingSeconds > 0L) {
            this.countdownSeconds = (int) remainingSeconds;
            // The label shows the remaining value at once, before the worker's first tick arrives.
            setConfirmText(6);
            startCountdown((int) this.countdownSeconds);
        } else {
            this.countdownRunning.set(false);
            this.pauseTimeMillis = 0L;
            this.countdownSeconds = 0L;
            // With the count now 0, the redraw lets updateConfirmButton evaluate the button
            // normally again.
            setConfirmText(6);
        }
    }

    public void openFastArrivalPage() {
        if (!ViewUtils.isFastClick() || getActivity() == null) {
            return;
        }

        // The keyboard is hidden before tracking and leaving the screen.
        hideKeyboard();

        if (getActivity() != null && CashierSdk.pendingCashdesk != null) {
            Map<String, String> trackParams = CashierUtils.buildTrackParams(getActivity(), null);
            // CashierSdk.payCache must be set when cashdesk data exists, since its accountType is
            // read here without a null check.
            trackParams.put("account_type", CashierSdk.payCache.accountType);
            if (CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_tixian_daozhangzhanghu_qubangding_click", trackParams);
            }
        }

        Intent intent = new Intent(getActivity(), WithdrawFastArrivalActivity.class);
        // Tells the fast-arrival page which mode to open: 1 when the selection is quickwithdraw, 0
        // for any other type or no selection.
        int typeParam = 0;
        if (CashierSdk.payCache != null && "quickwithdraw".equals(CashierSdk.payCache.accountType)) {
            typeParam = 1;
        }
        intent.putExtra("TTCJPayKeyWithdrawFastArrivalTypeParams", typeParam);

        getActivity().startActivity(intent);
        CashierUtils.playEnterAnim(getActivity());
    }

    public final void handleConfirm() {
        if (CashierSdk.pendingCashdesk == null ||
                CashierSdk.pendingCashdesk.amountInfo == null ||
                getActivity() == null) {
            return;
        }

        // openType "0" opens the cashdesk's web page; any other value, including null, goes to the
        // password or SMS check screen with checkType 0 and waits for its result.
        String openType = CashierSdk.pendingCashdesk.amountInfo.openType;

        if ("0".equals(openType)) {
            if (ViewUtils.isFastClick() && getActivity() != null &&
                    CashierSdk.pendingCashdesk != null &&
                    CashierSdk.pendingCashdesk.amountInfo != null &&
                    !TextUtils.isEmpty(CashierSdk.pendingCashdesk.amountInfo.h5Url)) {
                // event_id joins merchantId, eventKey and the current milliseconds as text, e.g.
                // "m1", "k" and 123 give "m1k123".
                long timestamp = System.currentTimeMillis();
                String eventId = CashierSdk.pendingCashdesk.statusInfo.merchantId +
                        CashierSdk.pendingCashdesk.amountInfo.eventKey + timestamp;

                String url = CashierSdk.pendingCashdesk.amountInfo.h5Url +
                        "?merchant_id=" + CashierSdk.pendingCashdesk.statusInfo.merchantId +
                        "&app_id=" + CashierSdk.pendingCashdesk.statusInfo.appId +
                        "&service=11&event_id=" + eventId;

                Intent h5Intent = H5Activity.a(getActivity(), url, "", true, "0", "#ffffff");
                getActivity().startActivity(h5Intent);
                CashierUtils.playEnterAnim(getActivity());
            }
        } else {
            goToCheck(0, true);
        }

        // Re-enables the button that the confirm click disabled, evaluated against the current
        // amount, flags and countdown rather than forced on.
        updateConfirmButton(true);
    }

    public void openWithdrawRecords() {
        if (!ViewUtils.isFastClick() || getActivity() == null ||
                CashierSdk.pendingCashdesk == null ||
                CashierSdk.pendingCashdesk.amountInfo == null ||
                TextUtils.isEmpty(CashierSdk.pendingCashdesk.amountInfo.h5Url)) {
            return;
        }

        // The event_id is built the same way as in handleConfirm.
        long timestamp = System.currentTimeMillis();
        String eventId = CashierSdk.pendingCashdesk.statusInfo.merchantId +
                CashierSdk.pendingCashdesk.amountInfo.eventKey + timestamp;
        String url = "";

        CashierSdk sdk = CashierSdk.getInstance();
        // A non-empty base URL from the SDK is used with the record-list path; otherwise
        // environment 0 selects the first fixed host and any other value the second, both with the
        // same path.
        sdk.updateBaseUrl();

        if (!TextUtils.isEmpty(sdk.baseUrl)) {
            StringBuilder urlBuilder = new StringBuilder();
            sdk = CashierSdk.getInstance();
            sdk.updateBaseUrl();
            urlBuilder.append(sdk.baseUrl);
            urlBuilder.append("/cashdesk_withdraw/recordList");
            url = urlBuilder.toString();
        } else {
            sdk = CashierSdk.getInstance();
            if (sdk.environment == 0) {
                url = "https://pay-test.example/cashdesk_withdraw/recordList";
            } else {
                url = "https://pay.example/cashdesk_withdraw/recordList";
            }
        }

        // The same merchant_id, app_id and event_id query fields as handleConfirm's page, without
        // its service field.
        url = url + "?merchant_id=" + CashierSdk.pendingCashdesk.statusInfo.merchantId +
                "&app_id=" + CashierSdk.pendingCashdesk.statusInfo.appId +
                "&event_id=" + eventId;

        Intent h5Intent = H5Activity.a(
                getActivity(),
                url,
                getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_record_list),
                true,
                "0",
                "#ffffff"
        );
        getActivity().startActivity(h5Intent);
        CashierUtils.playEnterAnim(getActivity());
    }

    public final void refreshUi() {
        // withdrawType 0 shows the fixed merchant amount, replacing the text only when the amount
        // is positive. With the fixed flag "1" a balance line is added and the block is set to 180
        // dp to fit it; otherwise the line is hidden and the block is 160 dp.
        if (this.withdrawType == 0) {
            this.fixedAmountLayout.setVisibility(View.VISIBLE);
            this.variableAmountLayout.setVisibility(View.GONE);

            if (CashierSdk.pendingCashdesk != null) {
                int amount = CashierSdk.pendingCashdesk.merchantInfo.amount;
                if (amount > 0) {
                    this.fixedAmountValue.setText(ViewUtils.formatAmount(amount));
                }
            }

            if (CashierSdk.pendingCashdesk != null) {
                if ("1".equals(CashierSdk.pendingCashdesk.payChannelInfo.balance.fixedAmountFlag)) {
                    this.fixedAmountDesc.setText(getActivity().getResources().getString(
                            R.string.tt_cj_pay_withdraw_withdrawal_amount,
                            ViewUtils.formatAmount(CashierSdk.pendingCashdesk.payChannelInfo.balance.amount)));
                    this.fixedAmountDesc.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
                    this.fixedAmountDesc.setVisibility(View.VISIBLE);

                    ((LinearLayout.LayoutParams) fixedAmountLayout.getLayoutParams()).height =
                            ViewUtils.dpToPx(getActivity(), 180.0f);
                } else {
                    this.fixedAmountDesc.setVisibility(View.GONE);
                    ((LinearLayout.LayoutParams) fixedAmountLayout.getLayoutParams()).height =
                            ViewUtils.dpToPx(getActivity(), 160.0f);
                }
            }
        } else if (this.withdrawType == 1) {
            // withdrawType 1 shows the editable amount; the balance line is written only for a
            // positive balance, otherwise the layout's text stays.
            this.fixedAmountLayout.setVisibility(View.GONE);
            this.variableAmountLayout.setVisibility(View.VISIBLE);

            if (CashierSdk.pendingCashdesk != null &&
                    CashierSdk.pendingCashdesk.payChannelInfo.balance.amount > 0) {
                this.amountDesc.setText(getActivity().getResources().getString(
                        R.string.tt_cj_pay_withdraw_withdrawal_amount,
                        ViewUtils.formatAmount(CashierSdk.pendingCashdesk.payChannelInfo.balance.amount)));
                this.amountDesc.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
            }
        }

        // With a selection, the account type picks one of two layouts; accountType must not be
        // null here, as a switch on a null String throws NullPointerException.
        if (CashierSdk.payCache != null) {
            String accountType = CashierSdk.payCache.accountType;
            boolean isAlipay = false;

            // quickwithdraw and the other case mapped to true show both the method row and the
            // account row; quickpay, addcard and unknown types show only the method row.
            switch (accountType) {
                case "alipay":
                    isAlipay = true;
                    break;
                case "addcard":
                    isAlipay = false;
                    break;
                case "quickpay":
                    isAlipay = false;
                    break;
                case "quickwithdraw":
                    isAlipay = true;
                    break;
                default:
                    isAlipay = false;
                    break;
            }

            if (isAlipay) {
                methodLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(CashierSdk.payCache.iconUrl)) {
                    // The tag is set to the URL before the load, so the async callback's tag check
                    // passes for this request; a later refresh with a different URL makes an older
                    // download skip this view.
                    this.methodIcon.setTag(CashierSdk.payCache.iconUrl);
                    loadMethodIcon(CashierSdk.payCache.iconUrl, this.methodIcon);
                    this.methodIcon.setTag(CashierSdk.payCache.iconUrl);
                    this.methodIcon.setVisibility(View.VISIBLE);
                } else {
                    this.methodIcon.setVisibility(View.GONE);
                }

                setMethodTitle(CashierSdk.payCache.title);

                // The account row's icon comes from the linked bank card, and only for
                // quickwithdraw.
                if ("quickwithdraw".equals(CashierSdk.payCache.accountType) &&
                        CashierSdk.payCache.bankCard != null &&
                        !TextUtils.isEmpty(CashierSdk.payCache.bankCard.iconUrl)) {
                    this.accountIcon.setTag(CashierSdk.payCache.bankCard.iconUrl);
                    loadMethodIcon(CashierSdk.payCache.bankCard.iconUrl, this.accountIcon);
                    this.accountIcon.setVisibility(View.VISIBLE);
                } else {
                    this.accountIcon.setVisibility(View.GONE);
                }

                // With an account hint, the hint is shown and the label comes from the cashdesk
                // (type 5). Without one, the row asks to bind a new account and the label is type
                // 2 or 3, depending on the account type.
                if (!TextUtils.isEmpty(CashierSdk.payCache.accountHint)) {
                    accountTitle.setText(CashierSdk.payCache.accountHint);
                    setConfirmText(5);
                } else {
                    accountTitle.setText(getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_bind_new_account));
                    setConfirmText("alipay".equals(CashierSdk.payCache.accountType) ? 2 : 3);
                }

                // Tip priority: the method-specific tip, else the shared addCardTip, else the tip
                // is hidden.
                if ("alipay".equals(CashierSdk.payCache.accountType) && CashierSdk.pendingCashdesk != null) {
                    if (!TextUtils.isEmpty(CashierSdk.pendingCashdesk.verifyInfo.methodTips.alipayTip)) {
                        this.tipView.setText(CashierSdk.pendingCashdesk.verifyInfo.methodTips.alipayTip);
                        this.tipView.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(CashierSdk.pendingCashdesk.verifyInfo.addCardTip)) {
                        this.tipView.setText(CashierSdk.pendingCashdesk.verifyInfo.addCardTip);
                        this.tipView.setVisibility(View.VISIBLE);
                    } else {
                        this.tipView.setVisibility(View.GONE);
                    }
                } else if ("quickwithdraw".equals(CashierSdk.payCache.accountType) && CashierSdk.pendingCashdesk != null) {
                    if (!TextUtils.isEmpty(CashierSdk.pendingCashdesk.verifyInfo.methodTips.quickTip)) {
                        this.tipView.setText(CashierSdk.pendingCashdesk.verifyInfo.methodTips.quickTip);
                        this.tipView.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(CashierSdk.pendingCashdesk.verifyInfo.addCardTip)) {
                        this.tipView.setText(CashierSdk.pendingCashdesk.verifyInfo.addCardTip);
                        this.tipView.setVisibility(View.VISIBLE);
                    } else {
                        this.tipView.setVisibility(View.GONE);
                    }
                } else {
                    this.tipView.setVisibility(View.GONE);
                }
            } else {
                methodLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.GONE);

                if ("quickpay".equals(CashierSdk.payCache.accountType)) {
                    if (!TextUtils.isEmpty(CashierSdk.payCache.iconUrl)) {
                        this.methodIcon.setTag(CashierSdk.payCache.iconUrl);
                        loadMethodIcon(CashierSdk.payCache.iconUrl, this.methodIcon);
                        this.methodIcon.setTag(CashierSdk.payCache.iconUrl);
                        this.methodIcon.setVisibility(View.VISIBLE);
                    } else {
                        this.methodIcon.setVisibility(View.GONE);
                    }

                    // Builds the card title from its parts: bankName "Bank", cardSuffix "S" and
                    // cardNo "6222001234" give "BankS(1234)". Each empty part is skipped, and a
                    // card number of 3 or fewer characters adds nothing.
                    String quickPayTitle = "";
                    if (!TextUtils.isEmpty(CashierSdk.payCache.bankName)) {
                        quickPayTitle = new StringBuilder(quickPayTitle)
                                .append(CashierSdk.payCache.bankName)
                                .toString();
                    }
                    if (!TextUtils.isEmpty(CashierSdk.payCache.cardSuffix)) {
                        quickPayTitle = new StringBuilder(quickPayTitle)
                                .append(CashierSdk.payCache.cardSuffix)
                                .toString();
                    }
                    if (!TextUtils.isEmpty(CashierSdk.payCache.cardNo) &&
                            CashierSdk.payCache.cardNo.length() > 3) {
                        quickPayTitle = new StringBuilder(quickPayTitle)
                                .append("(")
                                .append(CashierSdk.payCache.cardNo.substring(
                                        CashierSdk.payCache.cardNo.length() - 4,
                                        CashierSdk.payCache.cardNo.length()))
                                .append(")")
                                .toString();
                    }
                    if (!TextUtils.isEmpty(quickPayTitle)) {
                        setMethodTitle(quickPayTitle);
                        this.methodTitle.setVisibility(View.VISIBLE);
                    } else {
                        this.methodTitle.setVisibility(View.GONE);
                    }

                    // A quickpay card that needsCardAction gets the activate label; otherwise the
                    // cashdesk label (type 5).
                    setConfirmText(isQuickPay() ? 4 : 5);

                    // Tip priority: quickPayTip, else addCardTip, else the tip is hidden.
                    if (CashierSdk.pendingCashdesk != null &&
                            !TextUtils.isEmpty(CashierSdk.pendingCashdesk.verifyInfo.methodTips.quickPayTip)) {
                        this.tipView.setText(CashierSdk.pendingCashdesk.verifyInfo.methodTips.quickPayTip);
                        this.tipView.setVisibility(View.VISIBLE);
                    } else if (CashierSdk.pendingCashdesk != null &&
                            !TextUtils.isEmpty(CashierSdk.pendingCashdesk.verifyInfo.addCardTip)) {
                        this.tipView.setText(CashierSdk.pendingCashdesk.verifyInfo.addCardTip);
                        this.tipView.setVisibility(View.VISIBLE);
                    } else {
                        this.tipView.setVisibility(View.GONE);
                    }
                } else {
                    // addcard and unknown types fall back to the add-card title and label type 1,
                    // as when there is no selection.
                    setMethodTitle(getActivity().getResources().getString(R.string.tt_cj_pay_add_new_bank_card));
                    setConfirmText(1);

                    if (CashierSdk.pendingCashdesk != null &&
                            !TextUtils.isEmpty(CashierSdk.pendingCashdesk.verifyInfo.addCardTip)) {
                        this.tipView.setText(CashierSdk.pendingCashdesk.verifyInfo.addCardTip);
                        this.tipView.setVisibility(View.VISIBLE);
                    } else {
                        this.tipView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // No selection: only the method row is shown, offering a new bank card, with label
            // type 1.
            methodLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            setMethodTitle(getActivity().getResources().getString(R.string.tt_cj_pay_add_new_bank_card));
            setConfirmText(1);

            if (CashierSdk.pendingCashdesk != null &&
                    !TextUtils.isEmpty(CashierSdk.pendingCashdesk.verifyInfo.addCardTip)) {
                this.tipView.setText(CashierSdk.pendingCashdesk.verifyInfo.addCardTip);
                this.tipView.setVisibility(View.VISIBLE);
            } else {
                this.tipView.setVisibility(View.GONE);
            }
        }

        if (CashierSdk.pendingCashdesk != null &&
                !TextUtils.isEmpty(CashierSdk.pendingCashdesk.verifyInfo.bottomText)) {
            this.bottomTip.setText(CashierSdk.pendingCashdesk.verifyInfo.bottomText);
            this.bottomTip.setVisibility(View.VISIBLE);
        } else {
            this.bottomTip.setVisibility(View.GONE);
        }

        // The top notice is bound only when payAccountInfo exists; otherwise it is left as it was.
        if (CashierSdk.pendingCashdesk != null &&
                CashierSdk.pendingCashdesk.confirmInfo != null &&
                CashierSdk.pendingCashdesk.confirmInfo.payAccountInfo != null) {
            topNotification.bindNotice(CashierSdk.pendingCashdesk.confirmInfo.payAccountInfo);
        }

        // (false, true) makes the root view visible with a white status bar, which is what reveals
        // the screen after initViews hid it.
        onLoadStateChanged(false, true);
    }

    public final void startCountdown(int seconds) {
        // The flag is set before the alive check, so a call while a worker runs only keeps that
        // worker going with its own remaining count; the new seconds value is then ignored.
        this.countdownRunning.set(true);

        if (this.countdownThread != null && this.countdownThread.isAlive()) {
            return;
        }

        this.countdownThread = new Thread() {
            @Override
            public void run() {
                super.run();
                int remainingSeconds = seconds;

                // The loop ends early when stopCountdown clears the flag, the handler or the
                // thread field. These are checked once per second, so a stop can take up to a
                // second to be noticed.
                while (remainingSeconds > 0 && WithdrawFragment.this.countdownRunning.get()
                        && this == WithdrawFragment.this.countdownThread) {
                    CountdownHandler handler = WithdrawFragment.this.countdownHandler;
                    if (handler == null) {
                        break;
                    }

                    // Each tick sends what 0 with the remaining seconds and stores them in
                    // countdownSeconds: a start with 3 sends 3, 2 and 1 a second apart, then what
                    // 17 about a second after the last tick.
                    Message msg = handler.obtainMessage();
                    msg.arg1 = remainingSeconds;
                    WithdrawFragment.this.countdownSeconds = msg.arg1;
                    msg.what = 0;
                    handler.sendMessage(msg);

                    try {
                        // An interrupt only cuts this sleep short; the loop goes on with the next
                        // tick.
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    remainingSeconds--;
                }

                CountdownHandler finishHandler = WithdrawFragment.this.countdownHandler;
                // The finish message is skipped when the countdown was stopped or replaced. A
                // countdown stopped by onStop therefore leaves countdownSeconds at its last value,
                // and onStart can resume from it.
                if (WithdrawFragment.this.countdownRunning.get() && this == WithdrawFragment.this.countdownThread
                        && finishHandler != null) {
                    Message msg = finishHandler.obtainMessage();
                    WithdrawFragment.this.countdownSeconds = 0L;
                    msg.what = 17;
                    finishHandler.sendMessage(msg);
                }
            }
        };
        this.countdownThread.start();
    }

    public final void stopCountdown(boolean clearHandler) {
        // Pending tick messages are dropped with the handler's queue, so no stale count is drawn
        // after the stop.
        this.countdownRunning.set(false);

        if (this.countdownHandler != null) {
            this.countdownHandler.removeCallbacksAndMessages(null);

            // onStop passes false to keep the handler for a restart in onStart; onDestroyView
            // passes true.
            if (clearHandler) {
                this.countdownHandler = null;
            }
        }

        this.countdownThread = null;
    }

    public final void setMethodTitle(String title) {
        // An empty or null title leaves the current text unchanged.
        if (this.methodTitle != null && !TextUtils.isEmpty(title)) {
            this.methodTitle.setText(title);
        }
    }

    @Override
    public void bindListeners(View view) {
        // 返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    WithdrawFragment.this.hideKeyboard();
                    getActivity().onBackPressed();
                }
            }
        });

        // 确认按钮
        confirmButton.setOnClickListener(new app.ui.verify.DebouncedClickListener(500L) {
            @Override
            public void onSafeClick(View v) {
                // Without a network only a toast is shown, and the button keeps its state.
                if (!ViewUtils.isNetworkAvailable(WithdrawFragment.this.context)) {
                    String message = WithdrawFragment.this.getActivity().getResources().getString(R.string.tt_cj_pay_network_error);
                    ViewUtils.showToast(WithdrawFragment.this.getActivity(), message, 1);
                    return;
                }

                if (WithdrawFragment.this.getActivity() != null &&
                        CashierSdk.pendingCashdesk != null &&
                        CashierSdk.payCache != null) {
                    Map<String, String> trackParams = CashierUtils.buildTrackParams(WithdrawFragment.this.getActivity(), null);
                    trackParams.put("account_type", CashierSdk.payCache.accountType);

                    // The tracked amount is in hundredths for the editable mode, e.g. "12.5" gives
                    // 1250, and can be -1 or -2 when parseAmount rejects the input.
                    String amount = WithdrawFragment.this.withdrawType == 1 ?
                            String.valueOf(parseAmount(normalizeAmount(amountInput))) :
                            String.valueOf(CashierSdk.pendingCashdesk.merchantInfo.amount);
                    trackParams.put("tixian_amount", amount);

                    if (WithdrawFragment.this.isQuickPay()) {
                        trackParams.put("bank_name", CashierSdk.payCache.bankName);
                    }

                    if (!TextUtils.isEmpty(WithdrawFragment.this.buttonText)) {
                        trackParams.put("button_name", WithdrawFragment.this.buttonText);
                    }

                    if (CashierSdk.getInstance().observer != null) {
                        CashierSdk.getInstance().observer.onEvent("wallet_tixian_confirm_click", trackParams);
                    }
                }

                // The button is disabled before dispatch. handleConfirm re-enables it; the other
                // paths rely on a later updateConfirmButton, such as the one reached through
                // refreshUi on resume.
                WithdrawFragment.this.updateConfirmButton(false);
                WithdrawFragment.this.hideKeyboard();

                if (WithdrawFragment.this.getActivity() != null) {
                    if (CashierSdk.payCache != null) {
                        // Dispatch by selection: addcard and unknown types start card binding.
                        // quickwithdraw and the other account-hint type confirm when a hint exists
                        // and open the fast-arrival page to bind an account otherwise. quickpay
                        // needing a card action opens the password component. Elsewhere needVerify
                        // "1" goes through handleConfirm, and any other value submits directly.
                        switch (CashierSdk.payCache.accountType) {
                            case "addcard":
                                WithdrawFragment.this.startVerification();
                                break;
                            case "alipay":
                            case "quickwithdraw":
                                if (!TextUtils.isEmpty(CashierSdk.payCache.accountHint)) {
                                    if ("1".equals(CashierSdk.payCache.needVerify)) {
                                        WithdrawFragment.this.handleConfirm();
                                    } else {
                                        WithdrawFragment.this.submitWithdraw(CashierSdk.payCache.accountType);
                                    }
                                } else {
                                    WithdrawFragment.this.openFastArrivalPage();
                                }
                                break;
                            case "quickpay":
                                if (WithdrawFragment.this.isQuickPay()) {
                                    if (CashierSdk.pendingCashdesk != null &&
                                            CashierSdk.pendingCashdesk.amountInfo != null) {
                                        // 通过密码组件进行验证
                                        Context hostContext = WithdrawFragment.this.context;
                                        // The scene code and execute type 11 are set before the
                                        // password component starts; context is cast to Activity
                                        // for the enter animation, so it must be one.
                                        BindCardRouter.sceneCode = 1001;
                                        Intent intent = new Intent(hostContext, PasswordComponentActivity.class);
                                        intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", 11);
                                        hostContext.startActivity(intent);
                                        CashierUtils.playEnterAnim((Activity) WithdrawFragment.this.context);
                                    }
                                } else if ("1".equals(CashierSdk.payCache.needVerify)) {
                                    WithdrawFragment.this.handleConfirm();
                                } else {
                                    WithdrawFragment.this.submitWithdraw(CashierSdk.payCache.accountType);
                                }
                                break;
                            default:
                                WithdrawFragment.this.startVerification();
                                break;
                        }
                    } else {
                        // With no selection at all, confirm starts card binding.
                        WithdrawFragment.this.startVerification();
                    }
                }
            }
        });

        // 选择提现方式
        methodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when ViewUtils.isFastClick() returns true.
                if (!ViewUtils.isFastClick()) {
                    return;
                }

                WithdrawFragment.this.hideKeyboard();

                if (WithdrawFragment.this.getActivity() != null &&
                        CashierSdk.pendingCashdesk != null) {
                    Map<String, String> trackParams = CashierUtils.buildTrackParams(WithdrawFragment.this.getActivity(), null);

                    // A missing selection is tracked as addcard, matching what refreshUi shows for
                    // it.
                    if (CashierSdk.payCache != null) {
                        trackParams.put("account_type", CashierSdk.payCache.accountType);
                    } else {
                        trackParams.put("account_type", "addcard");
                    }

                    if (CashierSdk.getInstance().observer != null) {
                        CashierSdk.getInstance().observer.onEvent("wallet_tixian_cardselect", trackParams);
                    }
                }

                // On return, onResume redraws the screen from the shared selection.
                Intent intent = new Intent(WithdrawFragment.this.getActivity(), WithdrawMethodActivity.class);
                WithdrawFragment.this.getActivity().startActivity(intent);
                CashierUtils.playSlideAnim(WithdrawFragment.this.getActivity());
            }
        });

        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFastArrivalPage();
            }
        });
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit goes through onAmountChanged, which may rewrite the text and so
                // re-enter this watcher.
                WithdrawFragment.this.onAmountChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the input event once per fragment, on the first non-empty text. The amount
                // is converted to hundredths, e.g. "12.5" to 1250; the rejected values -1 and -2
                // are not sent, but 0 is.
                if (getActivity() == null ||
                        CashierSdk.pendingCashdesk == null ||
                        TextUtils.isEmpty(amountInput) ||
                        amountTrackSent) {
                    return;
                }

                amountTrackSent = true;
                String formattedAmount = normalizeAmount(amountInput);
                int amount = parseAmount(formattedAmount);

                if (amount >= 0) {
                    Map<String, String> trackParams = CashierUtils.buildTrackParams(getActivity(), null);
                    trackParams.put("input_amount", String.valueOf(amount));

                    if (CashierSdk.getInstance().observer != null) {
                        CashierSdk.getInstance().observer.onEvent("wallet_tixian_inputmoney", trackParams);
                    }
                }
            }
        });

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getActivity() == null) {
                    return;
                }

                // The mode is set again on each layout pass so the window resizes for the keyboard
                // with it hidden by default.
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                Rect rect = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // The keyboard counts as shown when the visible frame ends more than a quarter of
                // the screen above the bottom: on a 2400 px screen with the frame ending at 1500
                // px, 900 px is more than 600 px.
                int screenHeightDiff = ViewUtils.getScreenHeight(getActivity()) - rect.bottom;

                if (screenHeightDiff > ViewUtils.getScreenHeight(getActivity()) / 4) {
                    if (!WithdrawFragment.this.keyboardVisible) {
                        WithdrawFragment.this.keyboardVisible = true;
                    }
                } else if (WithdrawFragment.this.keyboardVisible) {
                    WithdrawFragment.this.keyboardVisible = false;
                    WithdrawFragment.this.amountEdit.setFocusable(false);
                    WithdrawFragment.this.updateConfirmButton(true);
                }
            }
        });

        amountEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focusability is restored on touch, since the layout listener removes it whenever
                // the keyboard closes.
                WithdrawFragment.this.amountEdit.setFocusable(true);
                WithdrawFragment.this.amountEdit.setFocusableInTouchMode(true);
                WithdrawFragment.this.amountEdit.requestFocus();
                showKeyboard(getActivity(), WithdrawFragment.this.amountEdit);
                // Returning false lets the EditText handle the touch as usual after focus is
                // restored.
                return false;
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when ViewUtils.isFastClick() returns true and an activity is
                // attached.
                if (!ViewUtils.isFastClick() || getActivity() == null) {
                    return;
                }

                // The dialog and its view are built once and reused; only a missing dialog leads
                // to building a new one.
                if (menuDialog == null) {
                    View menuView = getActivity().getLayoutInflater().inflate(
                            R.layout.tt_cj_pay_view_withdraw_menu_dialog_layout, null);

                    TextView recordList = menuView.findViewById(R.id.tt_cj_pay_withdraw_record_list);
                    recordList.setOnClickListener(new CancelPopupClickListener(WithdrawFragment.this));

                    TextView cancelButton = menuView.findViewById(R.id.tt_cj_pay_cancel_btn);
                    cancelButton.setOnClickListener(new DismissPopupClickListener(WithdrawFragment.this));

                    CenteredDialog.DialogBuilder builder = new CenteredDialog.DialogBuilder(
                            getActivity(), R.style.TT_CJ_Pay_Dialog_With_Layer);
                    builder.dialog.contentView = menuView;
                    builder.setCancelable(Boolean.valueOf(false));
                    builder.setCanceledOnTouchOutside(true);
                    DialogCancelListener cancelListener = new DialogCancelListener(WithdrawFragment.this);
                    builder.dialog.cancelListener = cancelListener;

                    menuDialog = builder.build();

                    // Full screen width, wrap-content height, anchored to the bottom with no
                    // offset.
                    ViewGroup.LayoutParams contentParams = menuView.getLayoutParams();
                    contentParams.width = ViewUtils.getScreenWidth(getActivity());
                    contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    menuView.setLayoutParams(contentParams);

                    Window dialogWindow = menuDialog.getWindow();
                    WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
                    windowParams.x = 0;
                    windowParams.y = 0;
                    windowParams.gravity = Gravity.BOTTOM;
                    dialogWindow.setAttributes(windowParams);
                    dialogWindow.setWindowAnimations(R.style.TT_CJ_Pay_Dialog_Window_Anim_Up_Or_Down);

                    menuDialog.setOnKeyListener(new DialogBackKeyListener(WithdrawFragment.this));
                }

                // The isShowing check keeps repeated taps from showing the dialog again.
                if (!menuDialog.isShowing()) {
                    menuDialog.show();
                }
            }
        });

        fullWithdrawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when ViewUtils.isFastClick() returns true and both the field and
                // cashdesk data exist.
                if (!ViewUtils.isFastClick() ||
                        amountEdit == null ||
                        CashierSdk.pendingCashdesk == null) {
                    return;
                }

                if (getActivity() != null &&
                        CashierSdk.pendingCashdesk != null &&
                        CashierSdk.payCache != null) {
                    Map<String, String> trackParams = CashierUtils.buildTrackParams(getActivity(), null);
                    trackParams.put("account_type", CashierSdk.payCache.accountType);
                    trackParams.put("tixian_amount",
                            String.valueOf(CashierSdk.pendingCashdesk.payChannelInfo.balance.amount));

                    if (CashierSdk.getInstance().observer != null) {
                        CashierSdk.getInstance().observer.onEvent("wallet_tixian_allmoney", trackParams);
                    }
                }

                // setText triggers the text watcher, so onAmountChanged stores the balance text in
                // amountInput before the cursor moves to the end.
                amountEdit.setText(ViewUtils.formatAmount(
                        CashierSdk.pendingCashdesk.payChannelInfo.balance.amount));

                amountEdit.setSelection(amountEdit.getText().length());
                updateConfirmButton(true);
            }
        });
    }

    public final int parseAmount(String amount) {
        // Returns the value in hundredths; 0 for empty input or a missing activity or cashdesk; -2
        // when the digits pass Integer.MAX_VALUE; -1 when the value exceeds the balance.
        // Characters become digits by subtracting '0' with no check, so the input must be digits
        // only, as normalizeAmount yields for numeric text.
        int result = 0;

        if (TextUtils.isEmpty(amount) ||
                getActivity() == null ||
                CashierSdk.pendingCashdesk == null) {
            return result;
        }

        int length = amount.length();

        for (int i = 0; i < length; i++) {
            char ch = amount.charAt(i);
            int digit = ch - '0';

            // 214748364 is Integer.MAX_VALUE / 10, so a larger value cannot take another digit,
            // and at exactly that value only digits up to 7 still fit, since 2147483647 is the
            // limit.
            if (result > 214748364) {
                return -2;
            }

            if (result == 214748364 && (Integer.MAX_VALUE - result * 10) < digit) {
                return -2;
            }

            result = result * 10 + digit;
        }

        // The balance check comes last, e.g. "1250" against a balance of 1000 gives -1.
        if (result > CashierSdk.pendingCashdesk.payChannelInfo.balance.amount) {
            result = -1;
        }

        return result;
    }

    public final void submitWithdraw(String accountType) {
        if (CashierSdk.pendingCashdesk == null || getActivity() == null) {
            return;
        }

        // The request is built from the shared cashdesk and selection; a null result sends
        // nothing.
        final TradeRequest cashdeskRequest = CashierUtils.buildTradeRequest(getActivity(),
                CashierSdk.pendingCashdesk, CashierSdk.payCache);

        if (cashdeskRequest == null) {
            return;
        }

        cashdeskRequest.method = "cashdesk.sdk.withdraw.confirm";

        // Amounts are in hundredths: the editable mode converts amountInput, the fixed mode takes
        // the merchant amount, and both fields get the same value.
        if (this.withdrawType == 1) {
            int amount = parseAmount(normalizeAmount(this.amountInput));
            cashdeskRequest.amount = amount;
            cashdeskRequest.confirmAmount = amount;
        } else {
            int merchantAmount = CashierSdk.pendingCashdesk.merchantInfo.amount;
            cashdeskRequest.amount = merchantAmount;
            cashdeskRequest.confirmAmount = merchantAmount;
        }

        // A zero amount sends nothing; empty input gives 0, since normalizeAmount returns null and
        // parseAmount treats that as 0.
        if (cashdeskRequest.confirmAmount == 0 || cashdeskRequest.amount == 0) {
            return;
        }

        String baseUrl = CashierUtils.buildBaseUrl(true);
        Map<String, String> requestBody = CashierUtils.buildRequestParams(
                "tp.cashdesk.trade_confirm", cashdeskRequest.toJson().toString(),
                CashierSdk.pendingCashdesk == null ? null :
                        CashierSdk.pendingCashdesk.statusInfo.appId);
        Map<String, String> headers = CashierUtils.buildHeaders(baseUrl, "tp.cashdesk.trade_confirm");

        // The handle is kept so onDestroyView can cancel it. Success and error both pass the
        // response and the confirmed amount to PayResultRunnable on the UI thread, and only while
        // an activity is attached.
        this.pendingCall = HttpClient.request(baseUrl, requestBody, headers, new app.network.callback.JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                String amountStr = String.valueOf(cashdeskRequest.confirmAmount);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new PayResultRunnable(
                            WithdrawFragment.this, response, amountStr));
                }
            }

            @Override
            public void onError(JSONObject errorResponse) {
                String amountStr = String.valueOf(cashdeskRequest.confirmAmount);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new PayResultRunnable(
                            WithdrawFragment.this, errorResponse, amountStr));
                }
            }
        });

        if (this.loadingView != null) {
            this.loadingView.c();
        }

        ((SingleFragmentActivity) getActivity()).setLoading(true);
    }

    public void finishLoading(String statusCode) {
        // Ends a poll wait: queued results are dropped, and the poller reports statusCode and
        // stops. The method row's arrow returns in place of the spinner and mask that showLoading
        // added. "1" is passed after a result arrived, "0" on the retry limit or a limit reply.
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
        }

        if (countdownTimer != null) {
            countdownTimer.reportQueryTime(statusCode);
            countdownTimer.stop();
        }

        this.loadingActive = false;

        if (getActivity() != null) {
            ((SingleFragmentActivity) getActivity()).setLoading(false);
        }

        if (this.methodArrow != null) {
            this.methodArrow.setVisibility(View.VISIBLE);
        }

        if (this.methodLoading != null) {
            this.methodLoading.setVisibility(View.GONE);
        }

        if (this.maskView != null) {
            this.maskView.setVisibility(View.GONE);
        }
    }

    public final void trackInputStatus(String status) {
        // Called from each exit of updateConfirmButton past its first checks, so each evaluation
        // sends one wallet_tixian_confirm_enable event with status "1" for enabled and "0"
        // otherwise.
        if (getActivity() == null ||
                CashierSdk.pendingCashdesk == null ||
                CashierSdk.payCache == null) {
            return;
        }

        Map<String, String> trackParams = CashierUtils.buildTrackParams(getActivity(), null);
        trackParams.put("account_type", CashierSdk.payCache.accountType);

        // The amount follows the same rule as the confirm-click tracking: hundredths from the
        // input, or the merchant amount.
        String amount = this.withdrawType == 1 ?
                String.valueOf(parseAmount(normalizeAmount(this.amountInput))) :
                String.valueOf(CashierSdk.pendingCashdesk.merchantInfo.amount);
        trackParams.put("tixian_amount", amount);

        if (isQuickPay()) {
            trackParams.put("bank_name", CashierSdk.payCache.bankName);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            trackParams.put("button_name", buttonText);
        }

        trackParams.put("status", status);

        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_tixian_confirm_enable", trackParams);
        }
    }

    public final String normalizeAmount(String amount) {
        // Turns typed text into a whole number of hundredths as a digit string: "12" and "12."
        // give "1200", "12.5" gives "1250", "12.50" gives "1250", ".5" gives "50". Returns null
        // for empty text or when no activity is attached.
        String result = null;

        if (!TextUtils.isEmpty(amount) && getActivity() != null) {
            if (amount.contains(".")) {
                String[] amountArray = amount.split("\\.");

                if (amountArray != null && amountArray.length > 0) {
                    String combined = "";

                    for (int i = 0; i < amountArray.length; i++) {
                        if (!TextUtils.isEmpty(amountArray[i])) {
                            combined = new StringBuilder(combined)
                                    .append(amountArray[i])
                                    .toString();
                        }
                    }

                    if (!TextUtils.isEmpty(combined)) {
                        // split drops a trailing empty part, so "12." arrives here as a single
                        // part and takes the "00" branch below.
                        if (amountArray.length > 1) {
                            String suffix = "";
                            String lastPart = amountArray[amountArray.length - 1];

                            // Only a single fraction digit is padded, since two digits already
                            // make hundredths.
                            if (lastPart.length() == 1) {
                                suffix = suffix + "0";
                            }

                            result = combined + suffix;
                        } else {
                            result = combined + "00";
                        }
                    }
                }
            } else {
                result = amount + "00";
            }
        }

        return result;
    }

    public void onAmountChanged(String text) {
        // Cleared text still updates amountInput, which then disables the button.
        if (TextUtils.isEmpty(text)) {
            amountInput = amountEdit.getText().toString();
            updateConfirmButton(true);
            return;
        }

        // A lone "." becomes "0."; setText calls this method again with "0.", which stores the
        // value, so this call just returns.
        if (text.equals(".")) {
            amountEdit.setText("0.");
            amountEdit.setSelection(amountEdit.getText().length());
            return;
        }

        // A leading zero followed by a digit, e.g. "05", collapses back to "0"; "0." passes
        // through.
        if (text.length() == 2 && text.startsWith("0") && !text.endsWith(".")) {
            amountEdit.setText("0");
            amountEdit.setSelection(amountEdit.getText().length());
            return;
        }

        // Limits: 8 characters without a point; with one, the integer part plus the point and two
        // decimals, so "123.456" allows 6 characters and becomes "123.45".
        int maxLength = 8;

        if (text.contains(".")) {
            String[] parts = text.split("\\.");
            int integerLength = 0;

            if (parts.length > 0 && !TextUtils.isEmpty(parts[0])) {
                integerLength = parts[0].length();
            }

            maxLength = integerLength + 3;

            if (text.length() > maxLength) {
                CharSequence truncated = text.subSequence(0, maxLength);
                // setText re-enters this method with the shorter text, so both the nested call and
                // this one store amountInput and update the button.
                amountEdit.setText(truncated);
                amountEdit.setSelection(amountEdit.getText().length());
            }
        } else if (text.length() > maxLength) {
            CharSequence truncated = text.subSequence(0, maxLength);
            amountEdit.setText(truncated);
            amountEdit.setSelection(amountEdit.getText().length());
        }

        amountInput = amountEdit.getText().toString();
        updateConfirmButton(true);
    }

    public void updateConfirmButton(boolean enabled) {
        if (getActivity() == null ||
                confirmButton == null ||
                CashierSdk.pendingCashdesk == null) {
            return;
        }

        // false forces the disabled state, used while a confirm is being dispatched.
        if (!enabled) {
            confirmButton.setEnabled(false);
            confirmButton.setVisibility(View.VISIBLE);
            trackInputStatus("0");
            return;
        }

        boolean shouldEnable = false;

        // Fixed mode: enabled when the account flag is "1", the merchant amount is positive and no
        // countdown runs. With the fixed flag "1" the amount must also not exceed the balance, so
        // 500 against a balance of 300 disables.
        if (this.withdrawType != 1) {
            boolean isFixedAmount = "1".equals(CashierSdk.pendingCashdesk.payChannelInfo.balance.fixedAmountFlag);
            boolean accountEnabled = "1".equals(CashierSdk.pendingCashdesk.confirmInfo.payAccountInfo.enabledFlag);
            int merchantAmount = CashierSdk.pendingCashdesk.merchantInfo.amount;
            boolean noCountdown = this.countdownSeconds == 0L;

            shouldEnable = accountEnabled && merchantAmount > 0 && noCountdown;

            if (isFixedAmount && shouldEnable) {
                int balance = (int) CashierSdk.pendingCashdesk.payChannelInfo.balance.amount;
                shouldEnable = merchantAmount <= balance;
            }

            confirmButton.setEnabled(shouldEnable);
            confirmButton.setVisibility(View.VISIBLE);
            trackInputStatus(shouldEnable ? "1" : "0");
            return;
        }

        // Editable mode with no input or a negative balance: the balance line is reset and the
        // button disabled.
        if (CashierSdk.pendingCashdesk == null ||
                CashierSdk.pendingCashdesk.payChannelInfo.balance.amount < 0 ||
                TextUtils.isEmpty(this.amountInput)) {
            amountDesc.setText(getActivity().getResources().getString(
                    R.string.tt_cj_pay_withdraw_withdrawal_amount,
                    ViewUtils.formatAmount(CashierSdk.pendingCashdesk.payChannelInfo.balance.amount)));
            amountDesc.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
            confirmButton.setEnabled(false);
            confirmButton.setVisibility(View.VISIBLE);
            trackInputStatus("0");
            return;
        }

        String formattedAmount = normalizeAmount(amountInput);
        int inputAmount = parseAmount(formattedAmount);

        // -1 (over the balance) and -2 (too large) switch the description to the over-balance
        // message in the theme color.
        if (inputAmount != -1 && inputAmount != -2) {
            amountDesc.setText(getActivity().getResources().getString(
                    R.string.tt_cj_pay_withdraw_withdrawal_amount,
                    ViewUtils.formatAmount(CashierSdk.pendingCashdesk.payChannelInfo.balance.amount)));
            amountDesc.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));

            int balance = (int) CashierSdk.pendingCashdesk.payChannelInfo.balance.amount;
            // Enabled only for a positive amount, a positive balance, account flag "1" and no
            // countdown, so "0.00", which parses to 0, stays disabled.
            shouldEnable = "1".equals(CashierSdk.pendingCashdesk.confirmInfo.payAccountInfo.enabledFlag) &&
                    inputAmount > 0 && balance > 0 && this.countdownSeconds == 0L;

            confirmButton.setEnabled(shouldEnable);
            confirmButton.setVisibility(View.VISIBLE);
            trackInputStatus(shouldEnable ? "1" : "0");
        } else {
            amountDesc.setText(getActivity().getResources().getString(
                    R.string.tt_cj_pay_withdraw_input_amount_over_the_balance));
            amountDesc.setTextColor(DeviceUtils.getThemeColor());
            confirmButton.setEnabled(false);
            confirmButton.setVisibility(View.VISIBLE);
            trackInputStatus("0");
        }
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    @Override
    public void initViews(View view) {
        this.withdrawType = getIntParam("TTCJPayKeyWithdrawTypeParams", 0);

        rootView = (FrameLayout) view.findViewById(R.id.tt_cj_pay_withdraw_root_view);
        // Hidden until refreshUi calls onLoadStateChanged(false, true).
        rootView.setVisibility(View.GONE);

        backButton = (ImageView) view.findViewById(R.id.tt_cj_pay_back_view);
        titleView = (TextView) view.findViewById(R.id.tt_cj_pay_title_view);

        if (CashierSdk.pendingCashdesk != null &&
                !TextUtils.isEmpty(CashierSdk.pendingCashdesk.verifyInfo.title)) {
            titleView.setText(CashierSdk.pendingCashdesk.verifyInfo.title);
        } else {
            titleView.setText("");
        }

        menuButton = (ImageView) view.findViewById(R.id.tt_cj_pay_right_view);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setBackgroundResource(R.drawable.tt_cj_pay_icon_menu);

        loadingView = (TTCJPayTextLoadingView) view.findViewById(R.id.tt_cj_pay_loading_view);

        fixedAmountLayout = (RelativeLayout) view.findViewById(R.id.tt_cj_pay_withdraw_fixed_amount_layout);
        fixedAmountValue = (TextView) view.findViewById(R.id.tt_cj_pay_withdraw_fixed_amount_value);
        fixedAmountDesc = (TextView) view.findViewById(R.id.tt_cj_pay_withdraw_fixed_amount_description);

        methodLayout = (LinearLayout) view.findViewById(R.id.tt_cj_pay_withdraw_method_layout);
        methodIcon = (ImageView) view.findViewById(R.id.tt_cj_pay_withdraw_method_icon);
        methodArrow = (ImageView) view.findViewById(R.id.tt_cj_pay_withdraw_method_arrow);
        methodLoading = (ProgressBar) view.findViewById(R.id.tt_cj_pay_withdraw_method_refresh_loading);
        methodTitle = (TextView) view.findViewById(R.id.tt_cj_pay_withdraw_method_title);
        methodTip = (TextView) view.findViewById(R.id.tt_cj_pay_withdraw_method_tip);

        // Caps the method title so it fits beside the tip text: screen width minus 108 dp minus
        // the measured tip, e.g. 1080 px - 324 px at density 3 - 200 px = 556 px.
        float screenWidth = ViewUtils.getScreenWidth(getActivity()) -
                ViewUtils.dpToPx(getActivity(), 108.0f);
        float tipWidth = methodTip.getPaint().measureText(
                getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_arrival_method));
        int maxWidth = (int) (screenWidth - tipWidth);
        methodTitle.setMaxWidth(maxWidth);

        accountLayout = (RelativeLayout) view.findViewById(R.id.tt_cj_pay_withdraw_account);
        accountTitle = (TextView) view.findViewById(R.id.tt_cj_pay_withdraw_account_title);
        accountIcon = (ImageView) view.findViewById(R.id.tt_cj_pay_withdraw_account_icon);
        ImageView accountArrow = view.findViewById(R.id.tt_cj_pay_withdraw_account_arrow);

        variableAmountLayout = (RelativeLayout) view.findViewById(R.id.tt_cj_pay_withdraw_variable_amount_layout);
        amountEdit = (EditText) view.findViewById(R.id.tt_cj_pay_withdraw_variable_amount_edit_view);
        amountDesc = (TextView) view.findViewById(R.id.tt_cj_pay_withdraw_variable_amount_description);
        fullWithdrawView = (TextView) view.findViewById(R.id.tt_cj_pay_withdraw_variable_amount_full_withdrawal_view);

        confirmButton = (TTCJPayCustomButton) view.findViewById(R.id.tt_cj_pay_withdraw_confirm_btn);
        bottomTip = (TextView) view.findViewById(R.id.tt_cj_pay_withdraw_bottom_tip);
        maskView = view.findViewById(R.id.tt_cj_pay_trans_mask_view);
        tipView = (TextView) view.findViewById(R.id.tt_cj_pay_withdraw_tip);
        fixedAmountUnit = (TextView) view.findViewById(R.id.tt_cj_pay_withdraw_fixed_amount_unit);

        // The result handler is created first because the poller receives it in its constructor.
        this.resultHandler = new RequestResultHandler(this);
        this.countdownTimer = new WithdrawQueryPoller(this.context, this.resultHandler, 1000, 10);

        topNotification = new NoticeViewHolder(view.findViewById(R.id.tt_cj_pay_withdraw_top_notification));
        // Created here and nulled in onDestroyView; the countdown worker stops once it finds it
        // null.
        this.countdownHandler = new CountdownHandler(this);

        // The start time comes from a long extra or, failing that, from a query parameter of the
        // intent's data URI; an absent or unparsable value leaves 0.
        long startTime = 0L;
        if (getActivity().getIntent() != null) {
            if (getActivity().getIntent().hasExtra("TTCJPayKeyWithdrawStartTimeParams")) {
                startTime = getActivity().getIntent().getLongExtra("TTCJPayKeyWithdrawStartTimeParams", 0L);
            } else if (getActivity().getIntent().getData() != null) {
                String timeString = getActivity().getIntent().getData()
                        .getQueryParameter("TTCJPayKeyWithdrawStartTimeParams");
                try {
                    startTime = Long.valueOf(timeString).longValue();
                } catch (Exception e) {
                    startTime = 0L;
                }
            }
        }
        this.startTimeMillis = startTime;

        Typeface typeface = CashierUtils.loadTypeface(getActivity());
        if (typeface != null) {
            fixedAmountUnit.setTypeface(typeface);
        }

        if (getActivity() != null &&
                CashierSdk.pendingCashdesk != null) {
            Map<String, String> trackParams = CashierUtils.buildTrackParams(getActivity(), null);
            // The notice flag is "1" only when payAccountInfo carries a non-empty notice.
            trackParams.put("is_paytype_notice_show",
                    TextUtils.isEmpty(CashierSdk.pendingCashdesk.confirmInfo.payAccountInfo.notice) ? "0" : "1");
            trackParams.put("is_tixian_record_show", "1");
            trackParams.put("balance_amount",
                    String.valueOf(CashierSdk.pendingCashdesk.payChannelInfo.balance.amount));

            if (this.withdrawType == 0) {
                trackParams.put("withdraw_amount",
                        String.valueOf(CashierSdk.pendingCashdesk.merchantInfo.amount));
            } else {
                trackParams.put("withdraw_amount", "");
            }

            if (CashierSdk.payCache != null) {
                trackParams.put("account_type", CashierSdk.payCache.accountType);
            } else {
                trackParams.put("account_type", "addcard");
            }

            // active_card is "1" when any card has a cardStatus other than 2, and stays "0" for no
            // cards.
            trackParams.put("active_card", "0");

            if (CashierSdk.pendingCashdesk != null &&
                    CashierSdk.pendingCashdesk.payChannelInfo != null &&
                    CashierSdk.pendingCashdesk.payChannelInfo.quickPay != null &&
                    CashierSdk.pendingCashdesk.payChannelInfo.quickPay.cards != null) {
                ArrayList<BankCard> cards = CashierSdk.pendingCashdesk.payChannelInfo.quickPay.cards;
                for (int i = 0; i < cards.size(); i++) {
                    BankCard card = cards.get(i);
                    boolean isUnbound = (card.cardStatus == 2);
                    if (!isUnbound) {
                        trackParams.put("active_card", "1");
                    }
                }
            }

            // loading_time is the milliseconds from the launch time to the impression.
            if (this.startTimeMillis != 0L) {
                long loadTime = System.currentTimeMillis() - this.startTimeMillis;
                trackParams.put("loading_time", String.valueOf(loadTime));
            }

            if (CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_tixian_imp", trackParams);
            }
        }
    }

    public void setConfirmText(int type) {
        if (getActivity() == null ||
                confirmButton == null ||
                CashierSdk.pendingCashdesk == null) {
            return;
        }

        // Types: 1 is the add-savings-card label; 2 and 3 are the two add-account labels refreshUi
        // picks by account type; 4 activate; 5 and unknown values the cashdesk's buttonText or the
        // standard confirm text; 6 redraws the stored buttonText. buttonText keeps the label
        // without the count for tracking and for type 6.
        switch (type) {
            case 1:
                this.buttonText = getActivity().getResources().getString(
                        R.string.tt_cj_pay_withdraw_add_savings_card_to_withdraw);
                String suffix = "";
                // A running count is appended in parentheses, e.g. 12 seconds gives "label(12)".
                if (this.countdownSeconds > 0L) {
                    suffix = new StringBuilder("(")
                            .append(this.countdownSeconds)
                            .append(")")
                            .toString();
                }
                confirmButton.setText(new StringBuilder()
                        .append(getActivity().getResources().getString(
                                R.string.tt_cj_pay_withdraw_add_savings_card_to_withdraw))
                        .append(suffix)
                        .toString());
                break;
            case 2:
                this.buttonText = getActivity().getResources().getString(
                        R.string.tt_cj_pay_withdraw_add_ali_account_to_withdraw);
                suffix = "";
                if (this.countdownSeconds > 0L) {
                    suffix = new StringBuilder("(")
                            .append(this.countdownSeconds)
                            .append(")")
                            .toString();
                }
                confirmButton.setText(new StringBuilder()
                        .append(getActivity().getResources().getString(
                                R.string.tt_cj_pay_withdraw_add_ali_account_to_withdraw))
                        .append(suffix)
                        .toString());
                break;
            case 3:
                suffix = "";
                this.buttonText = getActivity().getResources().getString(
                        R.string.tt_cj_pay_withdraw_add_quick_arrival_instant_method_to_withdraw);
                if (this.countdownSeconds > 0L) {
                    suffix = new StringBuilder("(")
                            .append(this.countdownSeconds)
                            .append(")")
                            .toString();
                }
                confirmButton.setText(new StringBuilder()
                        .append(getActivity().getResources().getString(
                                R.string.tt_cj_pay_withdraw_add_quick_arrival_instant_method_to_withdraw))
                        .append(suffix)
                        .toString());
                break;
            case 4:
                suffix = "";
                this.buttonText = getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_activate);
                if (this.countdownSeconds > 0L) {
                    suffix = new StringBuilder("(")
                            .append(this.countdownSeconds)
                            .append(")")
                            .toString();
                }
                confirmButton.setText(new StringBuilder()
                        .append(getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_activate))
                        .append(suffix)
                        .toString());
                break;
            case 5:
                if (!TextUtils.isEmpty(CashierSdk.pendingCashdesk.confirmInfo.buttonText)) {
                    this.buttonText = CashierSdk.pendingCashdesk.confirmInfo.buttonText;
                    suffix = "";
                    if (this.countdownSeconds > 0L) {
                        suffix = new StringBuilder("(")
                                .append(this.countdownSeconds)
                                .append(")")
                                .toString();
                    }
                    confirmButton.setText(new StringBuilder()
                            .append(CashierSdk.pendingCashdesk.confirmInfo.buttonText)
                            .append(suffix)
                            .toString());
                } else {
                    this.buttonText = getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_confirm);
                    suffix = "";
                    if (this.countdownSeconds > 0L) {
                        suffix = new StringBuilder("(")
                                .append(this.countdownSeconds)
                                .append(")")
                                .toString();
                    }
                    confirmButton.setText(new StringBuilder()
                            .append(getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_confirm))
                            .append(suffix)
                            .toString());
                }
                break;
            case 6:
                // Type 6 is what the countdown handler sends each tick; it sets buttonText only
                // when empty, so the label chosen by refreshUi survives the ticks.
                if (TextUtils.isEmpty(this.buttonText)) {
                    if (!TextUtils.isEmpty(CashierSdk.pendingCashdesk.confirmInfo.buttonText)) {
                        this.buttonText = CashierSdk.pendingCashdesk.confirmInfo.buttonText;
                    } else {
                        this.buttonText = getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_confirm);
                    }
                }

                suffix = "";
                if (this.countdownSeconds > 0L) {
                    suffix = new StringBuilder("(")
                            .append(this.countdownSeconds)
                            .append(")")
                            .toString();
                }
                confirmButton.setText(this.buttonText + suffix);
                break;
            default:
                if (!TextUtils.isEmpty(CashierSdk.pendingCashdesk.confirmInfo.buttonText)) {
                    this.buttonText = CashierSdk.pendingCashdesk.confirmInfo.buttonText;
                    suffix = "";
                    if (this.countdownSeconds > 0L) {
                        suffix = new StringBuilder("(")
                                .append(this.countdownSeconds)
                                .append(")")
                                .toString();
                    }
                    confirmButton.setText(new StringBuilder()
                            .append(CashierSdk.pendingCashdesk.confirmInfo.buttonText)
                            .append(suffix)
                            .toString());
                } else {
                    this.buttonText = getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_confirm);
                    suffix = "";
                    if (this.countdownSeconds > 0L) {
                        suffix = new StringBuilder("(")
                                .append(this.countdownSeconds)
                                .append(")")
                                .toString();
                    }
                    confirmButton.setText(new StringBuilder()
                            .append(getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_confirm))
                            .append(suffix)
                            .toString());
                }
                break;
        }

        // A nonzero count forces the disabled state; at zero the button is evaluated normally,
        // which is how it re-enables when the count ends.
        updateConfirmButton(this.countdownSeconds == 0L);
    }

    public void showKeyboard(Context context, View view) {
        // Any failure while showing the keyboard is swallowed.
        try {
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.showSoftInput(view, 0);
            }
        } catch (Exception e) {
        }
    }

    public final void loadMethodIcon(String url, ImageView imageView) {
        // A cached bitmap is set at once. Otherwise the download is enqueued on the shared OkHttp
        // client, and ImageLoadCallback caches the result and sets it later if the view's tag
        // still equals url, so the caller must set that tag, as refreshUi does.
        Bitmap cachedBitmap = BitmapCache.getBitmap(url);

        if (cachedBitmap != null) {
            imageView.setImageBitmap(cachedBitmap);
        } else {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            builder.url(url);
            okhttp3.Request request = builder.build();
            okhttp3.Call call = OkHttpNetworkService.ClientHolder.instance.client.newCall(request);
            ImageLoadCallback callback = new ImageLoadCallback(this, url, imageView);
            call.enqueue(callback);
        }
    }

    public void showLimitTip(String message, int countdownSeconds) {
        // The toast and its report event are sent only with a message; a positive count starts the
        // countdown that keeps confirm disabled.
        if (getActivity() == null) {
            return;
        }

        if (!TextUtils.isEmpty(message)) {
            ViewUtils.showToast(getActivity(), message);
            BindCardRouter.reportWithdrawEvent(getActivity(), "wallet_pv_limit_toast_imp", null);
        }

        if (countdownSeconds > 0) {
            startCountdown(countdownSeconds);
        }
    }

    public void goToCheck(int checkType, boolean withResult) {
        if (getActivity() == null || CashierSdk.pendingCashdesk == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), WithdrawPwdOrSmsCodeCheckActivity.class);
        intent.putExtra("TTCJPayKeyWithdrawCheckTypeParams", checkType);

        // Check type 1 also passes the user name, bank name and card number in a BindCardRequest.
        if (1 == checkType) {
            BindCardRequest bindCardRequest = new BindCardRequest();
            bindCardRequest.userName = CashierSdk.pendingCashdesk.amountInfo.userName;

            if (CashierSdk.payCache != null) {
                bindCardRequest.bankName = CashierSdk.payCache.bankName;
                bindCardRequest.cardNo = CashierSdk.payCache.cardNo;
            }

            intent.putExtra("param_ul_pay_sms_real_name", bindCardRequest);
        }

        // The amount is in hundredths, taken the same way as in submitWithdraw.
        int amount = this.withdrawType == 1 ?
                parseAmount(normalizeAmount(this.amountInput)) :
                CashierSdk.pendingCashdesk.merchantInfo.amount;
        intent.putExtra("TTCJPayKeyWithdrawAmountParams", amount);

        if (withResult) {
            // Request code 1000 brings the check screen's result back to onActivityResult here.
            startActivityForResult(intent, 1000);
        } else {
            startActivity(intent);
        }

        CashierUtils.playSlideAnim(getActivity());
    }

    public void trackConfirm(String amount, String status) {
        // Sends wallet_tixian_confirm with the account type and the result and amount given by the
        // caller; nothing is sent without an activity, cashdesk data or a selection.
        if (getActivity() == null ||
                CashierSdk.pendingCashdesk == null ||
                CashierSdk.payCache == null) {
            return;
        }

        Map<String, String> trackParams = CashierUtils.buildTrackParams(getActivity(), null);
        trackParams.put("account_type", CashierSdk.payCache.accountType);
        trackParams.put("tixian_result", status);
        trackParams.put("tixian_amount", amount);

        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_tixian_confirm", trackParams);
        }
    }

    public void showLoading(boolean withAnimation, String message) {
        // The message is kept even when the call returns early, so the latest one is what a later
        // result reports.
        resultMessage = message;

        if (getActivity() == null ||
                this.loadingActive ||
                countdownTimer == null) {
            return;
        }

        this.loadingActive = true;
        ((SingleFragmentActivity) getActivity()).setLoading(true);
        countdownTimer.start();

        // The spinner shown here is also the signal RequestResultHandler checks before it redraws
        // the screen with new data.
        if (withAnimation) {
            if (methodArrow != null) {
                methodArrow.setVisibility(View.GONE);
            }
            if (this.methodLoading != null) {
                this.methodLoading.setVisibility(View.VISIBLE);
            }
            if (this.maskView != null) {
                this.maskView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadStateChanged(boolean show, final boolean animate) {
        if (getActivity() == null) {
            return;
        }

        // show posts the animation to the root view's queue instead of running it inside this
        // call; otherwise animate selects visible with a white status bar, or gone.
        if (show) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.animateView(
                            WithdrawFragment.this.rootView,
                            animate,
                            WithdrawFragment.this.getActivity(),
                            new NoOpListener());
                }
            });
        } else {
            if (animate) {
                ViewUtils.setStatusBarColor(Color.WHITE, getActivity());
                this.rootView.setVisibility(View.VISIBLE);
            } else {
                this.rootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 matches goToCheck called with a result. The check
        // screen may return a limit message and a countdown length.
        if (resultCode == Activity.RESULT_OK &&
                data != null &&
                requestCode == 1000) {
            // A zero count or missing message in the result makes showLimitTip skip that part.
            int seconds = data.getIntExtra("tt_cj_pay_intent_params_limit_flow_seconds", 0);
            String message = data.getStringExtra("tt_cj_pay_intent_params_limit_flow_tips");
            showLimitTip(message, seconds);
        }
    }

    /**
     * Main-thread receiver for countdown ticks. The fragment is held weakly, so queued messages do
     * not keep it alive, and messages that arrive after it is gone are ignored. what 0 redraws the
     * label with the new count; what 17 clears the countdown state and redraws, which lets confirm
     * be enabled again.
     */
    public static class CountdownHandler extends Handler {
        public WeakReference<BaseFragment> activityRef;

        public CountdownHandler(BaseFragment fragment) {
            this.activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment fragment = this.activityRef.get();

            if (fragment == null || !(fragment instanceof WithdrawFragment)) {
                return;
            }

            WithdrawFragment withdrawFragment = (WithdrawFragment) fragment;

            switch (msg.what) {
                case 0:
                    withdrawFragment.setConfirmText(6);
                    break;
                case 17:
                    withdrawFragment.countdownRunning.set(false);
                    withdrawFragment.pauseTimeMillis = 0L;
                    withdrawFragment.countdownSeconds = 0L;
                    withdrawFragment.setConfirmText(6);
                    break;
            }
        }
    }

    /**
     * Main-thread handler passed to the poller in initViews. what 0 schedules another poll; what 1
     * ends the wait with a limit toast and an optional countdown from msg.obj; what 17 carries a
     * CashDeskInfo, where a missing value polls again and a present one replaces the shared
     * cashdesk and ends the wait.
     */
    public class RequestResultHandler extends Handler {
        public WeakReference<BaseFragment> fragmentRef;

        public RequestResultHandler(BaseFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment fragment = this.fragmentRef.get();

            if (fragment == null || !(fragment instanceof WithdrawFragment)) {
                return;
            }

            final WithdrawFragment withdrawFragment = (WithdrawFragment) fragment;

            switch (msg.what) {
                case 0:
                    withdrawFragment.resumeCountdown();
                    break;

                case 1:
                    withdrawFragment.finishLoading("0");
                    int seconds = 0;

                    // A missing count leaves 0, so only the toast is shown.
                    if (msg.obj != null) {
                        seconds = ((Integer) msg.obj).intValue();
                    }

                    String tip = WithdrawFragment.this.getActivity().getResources().getString(
                            R.string.tt_cj_pay_limit_flow_toast);
                    withdrawFragment.showLimitTip(tip, seconds);
                    break;

                case 17:
                    if (msg.obj != null) {
                        final CashDeskInfo resultInfo = (CashDeskInfo) msg.obj;

                        if (withdrawFragment.getActivity() != null) {

                            if (resultInfo == null) {
                                withdrawFragment.resumeCountdown();
                            } else {
                                boolean hasValidData = withdrawFragment.getActivity() != null &&
                                        CashierSdk.pendingCashdesk != null;

                                // The new data replaces CashierSdk.pendingCashdesk only when a
                                // cashdesk already exists; otherwise polling continues.
                                if (hasValidData) {
                                    CashierSdk.pendingCashdesk = resultInfo;
                                    CashierSdk sdk = CashierSdk.getInstance();
                                    sdk.setDeviceToken(CashierSdk.pendingCashdesk.statusInfo.merchantId);
                                    sdk.setUid(CashierSdk.pendingCashdesk.statusInfo.appId);

                                    // The screen is redrawn
                                    // only when showLoading ran with the spinner.
                                    if (withdrawFragment.methodLoading != null &&
                                            withdrawFragment.methodLoading.getVisibility() == View.VISIBLE) {
                                        CashierUtils.reportWithdrawResult(withdrawFragment.resultMessage);
                                        withdrawFragment.reselectMethod();
                                        withdrawFragment.refreshUi();
                                    }

                                    // The wait ends with "1" whether or not the screen was
                                    // redrawn.
                                    withdrawFragment.finishLoading("1");
                                } else {
                                    withdrawFragment.resumeCountdown();
                                }
                            }

                        }
                    } else {
                        // A message without data counts as no result yet, so another poll is
                        // scheduled.
                        withdrawFragment.resumeCountdown();
                    }
                    break;
            }
        }
    }
}
