/*
 * Runs the password step of a checkout: it shows a six-digit keypad, sends the encrypted password
 * to the trade-confirm endpoint, and hands the reply to result tasks that run on the UI thread.
 * Keypad taps fill passwordInput and the password fields. When input completes, a(String) waits 30
 * ms and then calls confirmPayment, which switches the page into loading mode. Both network
 * callbacks go to handleTradeResult, which branches on the JSON keys, updates the counters and
 * clears the loading flag. The fragment also listens on the shared EventBus: a resume event
 * re-sends the last password, and a stop event closes the cashier. payWithParams launches WeChat
 * or Alipay payments, and WeakHandler2 resets the page afterwards.
 */
package app.cashier.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.view.TTCJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.contract.CheckoutCounterView;
import app.pay.channel.PayManager;
import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.ui.verify.CenteredDialog;
import app.event.ResumeEvent;
import app.event.StopEvent;
import app.eventbus.Event;
import app.eventbus.EventBus;
import app.eventbus.Subscriber;
import app.gif.view.GifImageView;
import app.pay.request.BankCardInfo;
import app.pay.request.DialogParams;
import app.pay.request.PayContext;
import app.pay.request.PayExtraParam;
import app.pay.request.ProcessInfo;
import app.pay.request.TradeRequest;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import cashier.flow.CashierUtils;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;
import app.pay.common.util.StringUtils;

/**
 * Most fields are public so that the static helpers below, and the runnables they start, can read
 * and change the fragment's state directly. The host activity is always cast to
 * CheckoutCounterView, so it must implement that interface.
 */
