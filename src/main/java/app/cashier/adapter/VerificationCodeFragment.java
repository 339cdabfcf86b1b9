/*
 * Runs the SMS-code step of a checkout. It lays out a six-slot code entry with an on-screen keypad
 * and runs a 60-second resend countdown on a background thread that reports to a Handler. Through
 * submitVerification it posts either a card_bind request (quick pay that needs a signature) or a
 * trade_confirm request. Static response handlers store parsed results in fields and hand UI work
 * to runnables through runOnUiThread. Many methods cast getActivity() to CheckoutCounterView, so
 * the host activity must implement it. initViews must run before bindListeners and initData,
 * because they read the views and flags it sets.
 */
package app.cashier.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;
import com.android.ttcjpaysdk.view.TTCJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayVerificationCodeEditText;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.pay.common.util.StringUtils;
import app.gif.view.GifImageView;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import app.pay.channel.PayManager;
import app.pay.contract.CheckoutCounterView;
import app.pay.request.AgreementInfo;
import app.pay.request.BankCardInfo;
import app.pay.request.CardBindRequest;
import app.pay.request.CardHolderInfo;
import app.pay.request.CashDeskInfo;
import app.pay.request.DialogParams;
import app.pay.request.PayContext;
import app.pay.request.PayExtraParam;
import app.pay.request.ProcessInfo;
import app.pay.request.ProcessInfo2;
import app.pay.request.RequestWrapper;
import app.pay.request.RiskInfo;
import app.pay.request.TradeRequest;
import cashier.flow.CashierUtils;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;

/**
 * VerificationCodeFragment - 短信验证码Fragment
 *
 * 实现短信验证码输入流程：
 *   - 控制短信验证码的发送、输入和交易提交
 *   - 实现60秒倒计时重发
 *   - 处理微信/支付宝唤起
 */
public class VerificationCodeFragment extends BaseFragment {

    public ImageView backView;
    public TextView titleView;
    public TextView getCodeButton;
    public ImageView helpView;
    public TextView sentTipView;
    public TTCJPayAutoAlignmentTextView errorTipView;
    public TTCJPayVerificationCodeEditText codeEditView;
    public TTCJPayKeyboardView keyboardView;

    /**
     * rootView is the page container that onLoadStateChanged shows and hides. The loading layouts
     * appear only while a request runs, as either the GIF container or the plain layout, depending
     * on the choice made in initViews.
     */
    public RelativeLayout rootView;
    public FrameLayout loadingOuterLayout;
    public LinearLayout loadingLayout;
    public FrameLayout gifLoadingLayout;

    /**
     * The agreement views stay null unless initViews finds agreements on a flow that needs a
     * quick-pay signature. bindListeners checks checkboxLayout, checkboxTipView and
     * checkboxNoticeView, and refreshPageState checks checkboxView, before using them.
     */
    public LinearLayout agreementLayout;
    public FrameLayout checkboxLayout;
    public ImageView checkboxView;
    public TextView checkboxBackground;
    public TextView checkboxTipView;
    public TextView checkboxNoticeView;

    /**
     * Created in initViews and set to null by stopCountdown(true) from onDestroyView. The
     * countdown thread re-reads this field before each message and stops when it finds null.
     */
    public CountdownHandler countdownHandler;

    /**
     * Handles for the three kinds of network call. They are kept so onDestroyView can cancel
     * whichever ones are still held.
     */
    public Cancelable tradeConfirmRequest;
    public Cancelable cardCheckRequest;
    public Cancelable cardBindRequest;

    /**
     * Created only when the pay url is "wx" or "alipay" and null otherwise, which is why
     * onDestroyView checks it before clearing its messages.
     */
    public PayResultHandler payHandler;

    // 短信输入的验证码（字符串，不足补"?"）
    public String inputCode = "";

    /**
     * True while a countdown should run. It starts true and is cleared by stopCountdown and by the
     * finish message. onStop and onStart read it to decide whether a countdown must be paused and
     * later resumed.
     */
    public AtomicBoolean counting = new AtomicBoolean(true);
    /**
     * Marks which countdown thread is current. A thread keeps looping only while this field still
     * points at it, so nulling or replacing the field makes an older thread exit after its current
     * one-second sleep without sending the finish message.
     */
    public volatile Thread countdownThread = null;

    /**
     * Set true when card_check, card_bind or trade_confirm is posted, and set false by the static
     * response handlers. The resend button ignores clicks while it is true.
     */
    public volatile boolean requesting = false;
    /**
     * Becomes true the first time the sent tip is shown. The keypad listener passes it to
     * showSentTip, so the sent tip comes back after the error tip is cleared only if an SMS was
     * already reported as sent.
     */
    public volatile boolean smsSent = false;

    /**
     * Seconds left, as last sent by the countdown thread (written on that thread), and 0 after the
     * finish message. onStart subtracts the whole seconds spent stopped from this value.
     */
    public long countdown;
    /**
     * Wall-clock millis at which onStop paused a running countdown, or 0 when there is nothing to
     * resume. onStart resumes only when this value is above 0.
     */
    public long stopTime;
    /**
     * requestStartTime feeds loading_time and the monitor time in trackTradeConfirm.
     * confirmStartTime uses -1 to mean that no confirm is being timed, and trackConfirmTime resets
     * it to -1 after each report.
     */
    public long requestStartTime;
    public long confirmStartTime = -1;

    /**
     * Results parsed by the static handlers for trade_confirm, card_check and card_bind
     * respectively. Each is stored before the matching runnable is posted to the main thread, so
     * it is already set when that runnable runs.
     */
    public PayContext checkResult;
    public AgreementInfo queryResult;
    public RequestWrapper pageInfo;

    /**
     * showCloseIcon selects the close icon and the animated show in initData. pendingClose mirrors
     * whether the activity was opened from the web, and it also selects the close icon.
     */
    public boolean showCloseIcon = false;
    public boolean pendingClose = false;