public class PasswordFragment extends BaseFragment implements Subscriber,
        TTCJPayPwdEditText.b {

    public RelativeLayout passwordRootView;
    public ImageView backView;
    public TextView titleView;
    public TextView forgetPasswordView;
    public TTCJPayAutoAlignmentTextView errorTipView;
    public TTCJPayPwdEditText passwordInput;
    public TTCJPayKeyboardView keyboardView;
    public FrameLayout loadingOuterLayout;
    public LinearLayout loadingLayout;
    public FrameLayout gifLoadingLayout;
    /**
     * Becomes true once the confirm request is posted, and false at the end of handleTradeResult.
     * isLoading reports it, and the activity can overwrite it through setLoading.
     */
    public volatile boolean loading = false;
    /**
     * Starts at 1 and counts how many times the check has been shown. Each failed confirm raises
     * it first. So after the first failure the impression is reported with 2, and the result is
     * reported with 1.
     */
    public int errorCount = 1;
    /**
     * Counts completed six-digit entries, both typed ones and the automatic re-submits in
     * resetState. It is sent as imp_cnt with each input event.
     */
    public int inputCount = 0;
    /**
     * The in-flight confirm request. onDestroyView cancels it so that no reply arrives after the
     * views are gone.
     */
    public Cancelable pendingRequest;
    /**
     * Set just before the confirm POST. trackTradeConfirm uses it to measure loading_time.
     */
    public long requestStartTime;
    /**
     * A value of -1 means no confirm is being timed. It is set after the POST and put back to -1
     * by trackConfirmTime.
     */
    public long confirmStartTime = -1;
    /**
     * When true, the back icon becomes a close icon, and the first display in initData is animated
     * instead of immediate.
     */
    public boolean showClose = false;
    /**
     * Copied from isOpenedFromWeb. It forces the close icon but does not change how the page is
     * animated.
     */
    public boolean closeMode = false;
    /**
     * A StopEvent only closes the cashier while this is true.
     */
    public boolean awaitingResult = false;
    /**
     * The pay context parsed from a successful confirm reply. The result task reads it afterwards.
     */
    public PayContext payResponse;
    /**
     * The digits typed so far. clearPassword empties it, and resetState re-submits it when it
     * holds exactly six characters.
     */
    public String password;
    /**
     * Tracks password on every key press, but clearPassword never resets it. A ResumeEvent
     * therefore re-sends the last entry even after the field was cleared.
     */
    public String lastPassword;
    public CenteredDialog dialog;
    public LinearLayout agreementLayout;
    public ImageView checkbox;
    public FrameLayout checkboxLayout;
    public TextView checkboxNotice;
    public TextView checkboxBg;
    public TextView checkboxTip;
    /**
     * Created only for the "wx" and "alipay" pay URLs, so it stays null for other methods. Every
     * use must check it first.
     */
    public WeakHandler2 handler;

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_payment_password_layout;
    }

    @Override
    public void initViews(View view) {
        passwordRootView = view.findViewById(R.id.tt_cj_pay_password_root_view);
        // The root stays hidden until onLoadStateChanged makes it visible, either at once or
        // through the root animation.
        passwordRootView.setVisibility(View.GONE);
        backView = view.findViewById(R.id.tt_cj_pay_back_view);

        // The SDK-wide silent-switch flag only counts when the page was not opened from the web.
        // For example, flag true and opened from web gives false, and flag true and not from web
        // stays true.
        boolean switchSilently = CashierSdk.getInstance().isSwitchSilently;

        if (getActivity() != null) {
            if (switchSilently && !((CheckoutCounterView) getActivity()).isOpenedFromWeb()) {
                switchSilently = true;
            } else {
                switchSilently = false;
            }
            closeMode = ((CheckoutCounterView) getActivity()).isOpenedFromWeb();
            ((CheckoutCounterView) getActivity()).setBackEnabled(false);
        }

        // The close icon is used when switching silently or when confirmInfo.status is 1.
        // showClose also picks the animated entry in initData.
        showClose = switchSilently || shouldShowClose();

        if (showClose || closeMode) {
            backView.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_close);
        } else {
            backView.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_arrow);
        }

        titleView = view.findViewById(R.id.tt_cj_pay_middle_title);
        titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_input_pwd));
        forgetPasswordView = view.findViewById(R.id.tt_cj_pay_forget_password_view);

        errorTipView = view.findViewById(R.id.tt_cj_pay_password_input_error_tip);
        // Caps the error tip at the screen width minus 30 dp, at most two lines, with an ellipsis
        // at the end.
        float maxWidth = ViewUtils.screenWidth(getActivity()) - ViewUtils.dpToPx(getActivity(), 30.0F);
        errorTipView.setMaxWidth((int) maxWidth);
        errorTipView.setEllipsize(TextUtils.TruncateAt.END);
        errorTipView.setMaxLines(2);
        errorTipView.setVisibility(View.GONE);

        // Status 4 or 5 from confirmInfo paints the tip text in the error color and gives the
        // title a fake-bold face.
        boolean lockedOrZeroCount = (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo != null && CashierSdk.cashdeskInfo.confirmInfo.status == 4) || this.isPasswordLocked();
        String errorColor = "#fe2c55";

        if (lockedOrZeroCount) {
            errorTipView.setTextColor(Color.parseColor(errorColor));
            titleView.getPaint().setFakeBoldText(true);
        }

        String inputHintColor = "#f85959";
        // Status 3 or 5 swaps the local input color from the default to the error color. A
        // non-empty theme color from the server still overrides either one.
        boolean hasRemainingCount = (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo != null && CashierSdk.cashdeskInfo.confirmInfo.status == 3) || this.isPasswordLocked();

        if (hasRemainingCount) {
            inputHintColor = errorColor;
        }

        // Color of the password input; the server-provided color wins over the local default
        TTCJPayPwdEditText.J = (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo != null && !TextUtils.isEmpty(CashierSdk.cashdeskInfo.confirmInfo.theme.color)) ? CashierSdk.cashdeskInfo.confirmInfo.theme.color : inputHintColor;
        passwordInput = view.findViewById(R.id.tt_cj_pay_pwd_view);
        keyboardView = view.findViewById(R.id.tt_cj_pay_keyboard_view);

        loadingOuterLayout = view.findViewById(R.id.tt_cj_pay_loading_outer_layout);
        loadingLayout = view.findViewById(R.id.tt_cj_pay_loading_layout);
        gifLoadingLayout = view.findViewById(R.id.tt_cj_pay_gif_loading_layout);
        loadingOuterLayout.setVisibility(View.GONE);
        view.findViewById(R.id.tt_cj_pay_loading_tip).setVisibility(View.GONE);

        // A positive lastState is used as an image resource for a 58 dp GifImageView in place of
        // the standard loading layout. Zero or a negative value keeps the plain loading layout.
        if (CashierSdk.getInstance().lastState > 0) {
            loadingLayout.setVisibility(View.GONE);
            GifImageView iv = new GifImageView(getActivity());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewUtils.dpToPx(getActivity(), 58F),
                    ViewUtils.dpToPx(getActivity(), 58F));
            iv.setImageResource(CashierSdk.getInstance().lastState);
            iv.setLayoutParams(lp);
            gifLoadingLayout.addView(iv);
            gifLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            gifLoadingLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        // The handler exists only for third-party pay URLs, whose results come back through
        // messages rather than through the confirm reply.
        if ("wx".equals(((CheckoutCounterView) getActivity()).getPayUrl()) || "alipay".equals(((CheckoutCounterView) getActivity()).getPayUrl())) {
            handler = new WeakHandler2(this);
        }
        // This must run after forgetPasswordView is bound, because both branches change that
        // view's layout margins.
        initAgreement(view);
    }

    /**
     * Either shows the agreement checkbox row or centres the forget-password link. Both paths
     * register the fragment on the EventBus, and onDestroyView unregisters it.
     */
    private void initAgreement(View view) {
        // The agreement row needs four things: silent switching, confirmInfo.status 0, pay info
        // present, and at least one agreement. If any is missing, the code falls through to the
        // centred layout.
        if (CashierSdk.getInstance().isSwitchSilently && getActivity() != null) {
            if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo != null && CashierSdk.cashdeskInfo.confirmInfo.status == 0) {
                BankCardInfo info = ((CheckoutCounterView) getActivity()).getPayInfo();
                if (info != null && info.agreements != null && info.agreements.size() > 0) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) forgetPasswordView.getLayoutParams();
                    int margin = ViewUtils.dpToPx(getActivity(), 20F);
                    lp.setMargins(0, 0, margin, 0);
                    agreementLayout = view.findViewById(R.id.tt_cj_pay_agreement);
                    agreementLayout.setVisibility(View.VISIBLE);
                    checkboxLayout = view.findViewById(R.id.tt_cj_pay_pay_checkbox_layout);
                    checkbox = view.findViewById(R.id.tt_cj_pay_checkbox);
                    checkboxBg = view.findViewById(R.id.tt_cj_pay_checkbox_bg);
                    checkboxTip = view.findViewById(R.id.tt_cj_pay_checkbox_tip);
                    // Tag 0 means the box is unchecked and tag 1 means checked. Input completion,
                    // the checkbox toggle and resetState all read or write these tags.
                    checkbox.setTag(0);
                    checkboxNotice = view.findViewById(R.id.tt_cj_pay_checkbox_notice);
                    checkboxNotice.setSingleLine();
                    checkboxNotice.setEllipsize(TextUtils.TruncateAt.END);
                    // The notice is a single ellipsized line, limited to the screen width minus
                    // 167 dp so it fits beside the checkbox.
                    int checkboxWidth = ViewUtils.screenWidth(getActivity()) - ViewUtils.dpToPx(getActivity(), 167F);
                    checkboxNotice.setMaxWidth(checkboxWidth);

                    // A title is set only when there is exactly one agreement. With several
                    // agreements the notice keeps its layout text.
                    if (info.agreements.size() == 1 && !TextUtils.isEmpty(info.agreements.get(0).title)) {
                        checkboxNotice.setText(info.agreements.get(0).title);
                    }
                    EventBus.INSTANCE.register(this);
                    // Returning early keeps the 20 dp right margin set above, so the centring
                    // below does not run.
                    return;
                }
            }
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) forgetPasswordView.getLayoutParams();
        // The right margin is half of the screen width minus the text width. For example, a 1080
        // px screen and 200 px of text give (1080 - 200) / 2 = 440 px.
        int measureWidth = (int) (ViewUtils.screenWidth(getActivity()) - forgetPasswordView.getPaint().
                measureText(getActivity().getResources().getString(R.string.tt_cj_pay_forget_password))) / 2;
        lp.setMargins(0, 0, measureWidth, 0);
        EventBus.INSTANCE.register(this);
    }

    @Override
    public void onLoadStateChanged(final boolean hideAndShow, final boolean visible) {
        if (this.getActivity() != null) {
            // Animated changes are posted to the root view's queue, so they run after the current
            // UI work instead of inside this call.
            if (hideAndShow) {
                passwordRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.animateRoot(
                                passwordRootView,
                                visible,
                                getActivity(),
                                new NoOpListener()
                        );
                    }
                });
            } else if (visible) {
                // An immediate show starts the activity's loading animation with mode 2, then
                // reveals the root without animating it.
                ViewUtils.showLoadingAnim(2, getActivity());
                passwordRootView.setVisibility(View.VISIBLE);
            } else {
                passwordRootView.setVisibility(View.GONE);
            }
        }

        // An impression is logged on every show, even when there is no activity, and it uses the
        // current errorCount.
        if (visible) {
            trackCheckImpression(errorCount);
        }
    }

    @Override
    public void a(final String text) {
        // An unchecked agreement box opens the agreement instead of paying
        if (checkbox != null && (int) checkbox.getTag() == 0) {
            if (checkboxNotice != null) {
                checkboxNotice.performClick();
            }
            return;
        }
        // The submit is delayed by 30 ms. The activity is checked again when the delay ends, so a
        // page that finishes in between sends nothing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    confirmPayment(text, ((CheckoutCounterView) getActivity()).getPayUrl());
                }
            }
        }, 30L);
        // The count goes up as soon as input completes, even if the delayed submit is later
        // skipped.
        inputCount++;
        trackInputCount(inputCount);
    }

    /**
     * Builds and posts the trade-confirm request, then switches the page into loading mode. It
     * does nothing when cashdeskInfo or the activity is missing.
     */
    public void confirmPayment(final String password, final String payMethod) {
        if (CashierSdk.cashdeskInfo != null && this.getActivity() != null) {
            TradeRequest request = CashierUtils.buildTradeRequest(getActivity(), CashierSdk.cashdeskInfo,
                    ((CheckoutCounterView) getActivity()).getPayInfo());

            // A request that cannot be built ends the call without any message, and the loading
            // state stays as it was.
            if (request == null) {
                return;
            }
            String encrypted = CashierUtils.encryptPassword(password);

            // An empty encryption result clears the entry and shows a network-exception toast, and
            // no request is sent.
            if (TextUtils.isEmpty(encrypted)) {
                clearPassword();
                Context ctx = context;
                if (ctx != null) {
                    ViewUtils.showToast(ctx,
                            ctx.getResources().getString(R.string.tt_cj_pay_network_exception), 0);
                }
            } else {
                // Password type "2" and the process info with the field "pwd" travel with the
                // encrypted password in the request JSON.
                request.password = encrypted;
                request.passwordType = "2";
                request.processInfo = new ProcessInfo();
                ProcessInfo processInfo = request.processInfo;
                processInfo.version = 1;
                processInfo.type1 = 2;
                processInfo.type2 = 1;
                processInfo.fields.add("pwd");

                String url = CashierUtils.getServerUrl(true,
                        "/cd-trade-confirm");

                // Success and error callbacks both go to handleTradeResult, which decides the
                // outcome from the keys in the JSON rather than from which callback fired.
                JsonCallback callback = new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        handleTradeResult(PasswordFragment.this,
                                jsonObject, password, payMethod);
                    }

                    @Override
                    public void onError(JSONObject jsonObject) {
                        handleTradeResult(PasswordFragment.this,
                                jsonObject, password, payMethod);
                    }
                };

                requestStartTime = System.currentTimeMillis();
                String method = "tp.cashdesk.trade_confirm";
                String json = request.toJson().toString();
                // The method name and the request JSON are turned into signed form parameters, and
                // the headers are built from the URL and method.
                Map<String, String> signature = CashierUtils.buildRequestParams(method, json, null);
                Map<String, String> headers = CashierUtils.buildHeaders(url, method);
                pendingRequest = HttpClient.post(
                        url,
                        signature,
                        headers,
                        callback);

                // Timing for trackConfirmTime starts only after the POST has been handed off.
                // requestStartTime was taken before it.
                confirmStartTime = System.currentTimeMillis();
                this.loading = true;

                // The back button is hidden while the request runs, so the user cannot leave in
                // the middle of it. showPasswordError with switchToInput shows it again.
                if (backView != null) {
                    backView.setVisibility(View.GONE);
                }
                if (loadingOuterLayout != null) {
                    loadingOuterLayout.setVisibility(View.VISIBLE);
                }

                // During loading the title shows the SDK's merchantCode when it is non-empty, and
                // the generic payment string otherwise.
                if (!TextUtils.isEmpty(CashierSdk.getInstance().merchantCode)) {
                    titleView.setText(CashierSdk.getInstance().merchantCode);
                } else if (getActivity() != null) {
                    titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_payment));
                }
            }
        }
    }

    /**
     * The state is locked only when confirmInfo.status is 5. Missing cashdesk data counts as not
     * locked.
     */
    public final boolean isPasswordLocked() {
        if (CashierSdk.cashdeskInfo == null || CashierSdk.cashdeskInfo.confirmInfo == null) {
            return false;
        } else {
            return CashierSdk.cashdeskInfo.confirmInfo.status == 5;
        }
    }

    /**
     * switchToInput undoes the loading UI from confirmPayment. The entry is always cleared, and
     * that also hides any old tip.
     */
    public final void showPasswordError(boolean switchToInput, String message, boolean showAsToast) {
        if (switchToInput) {
            if (loadingOuterLayout != null) {
                loadingOuterLayout.setVisibility(View.GONE);
            }
            if (backView != null) {
                backView.setVisibility(View.VISIBLE);
            }

            if (titleView != null && getActivity() != null) {
                titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_input_pwd));
            }
        }

        clearPassword();

        // An empty message leaves the tip hidden. Otherwise showAsToast chooses between a toast
        // and the inline tip.
        if (!TextUtils.isEmpty(message)) {
            if (showAsToast) {
                if (getActivity() != null) {
                    ViewUtils.showToast(getActivity(), message, 0);
                }
            } else if (errorTipView != null) {
                errorTipView.setText(message);
                errorTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onEvent(Event event) {
        // On a resume event the last password is sent again with the current pay URL, provided the
        // activity is still alive.
        if (event instanceof ResumeEvent) {
            if (this.getActivity() != null && !this.getActivity().isFinishing()) {
                confirmPayment(lastPassword, ((CheckoutCounterView) this.getActivity())
                        .getPayUrl());
            }
        } else if (event instanceof StopEvent && awaitingResult) {
            // On a stop event, only while awaitingResult is true, the page returns to input mode,
            // the SDK reports result code 115, and the cashier is closed.
            showPasswordError(true, "", false);
            CashierSdk cashier = CashierSdk.getInstance();
            cashier.setResultCode(115);
            cashier.callbackResult();
            CashierUtils.closeCashier(this.getActivity());
        }
    }

    /**
     * Sends the trade-confirm analytics event with its success flag, code and log id, then a
     * monitor record in which is_success is "0" on success and "1" on failure.
     */
    public final void trackTradeConfirm(boolean success, String orderId, String logId) {
        Map<String, String> params = CashierUtils.buildCommonParams(
                this.getActivity(),
                null
        );
        params.put("is_success", String.valueOf(success));
        params.put("loading_time", String.valueOf(System.currentTimeMillis() - requestStartTime));
        params.put("code", orderId);
        params.put("log_id", logId);
        CashierSdk.getInstance().onEvent("wallet_cashier_trade_confirm", params);

        // The elapsed time is measured again here, so the monitor time can be a few milliseconds
        // later than the event's loading_time. Any JSON failure in the monitor part is ignored.
        long loadingTime = System.currentTimeMillis() - requestStartTime;
        try {
            JSONObject monitorParams = new JSONObject();
            monitorParams.put("type", 0);
            monitorParams.put("is_success", success ? "0" : "1");
            monitorParams.put("time", loadingTime);
            CashierSdk.getInstance().onMonitor("wallet_rd_trade_confirm_time", 0, monitorParams);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the forget-password link back on. Tapping the link disabled it while the forget
        // flow was open.
        this.setForgetEnabled(true);
    }

    @Override
    public void initData() {
        // The state is reset before the first show, and showClose decides between the animated and
        // the immediate entry.
        resetState();
        onLoadStateChanged(this.showClose, true);
    }

    /**
     * Returns true only when confirmInfo exists and its status is 1.
     */
    public final boolean shouldShowClose() {
        return CashierSdk.cashdeskInfo != null &&
                CashierSdk.cashdeskInfo.confirmInfo != null &&
                CashierSdk.cashdeskInfo.confirmInfo.status == 1;
    }

    public final void setForgetEnabled(boolean enabled) {
        if (forgetPasswordView == null) {
            return;
        }
        forgetPasswordView.setEnabled(enabled);

        // The disabled state keeps the link visible by using the 0.3-alpha blue instead of hiding
        // it.
        if (enabled) {
            StringUtils.setTextColorRes(context, R.color.tt_cj_pay_color_blue, forgetPasswordView);
        } else {
            StringUtils.setTextColorRes(context, R.color.tt_cj_pay_color_blue_trans_0_3, forgetPasswordView);
        }
    }

    /**
     * Only these two event types are delivered to onEvent.
     */
    @Override
    public Class<? extends Event>[] subscribedEvents() {
        return new Class[]{
                ResumeEvent.class, StopEvent.class};
    }

    @Override
    public void onDestroyView() {
        // Teardown clears pending handler messages, cancels the in-flight request, dismisses the
        // dialog and unregisters from the bus, all before the views are released.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        EventBus.INSTANCE.unregister(this);
        super.onDestroyView();
    }

    /**
     * Hides and empties the tip, then empties password and the input view. lastPassword is left
     * unchanged.
     */
    public void clearPassword() {
        if (errorTipView != null) {
            errorTipView.setText("");
            errorTipView.setVisibility(View.GONE);
        }
        password = "";

        if (passwordInput != null) {
            passwordInput.setText(password);
            passwordInput.postInvalidate();
        }
    }

    /**
     * Restores the input title. With installments enabled it unchecks the agreement and clears the
     * entry. With a bound card it checks the agreement and re-submits a complete six-digit entry.
     */
    public final void resetState() {
        if (titleView != null && getActivity() != null) {
            titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_input_pwd));
        }

        if (getActivity() != null && getActivity() instanceof CheckoutCounterView) {

            boolean isCardBound = ((CheckoutCounterView) getActivity()).isCardBound();
            // Both conditions can hold at once. The installment branch clears password first, so
            // the length check below fails and nothing is sent automatically.
            if (((CheckoutCounterView) getActivity()).isInstallmentEnabled()) {
                ((CheckoutCounterView) getActivity()).setVerifying(false);
                clearPassword();
                checkbox.setTag(0);
                checkboxBg.setVisibility(View.GONE);
                checkbox.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_normal);
            }

            if (isCardBound) {
                ((CheckoutCounterView) getActivity()).setCancelable(false);
                checkbox.setTag(1);
                checkboxBg.setVisibility(View.VISIBLE);
                checkbox.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_pressed);

                // Only a full six-character entry is sent, and the input count goes up as if it
                // had been typed.
                if (!TextUtils.isEmpty(password) && password.length() == 6) {
                    confirmPayment(password, ((CheckoutCounterView) getActivity()).getPayUrl());
                    inputCount += 1;
                    trackInputCount(inputCount);
                }

            }
        }
    }

    /**
     * Returns the value before the increment. For example, a count of 2 returns 2 and leaves 3.
     */
    public static int getAndIncrementErrorCount(PasswordFragment fragment) {
        return fragment.errorCount++;
    }

    @Override
    public void onHiddenChanged(boolean hide) {
        super.onHiddenChanged(hide);
        // Hiding does nothing. When the fragment is shown again, its state is reset and it appears
        // without the animation.
        if (hide) {
            return;
        }
        resetState();
        onLoadStateChanged(false, true);
    }

    @Override
    public void bindListeners(View view) {

        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PasswordFragment.this.getActivity() == null) {
                    return;
                }
                // The forget flow starts only when amountInfo has a non-empty forgetUrl. The link
                // is then disabled until onResume turns it back on.
                if (CashierSdk.cashdeskInfo != null && !TextUtils.isEmpty(CashierSdk.cashdeskInfo.amountInfo.forgetUrl)) {
                    ((CheckoutCounterView) PasswordFragment.this.getActivity()).onForgetPassword();
                    accessSetForgetEnabled(PasswordFragment.this, false);
                    trackCheckClick(PasswordFragment.this, "忘记密码");
                }
            }
        });
        passwordInput.setOnTextInputListener(this);
        keyboardView.setOnKeyListener(new TTCJPayKeyboardView.OnKeyListener() {
            @Override
            public void onDelete() {
                String current = PasswordFragment.this.passwordInput
                        .getText().toString();
                // Deleting from an empty field changes nothing, but the click is still tracked.
                if (current.length() > 0) {
                    PasswordFragment.this.passwordInput.setText(current.substring(0, current.length() - 1));
                    password = current.substring(0, current.length() - 1);
                    lastPassword = password;
                }
                trackCheckClick(PasswordFragment.this, "取消密码");
            }

            @Override
            public void onInput(String text) {
                // The keypad text is appended to the view first, and then password and
                // lastPassword are copied from the view's full text.
                PasswordFragment.this.passwordInput.append(text);
                password = PasswordFragment.this.passwordInput.getText().toString();
                lastPassword = password;
                trackCheckClick(PasswordFragment.this, "输入密码");
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PasswordFragment.this.getActivity() != null) {
                    PasswordFragment.this.getActivity().onBackPressed();
                }
            }
        });

        if (checkboxLayout != null) {
            checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the tag between 1 and 0, and the background and image follow it.
                    // a(String) reads this tag before paying.
                    if ((int) checkbox.getTag() == 1) {
                        checkbox.setTag(0);
                        checkboxBg.setVisibility(View.GONE);
                        checkbox.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_normal);
                    } else {
                        checkbox.setTag(1);
                        checkboxBg.setVisibility(View.VISIBLE);
                        checkbox.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_pressed);
                    }
                }
            });
        }
        if (checkboxTip != null) {
            checkboxTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the tip acts like tapping the checkbox.
                    if (checkboxLayout != null) {
                        checkboxLayout.performClick();
                    }
                }
            });
        }

        if (checkboxNotice != null) {
            checkboxNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null && getActivity() instanceof CheckoutCounterView) {
                        BankCardInfo bankCardInfo = ((CheckoutCounterView) getActivity()).getPayInfo();
                        // With exactly one agreement the activity gets progress step 7. With none,
                        // several or no pay info it gets step 6.
                        if (bankCardInfo == null || bankCardInfo.agreements == null || bankCardInfo.agreements.size() != 1) {
                            ((CheckoutCounterView) getActivity()).updateProgress(-1, 6, true);
                            return;
                        }
                        ((CheckoutCounterView) getActivity()).updateProgress(-1, 7, true);
                    }
                }
            });
        }
    }

    /**
     * WeChat drives the activity's loading flag and Alipay drives its back button. Other pay URLs
     * are left alone.
     */
    public final void notifyPayWay(boolean isLoading) {
        if (getActivity() != null && getActivity() instanceof CheckoutCounterView) {
            if ("wx".equals(((CheckoutCounterView) getActivity()).getPayUrl())) {
                ((CheckoutCounterView) getActivity()).setLoading(isLoading);
            } else if ("alipay".equals(((CheckoutCounterView) getActivity()).getPayUrl())) {
                ((CheckoutCounterView) getActivity()).setShowBack(isLoading);
            }
        }
    }

    /**
     * Each tracking helper builds its map from the activity and drops the event without any sign
     * when the SDK observer is null.
     */
    public final void trackCheckImpression(int count) {
        Map<String, String> params = CashierUtils.buildTrackMap(getActivity());
        params.put("check_type", "密码验证");
        params.put("from", "密码验证");
        params.put("imp_cnt", String.valueOf(count));
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_cashier_check_imp", params);
        }
    }

    public final void trackCheckResult(String result, int count) {
        Map<String, String> params = CashierUtils.buildTrackMap(getActivity());
        params.put("check_type", "密码验证");
        params.put("result", result);
        params.put("imp_cnt", String.valueOf(count));
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_cashier_check_result", params);
        }
    }

    public static void accessSetForgetEnabled(PasswordFragment fragment, boolean enabled) {
        fragment.setForgetEnabled(enabled);
    }

    public static void trackCheckClick(PasswordFragment fragment, String icon) {
        Map<String, String> params = CashierUtils.buildTrackMap(fragment.getActivity());
        params.put("check_type", "密码验证");
        params.put("icon_name", icon);
        params.put("from", "密码验证");
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_cashier_check_page_click", params);
        }
    }

    public final void trackInputCount(int count) {
        Map<String, String> params = CashierUtils.buildTrackMap(getActivity());
        params.put("check_type", "密码验证");
        params.put("from", "密码验证");
        params.put("imp_cnt", String.valueOf(count));
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_cashier_check_page_input", params);
        }
    }

    /**
     * Reports the time from confirmStartTime to now with the given status, then resets the start
     * to -1.
     */
    public final void trackConfirmTime(String status) {
        CashierUtils.reportDuration(
                this.getActivity(),
                confirmStartTime, System.currentTimeMillis(),
                status, "wallet_cashier_confirm_time"
        );
        confirmStartTime = -1;
    }

    /**
     * Reports the event for the current pay URL, tells the pay way that it is loading when asked,
     * and then hides the page, animated or not depending on hideAndShow.
     */
    public void showResult(boolean hideAndShow, boolean isLoading) {
        if (getActivity() != null && getActivity() instanceof CheckoutCounterView) {
            ((CheckoutCounterView) getActivity()).reportEvent("#01000000", 2,
                    ((CheckoutCounterView) getActivity()).getPayUrl(), 0);
            if (isLoading) {
                notifyPayWay(true);
            }
        }
        this.onLoadStateChanged(hideAndShow, false);
    }

    public final void showErrorTip(DialogParams params) {
        // A null params object or a missing activity is ignored.
        if (params == null || getActivity() == null) {
            return;
        }
        // Type "4" only shows the text inline, the rest is handled by the activity
        if ("4".equals(params.type)) {
            if (!TextUtils.isEmpty(params.text)) {
                if (errorTipView != null) {
                    errorTipView.setText(params.text);
                    errorTipView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ((CheckoutCounterView) getActivity()).handleAction(params);
        }
    }

    public static void accessShowPasswordError(PasswordFragment fragment, boolean switchToInput,
                                               String message, boolean showAsToast) {
        fragment.showPasswordError(switchToInput, message, showAsToast);
    }

    /**
     * Replies with error_code, replies whose response is not an object, and replies with neither
     * key all count as failures. Each raises errorCount, logs impression, result and confirm time,
     * and runs its own UI task.
     */
    public static void handleTradeResult(PasswordFragment fragment, JSONObject jsonObject,
                                         String password, String payMethod) {
        if (fragment.getActivity() != null) {
            if (jsonObject.has("error_code")) {
                fragment.errorCount++;
                fragment.trackCheckImpression(fragment.errorCount);
                fragment.trackCheckResult("0", fragment.errorCount - 1);
                fragment.trackConfirmTime("0");
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new PayNetworkErrorRunnable(fragment));
                }
                fragment.trackTradeConfirm(false, null, jsonObject.optString("log_id"));
            } else if (jsonObject.has("response")) {
                // Only a non-null response object is parsed into payResponse and passed to the
                // result task together with the pay method and password.
                JSONObject response = jsonObject.optJSONObject("response");
                if (response != null) {
                    fragment.payResponse = CashierUtils.parsePayContext(response);
                    fragment.trackTradeConfirm(true, fragment.payResponse.code, jsonObject.optString("log_id"));
                    fragment.getActivity().runOnUiThread(new PayResultRunnable(fragment, payMethod, password));
                } else {
                    fragment.errorCount++;
                    fragment.trackCheckImpression(fragment.errorCount);
                    fragment.trackCheckResult("0", fragment.errorCount - 1);
                    fragment.trackConfirmTime("0");
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new ShowPayDataEmptyRunnable(fragment));
                    }
                    fragment.trackTradeConfirm(false, null, jsonObject.optString("log_id"));
                }
            } else {
                fragment.errorCount++;
                fragment.trackCheckImpression(fragment.errorCount);
                fragment.trackCheckResult("0", fragment.errorCount - 1);
                fragment.trackConfirmTime("0");
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new ShowPayDataEmptyTask(fragment));
                }
                fragment.trackTradeConfirm(false, null, jsonObject.optString("log_id"));
            }
            // Loading is cleared only when an activity was present. Without one this method
            // changes nothing.
            fragment.loading = false;
        }
    }

    /**
     * Updates the page after delayMs through the root view's queue. When there is no root view,
     * nothing is scheduled.
     */
    public static void delayedResult(PasswordFragment fragment, boolean switchToInput, String message,
                                     boolean showAsToast, int delayMs) {
        RelativeLayout rootView = fragment.passwordRootView;
        if (rootView != null) {
            rootView.postDelayed(new ConditionalUpdateRunnable(fragment, switchToInput, message, showAsToast), delayMs);
        }
    }

    /**
     * Reads pay_param from the JSON in param.scene and hands it to the SDK for the channel named
     * by mch. Missing data and JSON errors end the call without launching anything.
     */
    public final void payWithParams(PayExtraParam param, String mch) {
        if (param != null && !TextUtils.isEmpty(param.scene)
                && this.getActivity() != null) {

            try {
                JSONObject json = new JSONObject(param.scene);
                JSONObject paymentData =
                        json.optJSONObject("pay_param");

                if (paymentData != null) {
                    String channel = "wx";

                    if (channel.equals(mch)) {
                        String appId = paymentData.optString("appid");

                        // WeChat needs a non-empty appid and an installed app. Otherwise a toast
                        // is shown and nothing is launched.
                        if (!TextUtils.isEmpty(appId)) {
                            IWXAPI api = WXAPIFactory.createWXAPI(
                                    getActivity().getApplicationContext(),
                                    appId, true
                            );
                            if (api == null || !api.isWXAppInstalled()) {
                                ViewUtils.showToast(getActivity(),
                                        getActivity().getResources().getString(R.string.tt_cj_pay_wx_un_install), 0);
                                return;
                            }
                            // When the token is "MWEB" and a URL is present, the payment goes to a
                            // web page. Any other case goes through PayManager.
                            if ("MWEB".equals(param.token) && !TextUtils.isEmpty(paymentData.optString("url"))) {
                                H5Activity.a(getActivity(), paymentData);
                                notifyPayWay(true);
                            } else {
                                JSONObject data = new JSONObject();
                                JSONObject payData = new JSONObject();
                                try {
                                    data.put("sdk_info", paymentData);
                                    // pay_way is 1 when the activity's pay URL is "wx" and 2
                                    // otherwise, so the Alipay branch normally sends 2.
                                    data.put("pay_way",
                                            ("wx".equals(
                                                    ((CheckoutCounterView) this.getActivity()).getPayUrl()
                                            ))
                                                    ? 1 : 2);
                                    payData.put("data", data);
                                    PayManager manager = new PayManager(
                                            context, "10000", appId, payData,
                                            null);
                                    manager.pay();
                                    notifyPayWay(true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if ("alipay".equals(mch)) {
                        JSONObject data = new JSONObject();
                        JSONObject payData = new JSONObject();
                        try {
                            // optString returns an empty string when appid is missing, so Alipay
                            // continues even without an app id.
                            String appId = paymentData.optString("appid");
                            data.put("sdk_info", paymentData);
                            data.put("pay_way",
                                    ("wx".equals(
                                            ((CheckoutCounterView) this.getActivity()).getPayUrl()
                                    ))
                                            ? 1 : 2);
                            payData.put("data", data);
                            PayManager manager = new PayManager(
                                    context, "10000", appId, payData,
                                    null);
                            manager.pay();

                            notifyPayWay(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    // Holds the fragment weakly; any message resets the page after a third-party payment
    public class WeakHandler2 extends Handler {
        /**
         * A weak reference, so a queued message does not keep a destroyed fragment alive.
         */
        public WeakReference<BaseFragment> fragmentRef;

        public WeakHandler2(BaseFragment fragment) {
            fragmentRef = new WeakReference<BaseFragment
                    >(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            BaseFragment baseFragment = fragmentRef.get();
            // Any message, whatever its content, shows the result with animation and marks the pay
            // way as loading.
            if (baseFragment != null && baseFragment instanceof PasswordFragment) {
                (
                        (PasswordFragment) baseFragment).showResult(true, true);
            }
        }
    }

}