    /**
     * Stops the same code from being submitted twice. refreshPageState sets it before calling
     * submitVerification; deleting a digit, handleVerifyFailure and the installment reset clear
     * it.
     */
    public volatile boolean submitting = false;
    /**
     * Reported as the time value of the half-screen input event by reportHalfscreenInput.
     */
    public int inputSeconds = 0;

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_payment_verification_code_layout;
    }

    @Override
    public void setupViews(View root, Bundle savedInstanceState) {
    }

    // ============ 布局初始化 ============

    /**
     * 初始化布局，绑定视图并设置初始状态
     */
    @Override
    public void initViews(View root) {
        // The root starts GONE, so the page stays hidden until onLoadStateChanged shows it, either
        // directly or through the page animation.
        rootView = root.findViewById(R.id.tt_cj_pay_verification_code_root_view);
        rootView.setVisibility(View.GONE);
        loadingOuterLayout = root.findViewById(R.id.tt_cj_pay_loading_outer_layout);
        loadingLayout = root.findViewById(R.id.tt_cj_pay_loading_layout);
        gifLoadingLayout = root.findViewById(R.id.tt_cj_pay_gif_loading_layout);
        loadingOuterLayout.setVisibility(View.GONE);
        root.findViewById(R.id.tt_cj_pay_loading_tip).setVisibility(View.GONE);
        backView = rootView.findViewById(R.id.tt_cj_pay_back_view);
        getCodeButton = root.findViewById(R.id.tt_cj_pay_get_verification_code);
        helpView = root.findViewById(R.id.tt_cj_pay_right_view);
        helpView.setImageResource(R.drawable.tt_cj_pay_icon_question_mark);
        helpView.setVisibility(View.VISIBLE);
        sentTipView = root.findViewById(R.id.tt_cj_pay_verification_code_sent_tip);
        errorTipView = root.findViewById(R.id.tt_cj_pay_verification_input_error_tip);
        keyboardView = root.findViewById(R.id.tt_cj_pay_keyboard_view);
        titleView = root.findViewById(R.id.tt_cj_pay_middle_title);

        // 配置了 GIF 资源时使用 GIF 加载视图
        if (CashierSdk.getInstance().lastState > 0) {
            loadingLayout.setVisibility(View.GONE);
            GifImageView gifView = new GifImageView(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewUtils.dipToPx(getActivity(), 58.0f),
                    ViewUtils.dipToPx(getActivity(), 58.0f));
            gifView.setImageResource(CashierSdk.getInstance().lastState);
            gifView.setLayoutParams(params);
            gifLoadingLayout.addView(gifView);
            gifLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            gifLoadingLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        // 决定返回按钮显示关闭图标还是返回箭头
        boolean silentClose = CashierSdk.getInstance().isSwitchSilently;
        // silentClose stays true only when the SDK flag is set, the page was not opened from the
        // web and the merchant id is empty; failing any one of these forces it to false. With no
        // activity it keeps the raw flag. The activity's back handling is also disabled here.
        if (getActivity() != null) {
            if (!silentClose || ((CheckoutCounterView) getActivity()).isOpenedFromWeb()
                    || !TextUtils.isEmpty(((CheckoutCounterView) getActivity()).getMerchantId())) {
                silentClose = false;
            } else {
                silentClose = true;
            }
            pendingClose = ((CheckoutCounterView) getActivity()).isOpenedFromWeb();
            ((CheckoutCounterView) getActivity()).setBackEnabled(false);
        }
        // Example: with the flag off, confirmInfo.type 1 and an empty merchant id give
        // showCloseIcon true. Type 1 with a merchant id gives false unless silentClose was already
        // true.
        showCloseIcon = silentClose || (isCertStatus()
                && getActivity() != null
                && TextUtils.isEmpty(((CheckoutCounterView) getActivity()).getMerchantId()));

        if (showCloseIcon || pendingClose) {
            backView.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_close);
        } else {
            backView.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_arrow);
        }

        // Six '?' placeholders, one per code slot. The keypad listener always slices this string
        // up to index 6, so it must stay exactly six characters long.
        inputCode = "??????";
        submitting = false;

        // 设置验证码输入框颜色（优先使用服务端下发的颜色）
        boolean isCertIdentity = false;
        // The fallback color depends on the confirm type: type 3 or type 5 selects the second
        // string, and any other type, or no confirm info, selects the first. A non-empty theme
        // color from the server takes precedence over the fallback.
        CashDeskInfo cashDesk = CashierSdk.cashdeskInfo;
        if (cashDesk != null && cashDesk.confirmInfo != null && cashDesk.confirmInfo.type == 3) {
            isCertIdentity = true;
        }
        boolean isBindMode = !isCertIdentity && !isBindStatus();
        String defaultColor = isBindMode ? "#f85959" : "#fe2c55";
        String errorColor = defaultColor;
        TTCJPayVerificationCodeEditText.q =
                (cashDesk != null && cashDesk.confirmInfo != null
                        && !TextUtils.isEmpty(cashDesk.confirmInfo.theme.color))
                        ? CashierSdk.cashdeskInfo.confirmInfo.theme.color
                        : errorColor;

        codeEditView = root.findViewById(R.id.tt_cj_pay_verification_code_edit_view);

        // The handler is built without a Looper argument, so it binds to the thread running
        // initViews. It must exist before startCountdown runs below, because the countdown thread
        // posts to it.
        countdownHandler = new CountdownHandler(this);

        // 微信/支付宝模式下创建支付结果Handler
        if ("wx".equals(((CheckoutCounterView) getActivity()).getPayUrl())
                || "alipay".equals(((CheckoutCounterView) getActivity()).getPayUrl())) {
            // Only the wx and alipay flows get a result handler. Any message delivered to that
            // handler ends the pay flow.
            payHandler = new PayResultHandler(this);
        }

        // Chooses between two setups. When quick pay needs a signature, the page sends the SMS
        // itself through card_check. Any other flow treats the SMS as already sent and starts the
        // 60-second resend countdown at once.
        boolean requireSmsSign = isQuickPaySignRequired();

        String tipText;
        if (requireSmsSign) {
            // 快捷支付需要短信签约，先请求 cardcheck 发送短信
            tipText = getActivity().getResources().getString(R.string.tt_cj_pay_transaction_requires_sms_sign);
            titleView.setText(tipText);
            showSentTip(false);
            // On this path card_check is what triggers the SMS, so the sent tip is hidden at this
            // point and no countdown is started here.
            requestCardCheck();

            // 检查是否有协议
            BankCardInfo payInfo = ((CheckoutCounterView) getActivity()).getPayInfo();
            // With agreements, the resend button is right-aligned to the code box and an agreement
            // checkbox appears unchecked (tag 0). The agreement name is filled in only when there
            // is exactly one agreement; the text is single-line and ellipsized to screen width
            // minus 167dp.
            if (payInfo != null && payInfo.agreements != null && payInfo.agreements.size() > 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getCodeButton.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_RIGHT, codeEditView.getId());
                lp.setMargins(0, 0, 0, 0);
                getCodeButton.setGravity(Gravity.RIGHT);

                // 显示协议勾选框
                agreementLayout = root.findViewById(R.id.tt_cj_pay_agreement);
                agreementLayout.setVisibility(View.VISIBLE);
                checkboxLayout = root.findViewById(R.id.tt_cj_pay_pay_checkbox_layout);
                checkboxView = root.findViewById(R.id.tt_cj_pay_checkbox);
                checkboxBackground = root.findViewById(R.id.tt_cj_pay_checkbox_bg);
                checkboxTipView = root.findViewById(R.id.tt_cj_pay_checkbox_tip);
                checkboxView.setTag(0);
                checkboxNoticeView = root.findViewById(R.id.tt_cj_pay_checkbox_notice);
                checkboxNoticeView.setSingleLine();
                checkboxNoticeView.setEllipsize(TextUtils.TruncateAt.END);
                checkboxNoticeView.setMaxWidth(ViewUtils.getScreenWidth(getActivity())
                        - ViewUtils.dipToPx(getActivity(), 167.0f));

                if (payInfo.agreements.size() == 1) {
                    String noticeText = payInfo.agreements.get(0).name;
                    if (!TextUtils.isEmpty(noticeText)) {
                        checkboxNoticeView.setText(noticeText);
                    }
                }
            } else {
                // 没有协议，调整获取验证码按钮位置
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getCodeButton.getLayoutParams();
                // Centers the button text on the screen: the left margin is half of (screen width
                // minus measured text width), less 14.5dp. Example: a 1080px screen and a 300px
                // text give 390; if 14.5dp converts to 43px, the margin is 347.
                lp.addRule(RelativeLayout.ALIGN_LEFT, codeEditView.getId());
                int codeBtnWidth = (int) (ViewUtils.getScreenWidth(getActivity())
                        - getCodeButton.getPaint().measureText(
                        getActivity().getResources().getString(R.string.tt_cj_pay_get_sms_verification_code_enable)))
                        / 2;
                int dp2 = ViewUtils.dipToPx(getActivity(), 14.5f);
                lp.setMargins(codeBtnWidth - dp2, 0, 0, 0);
                getCodeButton.setGravity(Gravity.LEFT);
            }
        } else {
            // 非快捷支付签约，显示已发送提示并开始倒计时
            tipText = getActivity().getResources().getString(R.string.tt_cj_pay_verification_fragment_title);
            titleView.setText(tipText);
            showSentTip(true);
            // The button shows 60 at once. The first tick from startCountdown also carries 60, so
            // the label does not jump.
            updateResendButton(false, 60);
            startCountdown(60);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getCodeButton.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_LEFT, codeEditView.getId());
            int codeBtnWidth = (int) (ViewUtils.getScreenWidth(getActivity())
                    - getCodeButton.getPaint().measureText(
                    getActivity().getResources().getString(R.string.tt_cj_pay_get_sms_verification_code_enable)))
                    / 2;
            int dp2 = ViewUtils.dipToPx(getActivity(), 14.5f);
            lp.setMargins(codeBtnWidth - dp2, 0, 0, 0);
            getCodeButton.setGravity(Gravity.LEFT);
        }

        // Starts with the error tip hidden. For confirm types 4 and 5, showErrorTip still sets the
        // tip's text color during this call.
        showErrorTip(false, null);

        // Only confirm types 4 and 5 get a bold title.
        if (isVerifyStatus() || isBindStatus()) {
            titleView.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * onLoadStateChanged - 显示或隐藏页面，显示时上报曝光埋点
     *
     * @param animate 是否以动画方式切换
     * @param visible 是否显示
     */
    @Override
    public void onLoadStateChanged(boolean animate, final boolean visible) {
        // Visibility changes need an activity. The exposure events further down depend only on
        // visible.
        if (getActivity() != null) {
            if (animate) {
                // The animated path is posted to the root view's queue and runs after the current
                // pass. The non-animated show applies window style 4 before making the root
                // visible.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout root = rootView;
                        Activity activity = getActivity();
                        ViewUtils.playPageAnimation(root, visible, activity, new NoOpListener());
                    }
                });
            } else if (visible) {
                ViewUtils.applyWindowStyle(4, getActivity());
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
            }
        }
        // Each show sends up to two exposure events: the SMS-check impression whenever an observer
        // exists, and the half-screen impression only when cashdesk status info is also present.
        if (visible) {
            Map<String, String> params = CashierUtils.getSmsCheckParams(getActivity());
            if (CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_cashier_sms_check_imp", params);
            }
            if (CashierSdk.getInstance().observer != null) {
                CashDeskInfo cashDesk = CashierSdk.cashdeskInfo;
                if (cashDesk != null && cashDesk.statusInfo != null) {
                    Map<String, String> halfScreenParams = CashierUtils.getHalfScreenParams(getActivity(), "",
                            getPayTypeName(),
                            CashierSdk.cashdeskInfo.statusInfo.appId,
                            CashierSdk.cashdeskInfo.statusInfo.merchantId);
                    CashierSdk.getInstance().observer.onEvent("wallet_sms_check_halfscreen_page_imp",
                            halfScreenParams);
                }
            }
        }
    }

    /**
     * isRequesting - 是否正在请求中
     */
    public boolean isRequesting() {
        return requesting;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    // ============ 刷新布局 ============

    /**
     * 页面状态刷新并显示页面 (the base fragment's data hook, run once the view is created)
     */
    @Override
    public void initData() {
        // The refresh runs first, so the title, the checkbox state and any auto-submit are settled
        // before the page appears. The show is animated only when the close icon is in use.
        refreshPageState();
        onLoadStateChanged(showCloseIcon, true);
    }

    // ============ 重新发送状态 ============

    /**
     * updateResendButton - 更新重新发送按钮状态
     *
     * @param enable true=可重新发送, false=倒计时
     * @param seconds 倒计时秒数
     */
    public final void updateResendButton(boolean enable, int seconds) {
        // Called from the countdown handler on the main thread, from onStart and from initViews.
        // Disabling the button also stops its click listener from firing while the countdown runs.
        // The countdown label formats the seconds argument into its string resource.
        if (getCodeButton == null) return;

        getCodeButton.setEnabled(enable);

        if (enable) {
            getCodeButton.setText(context.getResources().getString(
                    R.string.tt_cj_pay_get_sms_verification_code_enable));
            StringUtils.setTextColor(context, R.color.tt_cj_pay_color_blue, getCodeButton);
        } else {
            getCodeButton.setText(context.getResources().getString(
                    R.string.tt_cj_pay_resend_sms_code_count_down, seconds));
            StringUtils.setTextColor(context, R.color.tt_cj_pay_color_gray_202, getCodeButton);
        }
    }

    /**
     * forwardResendState - 更新重新发送状态转发
     */
    public static void forwardResendState(VerificationCodeFragment fragment, boolean enable, int seconds) {
        // Static pass-through, so the static CountdownHandler can update the button of the
        // fragment it holds only weakly.
        fragment.updateResendButton(enable, seconds);
    }

    // ============ 验证失败处理 ============

    /**
     * handleVerifyFailure - 处理验证失败
     *
     * @param hideLoading true=隐藏loading并恢复标题
     * @param message 错误消息
     * @param showToast true=使用Toast展示错误
     */
    public final void handleVerifyFailure(boolean hideLoading, String message, boolean showToast) {
        // hideLoading undoes what submitVerification did: it hides the loading overlay, shows the
        // back view again and restores the title chosen by isQuickPaySignRequired.
        if (hideLoading) {
            if (loadingOuterLayout != null) {
                loadingOuterLayout.setVisibility(View.GONE);
            }
            if (backView != null) {
                backView.setVisibility(View.VISIBLE);
            }
            if (titleView != null && getActivity() != null) {
                String tipText;
                if (isQuickPaySignRequired()) {
                    tipText = getActivity().getResources().getString(
                            R.string.tt_cj_pay_transaction_requires_sms_sign);
                } else {
                    tipText = getActivity().getResources().getString(
                            R.string.tt_cj_pay_verification_fragment_title);
                }
                titleView.setText(tipText);
            }
        }

        // The typed code is always discarded and the submit lock cleared, so the user can type six
        // new digits that will be submitted again.
        inputCode = "??????";
        submitting = false;
        if (codeEditView != null) {
            codeEditView.b();
        }

        // At most one channel shows a message. With showToast, a toast shows the message, or the
        // network-error text when the message is empty, and the inline tip is hidden. Without
        // showToast, a non-empty message goes to the inline tip, and an empty one shows nothing.
        if (getActivity() != null && showToast) {
            String toastMsg;
            if (!TextUtils.isEmpty(message)) {
                toastMsg = message;
            } else {
                toastMsg = getActivity().getResources().getString(
                        R.string.tt_cj_pay_network_error);
            }
            ViewUtils.showToast(getActivity(), toastMsg, 0);
        }

        // 不用Toast展示的话就在错误提示框中展示
        boolean showError = !TextUtils.isEmpty(message) && !showToast;
        String errorMsg = TextUtils.isEmpty(message) ? null : (showToast ? null : message);
        showErrorTip(showError, errorMsg);
    }

    /**
     * forwardVerifyFailure - 验证失败转发
     */
    public static void forwardVerifyFailure(VerificationCodeFragment fragment, boolean hideLoading, String message, boolean showToast) {
        fragment.handleVerifyFailure(hideLoading, message, showToast);
    }

    // ============ 错误提示显示 ============

    /**
     * showErrorTip - 显示/隐藏错误提示
     *
     * @param show 是否显示
     * @param message 错误消息文本
     */
    public final void showErrorTip(boolean show, String message) {
        // Does nothing until both tip views and the activity exist. The tip wraps to two lines and
        // is ellipsized at screen width minus 39dp. An empty message keeps the text already in the
        // view.
        if (errorTipView == null || sentTipView == null || getActivity() == null) return;

        if (show) {
            int maxWidth = ViewUtils.getScreenWidth(getActivity()) - ViewUtils.dipToPx(getActivity(), 39.0f);
            errorTipView.setMaxWidth(maxWidth);
            errorTipView.setEllipsize(TextUtils.TruncateAt.END);
            errorTipView.setMaxLines(2);
            if (!TextUtils.isEmpty(message)) {
                errorTipView.setText(message);
            }
            // 错误提示和已发送提示互斥展示
            if (sentTipView.getVisibility() == View.VISIBLE) {
                sentTipView.setVisibility(View.INVISIBLE);
            }
            errorTipView.setVisibility(View.VISIBLE);
        } else {
            errorTipView.setVisibility(View.INVISIBLE);
        }

        // 根据状态决定文字颜色
        if (isVerifyStatus() || isBindStatus()) {
            // For confirm types 4 and 5 the color is set on every call, including calls that hide
            // the tip.
            errorTipView.setTextColor(Color.parseColor("#fe2c55"));
        }
    }

    /**
     * forwardErrorTip - 错误提示转发
     */
    public static void forwardErrorTip(VerificationCodeFragment fragment, boolean show, String message) {
        fragment.showErrorTip(show, message);
    }

    // ============ 交易结果上报 ============

    /**
     * trackTradeConfirm - 上报交易确认结果
     *
     * @param success 是否成功
     * @param code 交易code
     * @param logId 日志ID
     */
    public final void trackTradeConfirm(boolean success, String code, String logId) {
        // Sends the trade_confirm event with the time elapsed since requestStartTime, then sends a
        // monitor entry. The monitor encodes success as "0" and failure as "1", the reverse of the
        // event's is_success string. The clock is read twice, so the two durations can differ
        // slightly.
        Map<String, String> trackParams = CashierUtils.buildCommonParams(getActivity(), null);
        trackParams.put("is_success", String.valueOf(success));
        trackParams.put("loading_time", String.valueOf(System.currentTimeMillis() - requestStartTime));
        trackParams.put("code", code);
        trackParams.put("log_id", logId);
        CashierSdk.getInstance().onEvent("wallet_cashier_trade_confirm", trackParams);

        long elapsed = System.currentTimeMillis() - requestStartTime;
        // Any exception while building the monitor JSON is caught and dropped. Reporting therefore
        // cannot break the response handler that calls this method.
        try {
            JSONObject extra = new JSONObject();
            extra.put("type", 1);
            extra.put("is_success", success ? "0" : "1");
            extra.put("time", elapsed);
            CashierSdk.getInstance().onMonitor("wallet_rd_trade_confirm_time", 0, extra);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * trackConfirmTime - 上报确认时间
     */
    public final void trackConfirmTime(String code) {
        // Reports the span from confirmStartTime to now, then resets the start to -1 so that a
        // later report does not reuse the old start.
        CashierUtils.reportDuration(getActivity(), confirmStartTime, System.currentTimeMillis(), code,
                "wallet_cashier_confirm_time");
        confirmStartTime = -1L;
    }

    // ============ 半屏埋点 ============

    /**
     * trackButtonClick - 半屏按钮点击埋点
     */
    public final void trackButtonClick(String buttonName) {
        // The half-screen events (button click, error info, SMS result and input) share one
        // pattern. Each needs an observer and cashdesk status info, builds common params from the
        // app and merchant ids plus getPayTypeName, and adds a single field of its own.
        if (CashierSdk.getInstance().observer == null) return;
        if (CashierSdk.cashdeskInfo == null || CashierSdk.cashdeskInfo.statusInfo == null) return;

        Map<String, String> params = CashierUtils.getHalfScreenParams(getActivity(), "",
                getPayTypeName(),
                CashierSdk.cashdeskInfo.statusInfo.appId,
                CashierSdk.cashdeskInfo.statusInfo.merchantId);
        params.put("button_name", buttonName);
        CashierSdk.getInstance().observer.onEvent("wallet_sms_check_halfscreen_page_click", params);
    }

    /**
     * trackErrorInfo - 半屏错误信息埋点
     */
    public final void trackErrorInfo(String errorType) {
        if (CashierSdk.getInstance().observer == null) return;
        if (CashierSdk.cashdeskInfo == null || CashierSdk.cashdeskInfo.statusInfo == null) return;

        Map<String, String> params = CashierUtils.getHalfScreenParams(getActivity(), "",
                getPayTypeName(),
                CashierSdk.cashdeskInfo.statusInfo.appId,
                CashierSdk.cashdeskInfo.statusInfo.merchantId);
        params.put("type", errorType);
        CashierSdk.getInstance().observer.onEvent("wallet_sms_check_halfscreen_page_error_info", params);
    }

    /**
     * trackSmsResult - 短信验证结果上报
     */
    public final void trackSmsResult(boolean success) {
        if (CashierSdk.getInstance().observer == null) return;
        if (CashierSdk.cashdeskInfo == null || CashierSdk.cashdeskInfo.statusInfo == null) return;

        Map<String, String> params = CashierUtils.getHalfScreenParams(getActivity(), "",
                getPayTypeName(),
                CashierSdk.cashdeskInfo.statusInfo.appId,
                CashierSdk.cashdeskInfo.statusInfo.merchantId);
        params.put("result", success ? "1" : "0");
        CashierSdk.getInstance().observer.onEvent("wallet_sms_check_halfscreen_result", params);
    }

    /**
     * trackNextStep - 下一步埋点
     */
    public final void trackNextStep(String result) {
        // Unlike the half-screen events, this one needs only an observer to send. Its params are
        // built even when no observer is set.
        Map<String, String> params = CashierUtils.getSmsCheckParams(getActivity());
        params.put("result", result);
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_cashier_sms_check_next", params);
        }
    }

    /**
     * reportHalfscreenInput - 半屏输入埋点
     */
    public final void reportHalfscreenInput() {
        if (CashierSdk.getInstance().observer == null) return;
        if (CashierSdk.cashdeskInfo == null || CashierSdk.cashdeskInfo.statusInfo == null) return;

        Map<String, String> params = CashierUtils.getHalfScreenParams(getActivity(), "",
                getPayTypeName(),
                CashierSdk.cashdeskInfo.statusInfo.appId,
                CashierSdk.cashdeskInfo.statusInfo.merchantId);
        params.put("time", String.valueOf(inputSeconds));
        CashierSdk.getInstance().observer.onEvent("wallet_sms_check_halfscreen_page_input", params);
    }

    // ============ 倒计时 ============

    /**
     * startCountdown - 开始倒计时
     *
     * @param seconds 起始秒数
     */
    public final void startCountdown(int seconds) {
        // counting is set before the check, so a live thread keeps running. A new thread starts
        // only when none is current or the last one has finished, so calling this while a thread
        // is still counting does not restart it at the new value.
        counting.set(true);
        if (countdownThread == null || !countdownThread.isAlive()) {
            countdownThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    int remaining = seconds;
                    // Runs on a background thread and sends one message per second carrying the
                    // remaining seconds. The loop stops early when counting is cleared or the
                    // handler has been released or this thread has been replaced. For 60, messages
                    // carry 60, 59, …, 1, and then the finish message follows.
                    while (remaining > 0 && counting.get() && countdownThread == this) {
                        // The handler field is re-read on each pass, because stopCountdown(true)
                        // can set it to null from the main thread.
                        CountdownHandler handler = countdownHandler;
                        if (handler == null) break;
                        Message msg = handler.obtainMessage();
                        msg.arg1 = remaining;
                        // countdown records the value just sent. onStop and onStart later use it
                        // to resume from the last displayed number.
                        countdown = msg.arg1;
                        msg.what = 0;
                        handler.sendMessage(msg);
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            // An interrupt only shortens the current wait; the loop still
                            // decrements and carries on counting.
                            e.printStackTrace();
                        }
                        remaining--;
                    }
                    // The finish message is sent only if the run was neither stopped nor replaced.
                    // A loop that ended because the handler was released also reaches this point
                    // and sends nothing while the handler is still null.
                    if (!counting.get() || countdownThread != this) return;
                    CountdownHandler finishHandler = countdownHandler;
                    if (finishHandler != null) {
                        Message msg = finishHandler.obtainMessage();
                        countdown = 0L;
                        // 17 is the finish code that CountdownHandler matches; this message
                        // carries no seconds.
                        msg.what = 17;
                        finishHandler.sendMessage(msg);
                    }
                }
            };
            countdownThread.start();
        }
    }

    /**
     * stopCountdown - 停止倒计时并移除待处理消息
     *
     * @param releaseHandler true=同时释放倒计时Handler
     */
    public final void stopCountdown(boolean releaseHandler) {
        // Clearing counting and nulling countdownThread stop the loop at its next check. Removing
        // queued messages drops ticks already posted, so the label stops changing at once.
        // releaseHandler true also drops the handler, which onDestroyView uses.
        counting.set(false);
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            if (releaseHandler) {
                countdownHandler = null;
            }
        }
        countdownThread = null;
    }

    // ============ 页面显示 ============

    /**
     * showSentTip - 显示/隐藏已发送提示
     *
     * @param show true=显示, false=隐藏
     */
    public final void showSentTip(boolean show) {
        // Shows the sent tip, appending the trade number after a space when one exists. The error
        // tip is hidden because the two tips are shown one at a time.
        if (sentTipView == null || getActivity() == null) return;

        if (show) {
            int maxWidth = ViewUtils.getScreenWidth(getActivity()) - ViewUtils.dipToPx(getActivity(), 39.0f);
            sentTipView.setMaxWidth(maxWidth);
            sentTipView.setEllipsize(TextUtils.TruncateAt.END);
            sentTipView.setSingleLine();
            String tradeNo = ((CheckoutCounterView) getActivity()).getTradeNo();
            if (!TextUtils.isEmpty(((CheckoutCounterView) getActivity()).getTradeNo())) {
                sentTipView.setText(getActivity().getResources().getString(
                        R.string.tt_cj_pay_sms_verification_code_sended) + " " + tradeNo);
            } else {
                sentTipView.setText(getActivity().getResources().getString(
                        R.string.tt_cj_pay_sms_verification_code_sended));
            }
            if (errorTipView != null && errorTipView.getVisibility() == View.VISIBLE) {
                errorTipView.setVisibility(View.INVISIBLE);
            }
            sentTipView.setVisibility(View.VISIBLE);
            if (!smsSent) {
                smsSent = true;
            }
        } else {
            sentTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * handleDialogInfo - 处理对话框信息
     *
     * @param dialogParams 对话框参数
     */
    public final void handleDialogInfo(DialogParams dialogParams) {
        // Type "4" is handled inline as an error tip and ignored when it has no message. Every
        // other type is passed to the activity's handleAction.
        if (dialogParams == null || getActivity() == null) return;
        if ("4".equals(dialogParams.type)) {
            if (!TextUtils.isEmpty(dialogParams.message)) {
                showErrorTip(true, dialogParams.message);
            }
        } else {
            ((CheckoutCounterView) getActivity()).handleAction(dialogParams);
        }
    }

    /**
     * isQuickPaySignRequired - 是否需要快捷支付签约
     */
    public final boolean isQuickPaySignRequired() {
        // Both conditions must hold: payment type "quickpay" and needSign "1". No activity or no
        // pay info counts as not required, which selects the trade_confirm flow in
        // submitVerification.
        if (getActivity() == null) return false;
        BankCardInfo payInfo = ((CheckoutCounterView) getActivity()).getPayInfo();
        if (payInfo == null) return false;
        return "quickpay".equals(payInfo.paymentType) && "1".equals(payInfo.needSign);
    }

    // ============ 生命周期 ============

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Acts only when the fragment becomes visible again: it refreshes and then shows the page
        // without animation. Hiding changes nothing here.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshPageState();
            onLoadStateChanged(false, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes a countdown that onStop paused. remainingMs holds seconds: countdown minus the
        // whole seconds spent stopped. Example: countdown 42 and 15.7s stopped gives 42 - 15 = 27,
        // so the button shows 27 and counting restarts from 27. After 50s stopped the result is
        // -8, and the button is enabled instead.
        long elapsed = System.currentTimeMillis() - stopTime;
        if (stopTime > 0 && !counting.get()) {
            long remainingMs = countdown - elapsed / 1000L;
            if (remainingMs > 0) {
                int remaining = (int) remainingMs;
                updateResendButton(false, remaining);
                startCountdown(remaining);
            } else {
                counting.set(false);
                stopTime = 0L;
                countdown = 0L;
                updateResendButton(true, 0);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A running countdown is stopped with its handler kept, and the stop time is saved.
        // Otherwise both resume values are zeroed, so onStart does nothing.
        if (counting.get()) {
            stopCountdown(false);
            stopTime = System.currentTimeMillis();
        } else {
            stopTime = 0L;
            countdown = 0L;
        }
    }

    @Override
    public void onDestroyView() {
        // Clears pending pay-result messages, stops and releases the countdown handler, and
        // cancels each request still held, all before the base teardown.
        if (payHandler != null) {
            payHandler.removeCallbacksAndMessages(null);
        }
        stopCountdown(true);
        if (tradeConfirmRequest != null) {
            tradeConfirmRequest.cancel();
        }
        if (cardCheckRequest != null) {
            cardCheckRequest.cancel();
        }
        if (cardBindRequest != null) {
            cardBindRequest.cancel();
        }
        super.onDestroyView();
    }

    // ============ 页面状态刷新 ============

    /**
     * refreshPageState - 刷新页面状态
     *
     * 当Fragment重新可见时刷新UI状态
     */
    public final void refreshPageState() {
        // 更新标题
        if (titleView != null && getActivity() != null) {
            // The title follows the same rule as in initViews and handleVerifyFailure.
            String title;
            if (isQuickPaySignRequired()) {
                title = getActivity().getResources().getString(
                        R.string.tt_cj_pay_transaction_requires_sms_sign);
            } else {
                title = getActivity().getResources().getString(
                        R.string.tt_cj_pay_verification_fragment_title);
            }
            titleView.setText(title);
        }

        if (getActivity() == null) return;
        if (!(getActivity() instanceof CheckoutCounterView)) return;

        // Both flags come from the activity. An installment flow resets the entry and unchecks the
        // agreement box; a bound card then checks the box and may auto-submit.
        boolean isCardBound = ((CheckoutCounterView) getActivity()).isCardBound();
        boolean isInstallment = ((CheckoutCounterView) getActivity()).isInstallmentEnabled();

        if (isInstallment) {
            ((CheckoutCounterView) getActivity()).setVerifying(false);
            inputCode = "??????";
            submitting = false;
            codeEditView.b();
            if (checkboxView != null) {
                checkboxView.setTag(0);
                checkboxBackground.setVisibility(View.GONE);
                checkboxView.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_normal);
            }
        }

        // The checkbox is forced to checked only when the card is bound. checkboxView and
        // checkboxBackground are touched only when the agreement checkbox was set up, both here
        // and in the installment reset above.
        if (!isCardBound) return;

        ((CheckoutCounterView) getActivity()).setCancelable(false);
        if (checkboxView != null) {
            checkboxView.setTag(1);
            checkboxBackground.setVisibility(View.VISIBLE);
            checkboxView.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_pressed);
        }
        // Auto-submits only a complete code: at least six characters, no '?' placeholder and no
        // submission already under way. Example: "123456" submits and "12345?" does not.
        // submitting is set before the call, so a second refresh cannot repeat it.
        if (!TextUtils.isEmpty(inputCode)
                && inputCode.length() >= 6
                && !inputCode.contains("?")
                && !submitting) {
            if (codeEditView != null) {
                codeEditView.a(true);
            }
            submitting = true;
            submitVerification();
        }
    }

    // ============ 提交验证 ============

    /**
     * submitVerification - 提交验证码/交易确认
     *
     * 根据是否需要快捷支付签约，选择不同的提交流程：
     *   - isQuickPaySignRequired: 提交卡绑定确认
     *   - 否则: 提交 trade_confirm 交易验证
     */
    public void submitVerification() {
        // The flow is chosen by the same test as the layout in initViews, so the request matches
        // the title the user saw.
        if (isQuickPaySignRequired()) {
            // 流程1: 快捷支付签约 → card_bind
            if (CashierSdk.cashdeskInfo == null || getActivity() == null) return;
            BankCardInfo payInfo = ((CheckoutCounterView) getActivity()).getPayInfo();
            if (payInfo == null || !"quickpay".equals(payInfo.paymentType)) return;

            Context ctx = getActivity();
            CashDeskInfo cashDesk = CashierSdk.cashdeskInfo;
            // The entered code is placed in the request's appId field, which the body below writes
            // out as "sms".
            String sms = inputCode;
            CardBindRequest bindRequest = null;
            // The request is built only when the code and the card number are non-empty. The card
            // number goes through encryptPassword; an empty result shows a network-exception toast
            // and leaves no request, so nothing is sent. secure_request_params names
            // card_item.card_no as the protected field.
            if (cashDesk != null && !TextUtils.isEmpty(sms) && !TextUtils.isEmpty(payInfo.cardNo)) {
                bindRequest = new CardBindRequest();
                bindRequest.merchantId = CashierSdk.cashdeskInfo.statusInfo.merchantId;
                bindRequest.appId = sms;
                bindRequest.cardHolder = new CardHolderInfo();
                String cardNo = CashierUtils.encryptPassword(payInfo.cardNo);
                if (!TextUtils.isEmpty(cardNo)) {
                    bindRequest.cardHolder.cardNo = cardNo;
                    bindRequest.paySettings = CashierSdk.cashdeskInfo.processInfo;
                    bindRequest.riskInfo = CashierUtils.getRiskInfo(ctx, false);
                    bindRequest.processInfo = new ProcessInfo();
                    bindRequest.processInfo.version = 1;
                    bindRequest.processInfo.type1 = 2;
                    bindRequest.processInfo.type2 = 1;
                    bindRequest.processInfo.fields.add("card_item.card_no");
                } else {
                    if (ctx != null) {
                        ViewUtils.showToast(ctx, ctx.getResources().getString(R.string.tt_cj_pay_network_exception), 0);
                    }
                    bindRequest = null;
                }
            }

            if (bindRequest != null) {
                String url = CashierUtils.getServerUrl(true);
                VerifyCodeCallbackAdapter callback = new VerifyCodeCallbackAdapter(this);
                // Each part is added only when it is non-null. A JSONException leaves the body
                // null, and that null body is still posted.
                JSONObject jsonBody = new JSONObject();
                String bodyStr;
                try {
                    jsonBody.put("method", bindRequest.method);
                    if (bindRequest.merchantId != null) {
                        jsonBody.put("merchant_id", bindRequest.merchantId);
                    }
                    if (bindRequest.appId != null) {
                        jsonBody.put("sms", bindRequest.appId);
                    }
                    if (bindRequest.cardHolder != null) {
                        jsonBody.put("card_item", bindRequest.cardHolder.toJson());
                    }
                    if (bindRequest.paySettings != null) {
                        jsonBody.put("process_info", bindRequest.paySettings.toJson());
                    }
                    if (bindRequest.processInfo != null) {
                        jsonBody.put("secure_request_params", bindRequest.processInfo.toJson());
                    }
                    if (bindRequest.riskInfo != null) {
                        jsonBody.put("risk_info", bindRequest.riskInfo.toJson());
                    }
                    bodyStr = jsonBody.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    bodyStr = null;
                }
                cardBindRequest = HttpClient.post(url,
                        CashierUtils.buildRequestParams("tp.cashdesk.card_bind", bodyStr, null),
                        CashierUtils.buildHeaders(url, "tp.cashdesk.card_bind"),
                        callback);
                // While the request runs, the back view is hidden and the loading overlay shown;
                // handleVerifyFailure(true, ...) restores both.
                requesting = true;
                if (backView != null) {
                    backView.setVisibility(View.GONE);
                }
                if (loadingOuterLayout != null) {
                    loadingOuterLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // 流程2: 普通交易确认 → trade_confirm
            if (CashierSdk.cashdeskInfo == null || getActivity() == null) return;
            // payUrl is captured now and handed to the callback, which passes it on to
            // handleTradeResponse for the result runnable.
            String payUrl = ((CheckoutCounterView) getActivity()).getPayUrl();
            TradeRequest tradeRequest = CashierUtils.buildTradeRequest(getActivity(),
                    CashierSdk.cashdeskInfo,
                    ((CheckoutCounterView) getActivity()).getPayInfo());
            if (tradeRequest == null) return;

            // 有密码时需要对 pwd 加密
            if (!TextUtils.isEmpty(((CheckoutCounterView) getActivity()).getMerchantId())) {
                // A non-empty value from the activity's getMerchantId goes through encryptPassword
                // into pwd, with pwdType "2" and "pwd" listed as the protected field. If
                // encryption yields nothing, a toast is shown and the confirm stops without a
                // request.
                String encryptedPwd = CashierUtils.encryptPassword(((CheckoutCounterView) getActivity()).getMerchantId());
                if (TextUtils.isEmpty(encryptedPwd)) {
                    Context ctx = this.context;
                    if (ctx != null) {
                        String errorMsg = ctx.getResources().getString(
                                R.string.tt_cj_pay_network_exception);
                        ViewUtils.showToast(ctx, errorMsg, 0);
                    }
                    return;
                }
                tradeRequest.pwd = encryptedPwd;
                tradeRequest.pwdType = "2";
                tradeRequest.secureRequestParams = new ProcessInfo();
                tradeRequest.secureRequestParams.version = 1;
                tradeRequest.secureRequestParams.type1 = 2;
                tradeRequest.secureRequestParams.type2 = 1;
                tradeRequest.secureRequestParams.fields.add("pwd");
            }

            // The six-character code is sent as typed, together with smsType "1" and the SDK
            // locale.
            tradeRequest.sms = inputCode;
            tradeRequest.smsType = "1";
            tradeRequest.locale = CashierSdk.getInstance().locale;

            String url = CashierUtils.getServerUrl(true, "/cd-trade-confirm");
            PaymentCallbackAdapter callback = new PaymentCallbackAdapter(this, payUrl);
            // requestStartTime is taken just before posting and confirmStartTime just after. They
            // feed trackTradeConfirm and trackConfirmTime respectively.
            requestStartTime = System.currentTimeMillis();
            tradeConfirmRequest = HttpClient.post(url,
                    CashierUtils.buildRequestParams("tp.cashdesk.trade_confirm", tradeRequest.toJsonString(), null),
                    CashierUtils.buildHeaders(url, "tp.cashdesk.trade_confirm"),
                    callback);
            confirmStartTime = System.currentTimeMillis();
            requesting = true;

            if (backView != null) {
                backView.setVisibility(View.GONE);
            }
            if (loadingOuterLayout != null) {
                loadingOuterLayout.setVisibility(View.VISIBLE);
            }
            // During the request the title shows the SDK's merchantCode when it is set, and the
            // generic payment string otherwise.
            if (TTCJPayUtils.getInstance() != null
                    && !TextUtils.isEmpty(CashierSdk.getInstance().merchantCode)) {
                titleView.setText(CashierSdk.getInstance().merchantCode);
            } else if (getActivity() != null) {
                titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_payment));
            }
        }
    }

    /**
     * launchPayApp - 按微信/支付宝通知页面状态
     */
    public final void launchPayApp(boolean show) {
        // Only wx and alipay react: wx passes show to the activity's setLoading, and alipay passes
        // it to setShowBack. Any other pay url does nothing.
        if (getActivity() == null) return;
        if (!(getActivity() instanceof CheckoutCounterView)) return;

        if ("wx".equals(((CheckoutCounterView) getActivity()).getPayUrl())) {
            ((CheckoutCounterView) getActivity()).setLoading(show);
        } else if ("alipay".equals(((CheckoutCounterView) getActivity()).getPayUrl())) {
            ((CheckoutCounterView) getActivity()).setShowBack(show);
        }
    }

    /**
     * finishPayFlow - 完成支付流程
     *
     * @param loading 是否以动画方式隐藏页面
     * @param launchApp 是否按微信/支付宝通知页面状态
     */
    public void finishPayFlow(boolean loading, boolean launchApp) {
        // Reports the finishing event with the pay url, optionally notifies through
        // launchPayApp(true), then hides the page, animated when loading is true. Hiding sends no
        // exposure events.
        if (getActivity() != null && getActivity() instanceof CheckoutCounterView) {
            ((CheckoutCounterView) getActivity()).reportEvent(
                    "#01000000", 4, ((CheckoutCounterView) getActivity()).getPayUrl(), 0);
            if (launchApp) {
                launchPayApp(true);
            }
        }
        onLoadStateChanged(loading, false);
    }

    /**
     * launchWxOrAlipay - 拉起微信/支付宝SDK
     */
    public final void launchWxOrAlipay(PayExtraParam params, String channel) {
        // payData must be JSON holding a pay_param object; without that object the method returns
        // quietly. Malformed JSON is caught by the outer handler.
        if (params == null || TextUtils.isEmpty(params.payData) || getActivity() == null) return;

        try {
            JSONObject sdkInfo = new JSONObject(params.payData).optJSONObject("pay_param");
            if (sdkInfo == null) return;

            // WeChat needs an appid and an installed client; otherwise a not-installed toast is
            // shown. An MWEB trade type with a url hands sdkInfo to H5Activity, and any other type
            // goes to PayManager.
            if ("wx".equals(channel)) {
                String appId = sdkInfo.optString("appid");
                if (TextUtils.isEmpty(appId)) return;

                IWXAPI wxApi = WXAPIFactory.createWXAPI(
                        getActivity().getApplicationContext(), appId, true);
                if (wxApi == null || !wxApi.isWXAppInstalled()) {
                    ViewUtils.showToast(getActivity(),
                            getActivity().getResources().getString(R.string.tt_cj_pay_wx_un_install), 0);
                    return;
                }

                if ("MWEB".equals(params.tradeType) && !TextUtils.isEmpty(sdkInfo.optString("url"))) {
                    H5Activity.a(getActivity(), sdkInfo);
                    launchPayApp(true);
                } else {
                    // Both SDK paths wrap pay_param as data.sdk_info with pay_way 1 when the
                    // activity's pay url is "wx" and 2 otherwise. pay_way therefore follows the
                    // activity, not the channel argument.
                    JSONObject orderInfo = new JSONObject();
                    JSONObject rawData = new JSONObject();
                    try {
                        rawData.put("sdk_info", sdkInfo);
                        rawData.put("pay_way",
                                "wx".equals(((CheckoutCounterView) getActivity()).getPayUrl()) ? 1 : 2);
                        orderInfo.put("data", rawData);
                        PayManager payManager = new PayManager(context, "10000", appId, orderInfo, null);
                        payManager.pay();
                        launchPayApp(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("alipay".equals(channel)) {
                JSONObject orderInfo = new JSONObject();
                JSONObject rawData = new JSONObject();
                try {
                    String alipayAppId = sdkInfo.optString("appid");
                    rawData.put("sdk_info", sdkInfo);
                    rawData.put("pay_way",
                            "wx".equals(((CheckoutCounterView) getActivity()).getPayUrl()) ? 1 : 2);
                    orderInfo.put("data", rawData);
                    PayManager payManager = new PayManager(context, "10000", alipayAppId, orderInfo, null);
                    payManager.pay();
                    launchPayApp(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * getPayTypeName - 获取支付类型名称
     */
    public final String getPayTypeName() {
        // Maps the pay url to the label used in half-screen events. addcard, quickpay and balance
        // have their own labels, and anything else gets 其它. Each hash case is confirmed with
        // equals, so a string with a colliding hash still falls through to the default.
        String payUrl = ((CheckoutCounterView) getActivity()).getPayUrl();
        switch (payUrl.hashCode()) {
            case -1148142799:
                if (payUrl.equals("addcard")) return "签约并支付";
                break;
            case -1066391653:
                if (payUrl.equals("quickpay")) return "协议支付";
                break;
            case -339185956:
                if (payUrl.equals("balance")) return "余额支付";
                break;
        }
        return "其它";
    }

    /**
     * isCertStatus - confirmInfo 类型为 1
     */
    public final boolean isCertStatus() {
        // The three status checks read confirmInfo.type from the shared cashdesk info. Each is
        // false when that info or its confirm info is missing.
        return CashierSdk.cashdeskInfo != null
                && CashierSdk.cashdeskInfo.confirmInfo != null
                && CashierSdk.cashdeskInfo.confirmInfo.type == 1;
    }

    /**
     * isBindStatus - confirmInfo 类型为 5
     */
    public final boolean isBindStatus() {
        return CashierSdk.cashdeskInfo != null
                && CashierSdk.cashdeskInfo.confirmInfo != null
                && CashierSdk.cashdeskInfo.confirmInfo.type == 5;
    }

    /**
     * isVerifyStatus - confirmInfo 类型为 4
     */
    public final boolean isVerifyStatus() {
        return CashierSdk.cashdeskInfo != null
                && CashierSdk.cashdeskInfo.confirmInfo != null
                && CashierSdk.cashdeskInfo.confirmInfo.type == 4;
    }

    // ============ 事件监听 ============

    /**
     * initActions - 绑定点击事件和输入键盘监听
     *
     * 设置：
     *   - 返回按钮点击
     *   - 键盘输入/删除监听
     *   - 重新获取验证码按钮点击
     *   - 协议勾选事件
     *   - 帮助点击
     */
    @Override
    public void bindListeners(View root) {
        // Back goes through the activity's onBackPressed, so the same handling applies as for the
        // system back key.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // 键盘监听
        keyboardView.setOnKeyListener(new TTCJPayKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String digit) {
                // 输入字符
                forwardErrorTip(VerificationCodeFragment.this, false, null);
                // Typing clears the error tip and brings back the sent tip only when an SMS has
                // been reported as sent.
                showSentTip(smsSent);

                // The slot index is read before the digit is passed to the edit view, and the
                // digit replaces whatever sits at that index. Example: "12????" with position 2
                // and digit 7 becomes "127???". Positions outside 0..5 leave inputCode unchanged.
                int pos = codeEditView.getCurrentPosition();
                if (pos >= 0 && pos < 6) {
                    if (pos == 0) {
                        inputCode = StringUtils.concat(digit, inputCode.substring(1, 6));
                    } else if (pos == 5) {
                        inputCode = StringUtils.concat(inputCode.substring(0, 5), digit);
                    } else {
                        inputCode = StringUtils.join(
                                inputCode.substring(0, pos),
                                digit,
                                inputCode.substring(pos + 1, 6));
                    }
                }

                // Every keystroke also posts an AutoSubmitCodeRunnable through the root view, to
                // run 300 ms later.
                codeEditView.a(digit);

                // 延迟300ms后自动提交
                rootView.postDelayed(new AutoSubmitCodeRunnable(VerificationCodeFragment.this), 300L);
            }

            @Override
            public void onDelete() {
                // 删除字符
                submitting = false;
                // A delete unlocks submission. Here the edit view is updated before the slot index
                // is read, so the '?' lands at the position the view reports afterwards. Example:
                // "123456" with position 5 becomes "12345?".
                codeEditView.c();
                int pos = codeEditView.getCurrentPosition();
                if (pos >= 0 && pos < 6) {
                    if (pos == 0) {
                        inputCode = StringUtils.concat("?", inputCode.substring(1, 6));
                    } else if (pos == 5) {
                        inputCode = StringUtils.concat(inputCode.substring(0, 5), "?");
                    } else {
                        inputCode = StringUtils.join(
                                inputCode.substring(0, pos),
                                "?",
                                inputCode.substring(pos + 1, 6));
                    }
                }
            }
        });

        // 重新发送按钮
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while any request is under way, and offline shows a network
                // toast. Otherwise the click is tracked and card_check is asked to send a new
                // code; this handler does not restart the countdown itself.
                if (requesting) return;
                if (!ViewUtils.isNetworkAvailable(context)) {
                    ViewUtils.showToast(context, R.string.tt_cj_pay_network_error);
                } else {
                    forwardButtonClick(VerificationCodeFragment.this, "重新发送");
                    requestCardCheck();
                }
            }
        });

        // 协议勾选框点击
        if (checkboxLayout != null) {
            checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag 1 means checked and 0 unchecked. Each click flips the tag along with the
                    // background and the icon.
                    if ((int) checkboxView.getTag() == 1) {
                        checkboxView.setTag(0);
                        checkboxBackground.setVisibility(View.GONE);
                        checkboxView.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_normal);
                    } else {
                        checkboxView.setTag(1);
                        checkboxBackground.setVisibility(View.VISIBLE);
                        checkboxView.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_pressed);
                    }
                }
            });
        }

        // 协议文字点击（切换勾选状态）
        if (checkboxTipView != null) {
            checkboxTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label forwards to the checkbox layout, so tapping either one toggles the
                    // box the same way.
                    if (checkboxLayout != null) {
                        checkboxLayout.performClick();
                    }
                }
            });
        }

        // 协议名称点击
        if (checkboxNoticeView != null) {
            checkboxNoticeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) return;
                    if (!(getActivity() instanceof CheckoutCounterView)) return;

                    BankCardInfo payInfo = ((CheckoutCounterView) getActivity()).getPayInfo();
                    // A single agreement opens progress step 7; several or none open step 6.
                    if (payInfo != null && payInfo.agreements != null && payInfo.agreements.size() == 1) {
                        ((CheckoutCounterView) getActivity()).updateProgress(-1, 7, true);
                    } else {
                        ((CheckoutCounterView) getActivity()).updateProgress(-1, 6, true);
                    }
                }
            });
        }

        // 帮助按钮
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) return;
                if (!(getActivity() instanceof CheckoutCounterView)) return;
                ((CheckoutCounterView) getActivity()).updateProgress(-1, 8, true); // 帮助页面
                // The help button opens progress step 8 and is tracked with its button name.
                forwardButtonClick(VerificationCodeFragment.this, "帮助'问号'");
            }
        });
    }

    /**
     * forwardButtonClick - 按钮点击转发
     */
    public static void forwardButtonClick(VerificationCodeFragment fragment, String buttonName) {
        fragment.trackButtonClick(buttonName);
    }

    // ============ 网络请求 ============

    /**
     * requestCardCheck - 请求 card_check
     *
     * 调用 cardcheck API 发送短信验证码到用户手机
     */
    public final void requestCardCheck() {
        // Requires cashdesk info and reads its statusInfo.merchantId. card_item is added only for
        // quickpay and req_type "2" only for balance; null parts are left out of the body, and a
        // JSONException leaves the body null.
        if (CashierSdk.cashdeskInfo == null) return;
        String payUrl = ((CheckoutCounterView) getActivity()).getPayUrl();
        BankCardInfo payInfo = ((CheckoutCounterView) getActivity()).getPayInfo();
        String merchantId = CashierSdk.cashdeskInfo.statusInfo.merchantId;

        CardHolderInfo cardHolder = null;
        if ("quickpay".equals(payUrl)) {
            cardHolder = new CardHolderInfo();
            cardHolder.cardNo = payInfo.cardNo;
        }
        String reqType = null;
        if ("balance".equals(payUrl)) {
            reqType = "2";
        }

        String method = "cashdesk.sdk.card.cardcheck";
        ProcessInfo2 processInfo = CashierSdk.cashdeskInfo.processInfo;
        RiskInfo riskInfo = CashierUtils.getRiskInfo(getActivity(), false);
        String url = CashierUtils.getServerUrl(false);

        // Success and error both go to handleCardCheckResponse, which tells them apart by the
        // error_code key.
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                handleCardCheckResponse(VerificationCodeFragment.this, response);
            }

            @Override
            public void onError(JSONObject response) {
                handleCardCheckResponse(VerificationCodeFragment.this, response);
            }
        };

        JSONObject jsonBody = new JSONObject();
        String bodyStr = null;
        try {
            jsonBody.put("method", method);
            if (merchantId != null) {
                jsonBody.put("merchant_id", merchantId);
            }
            if (cardHolder != null) {
                jsonBody.put("card_item", cardHolder.toJson());
            }
            if (processInfo != null) {
                jsonBody.put("process_info", processInfo.toJson());
            }
            if (riskInfo != null) {
                jsonBody.put("risk_info", riskInfo.toJson());
            }
            if (reqType != null) {
                jsonBody.put("req_type", reqType);
            }
            bodyStr = jsonBody.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cardCheckRequest = HttpClient.post(url,
                CashierUtils.buildRequestParams("tp.cashdesk.card_check", bodyStr, null),
                CashierUtils.buildHeaders(url, "tp.cashdesk.card_check"),
                callback);
        // requesting is set after posting and cleared by handleCardCheckResponse. Meanwhile it
        // blocks the resend button.
        requesting = true;
    }

    /**
     * handleCardBindResponse - 带按钮信息的响应处理
     *
     *   - 成功: 解析页面数据(pageInfo)后在主线程处理
     *   - 失败: 在主线程展示错误
     */
    public static void handleCardBindResponse(VerificationCodeFragment fragment, JSONObject response) {
        // Four outcomes, keyed on the JSON: error_code leads to the network-error runnable; a
        // response that is not an object leads to the data-empty runnable; a response object fills
        // pageInfo and then PayActionRunnable runs; neither key leads to the empty-state runnable.
        // runOnUiThread runs at once on the main thread and posts from other threads.
        if (fragment.getActivity() == null) return;

        if (response.has("error_code")) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(
                        new OrderNetworkErrorRunnable(fragment));
            }
        } else if (response.has("response")) {
            JSONObject data = response.optJSONObject("response");
            if (data == null) {
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(
                            new OrderDataEmptyRunnable(fragment));
                }
            } else {
                // code and msg go to name and value. button_info fields are copied only when that
                // object is present, with the opt* defaults for any missing keys.
                RequestWrapper wrapper = new RequestWrapper();
                wrapper.name = data.optString("code");
                wrapper.value = data.optString("msg");
                JSONObject btnInfo = data.optJSONObject("button_info");
                if (btnInfo != null) {
                    wrapper.extraInfo.pageDesc = btnInfo.optString("page_desc");
                    wrapper.extraInfo.buttonDesc = btnInfo.optString("button_desc");
                    wrapper.extraInfo.buttonType = btnInfo.optString("button_type");
                    wrapper.extraInfo.action = btnInfo.optInt("action");
                    wrapper.extraInfo.leftButtonDesc = btnInfo.optString("left_button_desc");
                    wrapper.extraInfo.leftButtonAction = btnInfo.optInt("left_button_action");
                    wrapper.extraInfo.rightButtonDesc = btnInfo.optString("right_button_desc");
                    wrapper.extraInfo.rightButtonAction = btnInfo.optInt("right_button_action");
                    wrapper.extraInfo.buttonStatus = btnInfo.optString("button_status");
                    wrapper.extraInfo.findPwdUrl = btnInfo.optString("find_pwd_url");
                }
                fragment.pageInfo = wrapper;
                fragment.getActivity().runOnUiThread(
                        new PayActionRunnable(fragment));
            }
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(
                    new OrderEmptyStateRunnable(fragment));
        }
        // requesting is cleared after every branch, once the activity check at the top has passed.
        fragment.requesting = false;
    }

    /**
     * handleCardCheckResponse - card_check 响应处理
     *
     *   - 成功: 解析结果(queryResult)后在主线程处理
     *   - 失败: Toast 网络错误
     */
    public static void handleCardCheckResponse(VerificationCodeFragment fragment, JSONObject response) {
        if (fragment.getActivity() == null) return;

        // A network error only shows a toast. A response object is parsed into queryResult before
        // HandleSmsSendResultRunnable is posted. A non-object response, or a reply with neither
        // key, only clears requesting.
        if (response.has("error_code")) {
            if (fragment.getActivity() != null) {
                ViewUtils.showToast(fragment.getActivity(),
                        fragment.getActivity().getResources().getString(R.string.tt_cj_pay_network_error), 0);
            }
        } else if (response.has("response")) {
            JSONObject data = response.optJSONObject("response");
            if (data != null) {
                fragment.queryResult = CashierUtils.parseAgreementInfo(data);
                fragment.getActivity().runOnUiThread(new HandleSmsSendResultRunnable(fragment));
            }
        }
        fragment.requesting = false;
    }

    /**
     * handleTradeResponse - trade_confirm 响应处理
     *
     * @param payUrl 支付方式url
     */
    public static void handleTradeResponse(VerificationCodeFragment fragment, JSONObject response, String payUrl) {
        if (fragment.getActivity() == null) return;

        // error_code: the confirm time is reported with "0", the network-error runnable is posted
        // and a failed confirm is tracked with a null code. Missing data or no response key: a
        // failed SMS-result event and an empty-data runnable are added, tracked with an empty
        // code. Data present: it is parsed into checkResult, tracked as success with its order id,
        // then HandleVerifyResponseRunnable runs with payUrl.
        if (response.has("error_code")) {
            if (fragment.getActivity() != null) {
                fragment.trackConfirmTime("0");
                fragment.getActivity().runOnUiThread(
                        new ShowNetworkErrorRunnable(fragment));
            }
            fragment.trackTradeConfirm(false, null, response.optString("log_id"));
        } else if (response.has("response")) {
            JSONObject data = response.optJSONObject("response");
            if (data == null) {
                if (fragment.getActivity() != null) {
                    fragment.trackSmsResult(false);
                    fragment.trackConfirmTime("0");
                    fragment.getActivity().runOnUiThread(
                            new ShowVerifyDataEmptyRunnable(fragment));
                }
                fragment.trackTradeConfirm(false, "", response.optString("log_id"));
            } else {
                fragment.checkResult = CashierUtils.parsePayContext(data);
                fragment.trackTradeConfirm(true, fragment.checkResult.orderId, response.optString("log_id"));
                fragment.getActivity().runOnUiThread(
                        new HandleVerifyResponseRunnable(fragment, payUrl));
            }
        } else {
            if (fragment.getActivity() != null) {
                fragment.trackSmsResult(false);
                fragment.trackConfirmTime("0");
                fragment.getActivity().runOnUiThread(
                        new ShowOrderDataEmptyRunnable(fragment));
            }
            fragment.trackTradeConfirm(false, "", response.optString("log_id"));
        }
        fragment.requesting = false;
    }

    // ============ 内部类 ============

    /**
     * CountdownHandler - 倒计时Handler
     */
    public static class CountdownHandler extends Handler {
        /**
         * The weak reference means queued tick messages do not keep a destroyed fragment
         * reachable. Messages that arrive after the fragment is collected are dropped.
         */
        public WeakReference<BaseFragment> fragmentRef;

        public CountdownHandler(BaseFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment fragment = fragmentRef.get();
            if (fragment == null || !(fragment instanceof VerificationCodeFragment)) return;

            // what 0 is a tick carrying the seconds in arg1. what 17 finishes the countdown:
            // counting is turned off, the resume state is zeroed and the button is enabled. Other
            // codes are ignored.
            switch (msg.what) {
                case 0: {
                    // 正常倒计时
                    forwardResendState((VerificationCodeFragment) fragment, false, msg.arg1);
                    break;
                }
                case 17: {
                    // 倒计时结束
                    VerificationCodeFragment vcf = (VerificationCodeFragment) fragment;
                    vcf.counting.set(false);
                    vcf.stopTime = 0L;
                    vcf.countdown = 0L;
                    vcf.updateResendButton(true, 0);
                    break;
                }
            }
        }
    }

    /**
     * PayResultHandler - 微信/支付宝支付结果Handler
     */
    public class PayResultHandler extends Handler {
        /**
         * As an inner class it also refers to its enclosing fragment; handleMessage reads the
         * weakly held one. Any message, whatever its what value, finishes the pay flow with
         * animation and launchPayApp.
         */
        public WeakReference<BaseFragment> fragmentRef;

        public PayResultHandler(BaseFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null && fragment instanceof VerificationCodeFragment) {
                ((VerificationCodeFragment) fragment).finishPayFlow(true, true);
            }
        }
    }

}
