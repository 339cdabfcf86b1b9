/*
 * Runs the full-screen SMS code step of a payment: the hooks initViews, initData, bindListeners
 * and setupViews wire the views, read the card, password and flow arguments, and start a 60-second
 * resend countdown. A background thread ticks that countdown through SmsCountdownHandler, which
 * updates the resend label on the handler's looper; onStop pauses it and onStart resumes it from
 * the wall clock. When the field reaches six characters, submitVerificationCode sends a
 * trade-confirm request with the code and the encrypted password, and handleConfirmResponse maps
 * the result code to finishing, an error tip, a retry dialog or leaving the cashier. Analytics
 * events go to the SDK observer at each step.
 */
package app.cashier.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.cashier.SingleFragmentActivity;
import app.event.IndexEvent;
import app.event.SizeEvent;
import app.eventbus.EventBus;
import app.network.OkHttpNetworkService;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import app.pay.request.BankCardInfo;
import app.pay.request.DialogParams;
import app.pay.request.PayContext;
import app.pay.request.ProcessInfo;
import app.pay.request.TradeRequest;
import app.util.StringUtils;
import cashier.flow.CardChecker;
import cashier.flow.CashierUtils;
import cashier.flow.KeyboardHelper;
import cashier.flow.ViewUtils;

import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SmsVerifyFragment extends BaseFragment {
   /**
    * Trade-confirm call started by submitVerificationCode; kept so onDestroyView can cancel it.
    */
   public Cancelable pendingCall;
   /**
    * Read by the back button listener, which does nothing while this is true.
    */
   public volatile boolean submitting = false;
   public View backButton;
   public AppCompatEditText codeInput;
   public TextView tipsView;
   /**
    * Set only through updateResendState; the resend tap does nothing while it is false.
    */
   public boolean resendEnabled = false;
   public String mobile;
   public TextView resendView;
   /**
    * Wall-clock time at which onStop paused a running countdown; 0 means there is no paused
    * countdown for onStart to resume.
    */
   public long stopTimeMillis;
   /**
    * Last second value posted by the countdown thread, reset to 0 when it finishes; onStart
    * subtracts the time spent stopped from it.
    */
   public long remainingSeconds;
   public TTCJPayTextLoadingView loadingView;
   public String password;
   /**
    * Set just before the trade-confirm request so trackTradeConfirm can report how long the
    * request took.
    */
   public long startTimeMillis;
   public KeyboardHelper keyboardHelper;
   public CardChecker smsSender;
   public String payType;
   public TextView errorTipsView;
   public String cardNo;
   public ImageView clearButton;
   public String paymentMethod;
   /**
    * Built on the first resend and reused for every later one.
    */
   public JsonCallback smsCallback;
   public String flowNo;
   /**
    * Run flag shared with the current countdown thread. stopCountdown clears it and then swaps in
    * a fresh object, so a later startCountdown sets only the new flag while the old thread, still
    * holding the cleared one, exits.
    */
   public AtomicBoolean countingDown = new AtomicBoolean(true);
   /**
    * Number of codes submitted so far, reported with each input event.
    */
   public int inputCount = 0;
   /**
    * Null or the thread last started; startCountdown starts a new one only when this is null or no
    * longer alive.
    */
   public Thread countdownThread = null;

   public SmsCountdownHandler countdownHandler;

   /**
    * Reports the SMS check outcome as result 1 or 0; skipped when the SDK or its observer is
    * absent.
    */
   public final void trackSmsCheckResult(boolean success) {
      if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
         Map<String, String> params = CashierUtils.buildCommonParams(this.getActivity(), null);
         params.put("result", success ? "1" : "0");
         CashierSdk.getInstance().observer.onEvent("wallet_sms_check_fullscreen_result", params);
      }
   }

   @Override
   public void initData() {
      // The countdown thread posts its ticks here; stopCountdown(true) later sets this to null.
      this.countdownHandler = new SmsCountdownHandler(this);
      this.password = this.getStringParam("param_pay_confirm_pwd");
      this.payType = this.getStringParam("param_pay_confirm_pay_type");
      this.paymentMethod = this.getStringParam("param_pay_confirm_payment_method");
      this.cardNo = this.getStringParam("param_pay_confirm_card_no");
      this.flowNo = this.getStringParam("param_pay_flow_no");
      if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
         Map<String, String> params = CashierUtils.buildCommonParams(this.getActivity(), null);
         CashierSdk.getInstance().observer.onEvent("wallet_sms_check_fullscreen_page_imp", params);
      }
   }

   @Override
   public void bindListeners(View root) {
      this.backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Back is ignored while a trade confirm is in flight.
            if (SmsVerifyFragment.this.getActivity() != null && !SmsVerifyFragment.this.submitting) {
               SmsVerifyFragment.this.getActivity().onBackPressed();
            }
         }
      });
      this.clearButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            SmsVerifyFragment.this.codeInput.setText("");
         }
      });
      this.resendView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Taps do nothing until the countdown has ended and resending has been enabled.
            if (SmsVerifyFragment.this.resendEnabled) {
               SmsVerifyFragment.this.trackButtonClick("重新发送");
               // Without a network only a toast is shown; the countdown is not restarted, so
               // resending stays enabled.
               if (!ViewUtils.isNetworkConnected(SmsVerifyFragment.this.context)) {
                  ViewUtils.showToast(SmsVerifyFragment.this.context, R.string.tt_cj_pay_network_error);
               } else {
                  // Resending is disabled and the 60-second countdown restarted before the send
                  // request, so repeated taps are ignored.
                  SmsVerifyFragment.applyResendState(SmsVerifyFragment.this, false, 60);
                  SmsVerifyFragment.this.startCountdown(60);
                  if (SmsVerifyFragment.this.smsSender != null && SmsVerifyFragment.this.getActivity() != null) {
                     if (SmsVerifyFragment.this.smsCallback == null) {
                        SmsVerifyFragment.this.smsCallback = new SmsCallbackAdapter(SmsVerifyFragment.this);
                     }

                     SmsVerifyFragment.this.smsSender.checkCard(
                        SmsVerifyFragment.this.smsCallback,
                        SmsVerifyFragment.this.context,
                        SmsVerifyFragment.this.payType,
                        SmsVerifyFragment.this.cardNo
                     );
                  }
               }
            }
         }
      });
   }

   @Override
   public void setLoading(boolean loading) {
      // Only records the flag; the loading view is not touched here.
      this.submitting = loading;
   }

   @Override
   public void setupViews(View root, Bundle savedInstanceState) {
      this.codeInput.addTextChangedListener(new CodeInputWatcher(this));
      // With no mobile number a generic tip is used; otherwise the number is located inside the
      // formatted tip and coloured dark.
      if (TextUtils.isEmpty(this.mobile)) {
         this.tipsView.setText(R.string.tt_cj_pay_send_sms_mobil_tips_without_mobile);
      } else {
         String tipText = this.context.getResources().getString(R.string.tt_cj_pay_send_sms_mobil_tips, this.mobile);
         SpannableString spannable = new SpannableString(tipText);
         int mobileIndex = spannable.toString().indexOf(this.mobile);
         // If the formatted string does not contain the number, no span is set and the tip view
         // keeps its previous text.
         if (mobileIndex >= 0) {
            spannable.setSpan(
               new ForegroundColorSpan(this.context.getResources().getColor(R.color.tt_cj_pay_color_black_34)),
               mobileIndex,
               mobileIndex + this.mobile.length(),
               Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            this.tipsView.setText(spannable);
         }
      }

      // Focus and the keyboard go to the code field, and the first code counts as just sent:
      // resend is disabled showing 60 while a 60-second countdown starts.
      this.codeInput.requestFocus();
      this.keyboardHelper.showKeyboard(this.getActivity(), this.codeInput);
      applyResendState(this, false, 60);
      this.startCountdown(60);
      this.trackButtonClick("获取验证码");
   }

   /**
    * Static bridge to updateResendState, used by the resend listener, setupViews and
    * SmsCountdownHandler.
    */
   public static void applyResendState(SmsVerifyFragment fragment, boolean enabled, int seconds) {
      fragment.updateResendState(enabled, seconds);
   }

   @Override
   public void initViews(View root) {
      this.mobile = this.getStringParam("param_mobile");
      this.codeInput = root.findViewById(R.id.et_verification_code);
      this.clearButton = root.findViewById(R.id.iv_close);
      this.resendView = root.findViewById(R.id.tv_resend_sms);
      this.tipsView = root.findViewById(R.id.tv_tips);
      this.errorTipsView = root.findViewById(R.id.tv_error_tips);
      // Confirm-info type 4 gets a different error text colour.
      if (CashierSdk.cashdeskInfo != null
         && CashierSdk.cashdeskInfo.confirmInfo != null
         && CashierSdk.cashdeskInfo.confirmInfo.type == 4) {
         this.errorTipsView.setTextColor(Color.parseColor("#fe2c55"));
      }

      this.backButton = root.findViewById(R.id.tt_cj_pay_back_view);
      root.findViewById(R.id.tt_cj_pay_titlebar_layout)
         .setBackgroundColor(this.getResources().getColor(R.color.tt_cj_pay_color_full_screen_gray));
      this.loadingView = root.findViewById(R.id.tt_cj_pay_loading_view);
      TTCJPayKeyboardView keyboardView = root.findViewById(R.id.tt_cj_pay_keyboard_view);
      this.keyboardHelper = new KeyboardHelper(true, keyboardView);
      // Sends the SMS again on resend; submitVerificationCode does nothing while this is null.
      this.smsSender = new CardChecker(this.getActivity());
   }

   @Override
   public int getLayoutId() {
      return R.layout.tt_cj_pay_fragment_payment_full_screen_verifiy_sms_code;
   }

   @Override
   public void onStart() {
      super.onStart();
      long currentMillis = System.currentTimeMillis();
      // Example: stopped at remainingSeconds 45 and back after 20.5 s gives elapsed 20500 and
      // remaining 45 - 20 = 25, so the countdown restarts at 25; after 50 s remaining is -5, so
      // resending is enabled at once. The flag check passes because onStop's stopCountdown left a
      // fresh false flag.
      long elapsedSinceStop = currentMillis - this.stopTimeMillis;
      // Resume a countdown that was interrupted by onStop
      if (this.stopTimeMillis > 0L && this.countingDown.get() == false) {
         long remaining = this.remainingSeconds - elapsedSinceStop / 1000L;
         // Time ran out while stopped: clear the paused state and enable resending, the same as
         // the handler does on its finish message.
         if (remaining <= 0L) {
            this.countingDown.set(false);
            this.stopTimeMillis = 0L;
            this.remainingSeconds = 0L;
            this.updateResendState(true, 0);
         } else {
            int remainingInt = (int) (this.remainingSeconds - elapsedSinceStop / 1000L);
            this.updateResendState(false, remainingInt);
            this.startCountdown(remainingInt);
         }
      }
   }

   /**
    * Enabled shows the resend text in blue; disabled shows the countdown text with remainingSecs
    * in gray, such as 60 right after a send.
    */
   public final void updateResendState(boolean enabled, int remainingSecs) {
      this.resendEnabled = enabled;
      if (this.resendEnabled) {
         this.resendView.setText(this.context.getResources().getString(R.string.tt_cj_pay_resend_sms_code));
         StringUtils.setTextColorRes(this.context, R.color.tt_cj_pay_color_blue, this.resendView);
      } else {
         this.resendView
            .setText(this.context.getResources().getString(R.string.tt_cj_pay_resend_sms_code_count_down, remainingSecs));
         StringUtils.setTextColorRes(this.context, R.color.tt_cj_pay_color_gray_202, this.resendView);
      }
   }

   /**
    * Reports the displayed error message as the error type.
    */
   public final void trackErrorInfo(String msg) {
      if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
         Map<String, String> params = CashierUtils.buildCommonParams(this.getActivity(), null);
         params.put("type", msg);
         CashierSdk.getInstance().observer.onEvent("wallet_sms_check_fullscreen_page_error_info", params);
      }
   }

   /**
    * Reports the confirm outcome twice: an event with success, code, log id and time since
    * startTimeMillis, and a monitor record whose is_success is 0 on success and 1 on failure. It
    * expects CashierSdk.getInstance() to be non-null; JSON errors in the monitor record are
    * ignored.
    */
   public final void trackTradeConfirm(boolean success, String code, String logId) {
      Map<String, String> params = CashierUtils.buildCommonParams(this.getActivity(), null);
      params.put("is_success", String.valueOf(success));
      long duration = System.currentTimeMillis() - this.startTimeMillis;
      params.put("loading_time", String.valueOf(duration));
      params.put("code", code);
      params.put("log_id", logId);
      CashierSdk.getInstance().onEvent("wallet_cashier_trade_confirm", params);
      duration = System.currentTimeMillis() - this.startTimeMillis;

      try {
         JSONObject monitorData = new JSONObject();
         monitorData.put("type", 1);
         String isSuccess = success ? "0" : "1";
         monitorData.put("is_success", isSuccess);
         monitorData.put("time", duration);
         CashierSdk.getInstance().onMonitor("wallet_rd_trade_confirm_time", 0, monitorData);
      } catch (Exception e) {
         // ignore
      }
   }

   /**
    * Does nothing when smsSender is null. Otherwise counts and reports the attempt, sets
    * submitting, and builds a trade-confirm request from the cashdesk info and this fragment's
    * card; if the cashdesk info, the activity or the built request is missing, submitting is reset
    * and no request is sent.
    */
   public static void submitVerificationCode(SmsVerifyFragment fragment, String smsCode) {
      if (fragment.smsSender != null) {
         ++fragment.inputCount;
         if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
            Map<String, String> params = CashierUtils.buildCommonParams(fragment.getActivity(), null);
            params.put("time", String.valueOf(fragment.inputCount));
            CashierSdk.getInstance().observer.onEvent("wallet_sms_check_fullscreen_page_input", params);
         }

         fragment.submitting = true;
         fragment.loadingView.c();
         if (CashierSdk.cashdeskInfo != null && fragment.getActivity() != null) {
            BankCardInfo cardInfo = new BankCardInfo();
            cardInfo.cardNo = fragment.cardNo;
            cardInfo.paymentMethod = fragment.paymentMethod;
            TradeRequest request = CashierUtils.buildTradeRequest(fragment.getActivity(), CashierSdk.cashdeskInfo, cardInfo);
            if (request != null) {
               // The request confirms with the encrypted payment password plus the SMS code, tied
               // to this flow number, and lists pwd in the process info fields.
               request.password = CashierUtils.encryptPassword(fragment.password);
               request.passwordType = "2";
               request.processInfo = new ProcessInfo();
               request.processInfo.version = 1;
               request.processInfo.type1 = 2;
               request.processInfo.type2 = 1;
               request.processInfo.fields.add("pwd");
               request.bizType = "1";
               request.smsCode = smsCode;
               request.flowNo = fragment.flowNo;
               String url = CashierUtils.getServerUrl(true, "/cd-trade-confirm");
               CardBindCallback cardCallback = new CardBindCallback(fragment);
               System.currentTimeMillis();
               // Start time for the loading_time and monitor duration reported by
               // trackTradeConfirm.
               fragment.startTimeMillis = System.currentTimeMillis();
               // The response goes to CardBindCallback; the handle is kept so onDestroyView can
               // cancel the call.
               fragment.pendingCall = HttpClient.request(
                  url,
                  CashierUtils.buildRequestParams("tp.cashdesk.trade_confirm", request.buildParams(), null),
                  CashierUtils.buildHeaders(url, "tp.cashdesk.trade_confirm"),
                  cardCallback
               );
               fragment.submitting = true;
               fragment.loadingView.c();
               return;
            }
         }
         fragment.submitting = false;
         fragment.loadingView.a();
      }
   }

   /**
    * Shows the message, clears the code field so the whole code must be entered again, and reports
    * the message.
    */
   public final void showErrorTip(String msg) {
      this.errorTipsView.setText(msg);
      this.codeInput.setText("");
      this.trackErrorInfo(msg);
   }

   /**
    * Static bridge used by SmsCallbackAdapter.onError.
    */
   public static void openRetryDialog(SmsVerifyFragment fragment) {
      fragment.showRetryDialog();
   }

   @Override
   public void onLoadStateChanged(boolean isLoading, boolean showKeyboard) {
   }

   /**
    * Static bridge used by SmsCallbackAdapter.onSuccess.
    */
   public static void forwardSendSmsResponse(SmsVerifyFragment fragment, JSONObject data) {
      fragment.handleSendSmsResponse(data);
   }

   /**
    * Code and message come from data.response and stay null when data or that object is missing.
    * CD0000 toasts the send-success text and any other code toasts the server message; with no
    * code, a lost network gives a network-error toast and otherwise the error tip is shown.
    */
   public final void handleSendSmsResponse(JSONObject data) {
      String responseCode = null;
      String responseMsg = null;
      if (data != null) {
         JSONObject response = data.optJSONObject("response");
         if (response != null) {
            responseCode = response.optString("code");
            responseMsg = response.optString("msg");
         }
      }

      if (responseCode != null) {
         if ("CD0000".equals(responseCode)) {
            ViewUtils.showToast(this.getActivity(), this.getString(R.string.tt_cj_pay_send_sms_success));
         } else {
            ViewUtils.showToast(this.getActivity(), responseMsg);
         }
      } else if (!ViewUtils.isNetworkConnected(this.context)) {
         ViewUtils.showToast(this.getActivity(), this.getString(R.string.tt_cj_pay_network_error));
      } else {
         this.showErrorTip(responseMsg);
      }
   }

   /**
    * data must not be null. Submitting is cleared first. An error_code, a missing response key or
    * a response that is not an object each show the retry dialog and report failure.
    */
   public static void handleConfirmResponse(SmsVerifyFragment fragment, JSONObject data, String payType, String paymentMethod) {
      fragment.submitting = false;
      fragment.loadingView.a();
      if (data.has("error_code")) {
         fragment.showRetryDialog();
         fragment.trackSmsCheckResult(false);
         fragment.trackTradeConfirm(false, null, data.optString("log_id"));
      } else if (data.has("response")) {
         JSONObject response = data.optJSONObject("response");
         if (response != null) {
            // The parsed code is reported for every parsed response, whether it succeeded or not.
            PayContext result = CashierUtils.parsePayContext(response);
            fragment.trackTradeConfirm(true, result.code, data.optString("log_id"));
            if ("CD0000".equals(result.code)) {
               fragment.trackSmsCheckResult(true);
               // Only balance and quickpay payments post a SizeEvent; its third argument is true
               // when the confirm-info type is 1.
               if ("balance".equals(paymentMethod) || "quickpay".equals(paymentMethod)) {
                  EventBus.INSTANCE.post(
                     new SizeEvent(
                        -1,
                        3,
                        CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo != null
                           && CashierSdk.cashdeskInfo.confirmInfo.type == 1,
                        true
                     )
                  );
               }

               // The used payType is saved as the preselected payment, then
               // FinishCardActivityRunnable runs on the code field after 300 ms.
               CashierUtils.saveLocalValue("tt_cj_pay_aggregate_payment_pre_selected_payment", fragment.payType);
               fragment.codeInput.postDelayed(new FinishCardActivityRunnable(fragment), 300L);
            } else {
               fragment.trackSmsCheckResult(false);
               // PS1302 and PS1303 show the server message as an error tip and clear the field for
               // a new code.
               if ("PS1302".equals(result.code)) {
                  fragment.showErrorTip(result.msg);
               } else if ("PS1303".equals(result.code)) {
                  fragment.showErrorTip(result.msg);
               } else if ("CD0001".equals(result.code)) {
                  // CD0001 reports result code 108 to the SDK, closes the cashier and finishes the
                  // activity.
                  CashierSdk sdk = CashierSdk.getInstance();
                  sdk.setResultCode(108);
                  sdk.callbackResult();
                  CashierUtils.closeCashier((Context) fragment.getActivity());
                  fragment.getActivity().finish();
               } else if ("CD2104".equals(result.code)) {
                  // CD2104 opens the amount-info URL in H5Activity, clears the cashier cache and
                  // finishes; without that URL nothing happens and the page stays.
                  if (CashierSdk.cashdeskInfo != null
                     && CashierSdk.cashdeskInfo.amountInfo != null) {
                     if (!TextUtils.isEmpty(CashierSdk.cashdeskInfo.amountInfo.url)) {
                        Intent intent = H5Activity.a(
                           fragment.getActivity(),
                           CashierSdk.cashdeskInfo.amountInfo.url,
                           "",
                           true,
                           "0",
                           "#ffffff"
                        );
                        fragment.getActivity().startActivity(intent);
                        CashierUtils.clearCashierCache(fragment.getActivity());
                        fragment.getActivity().finish();
                     }
                  }
               } else if ("TS6001".equals(result.code)) {
                  // TS6001 in silent-switch mode sets 113 and then the code from
                  // CashierUtils.getResultCode before firing the SDK callback; otherwise an
                  // IndexEvent(4) is posted. Either way FinishHostActivityRunnable runs after 300
                  // ms.
                  if (CashierSdk.getInstance().isSwitchSilently) {
                     if (fragment.getActivity() != null) {
                        CashierSdk sdk2 = CashierSdk.getInstance();
                        sdk2.setResultCode(113);
                        sdk2.setResultCode(CashierUtils.getResultCode(fragment.getActivity()));
                        sdk2.callbackResult();
                     }
                  } else {
                     EventBus.INSTANCE.post(new IndexEvent(4));
                  }

                  fragment.codeInput.postDelayed(new FinishHostActivityRunnable(fragment), 300L);
               } else if (fragment.getActivity() != null) {
                  ViewUtils.showToast(fragment.getActivity(), result.msg, 0);
                  fragment.codeInput.setText("");
                  fragment.trackErrorInfo(result.msg);
               }
            }
         } else {
            fragment.trackSmsCheckResult(false);
            fragment.showRetryDialog();
            fragment.trackTradeConfirm(false, null, data.optString("log_id"));
         }
      } else {
         fragment.trackSmsCheckResult(false);
         fragment.showRetryDialog();
         fragment.trackTradeConfirm(false, null, data.optString("log_id"));
      }
   }

   /**
    * Reports a click with its button name; skipped without an SDK observer.
    */
   public final void trackButtonClick(String buttonName) {
      if (CashierSdk.getInstance() == null || CashierSdk.getInstance().observer == null) {
         return;
      }

      Map<String, String> params = CashierUtils.buildCommonParams(this.getActivity(), null);
      params.put("button_name", buttonName);
      CashierSdk.getInstance().observer.onEvent("wallet_sms_check_fullscreen_page_click", params);
   }

   /**
    * Offers cancel or fetching the code again under a network-error message. Cancel clears and
    * refocuses the code field; retry resubmits whatever text the field holds. Any exception, such
    * as the host not being a SingleFragmentActivity, is swallowed and no dialog appears.
    */
   public final void showRetryDialog() {
      DialogParams params = new DialogParams();
      params.negativeText = this.getString(R.string.tt_cj_pay_common_dialog_cancel);
      params.positiveText = this.getString(R.string.tt_cj_pay_regain_fetch_sms_code);
      params.message = this.getString(R.string.tt_cj_pay_network_error);
      params.dialogType = "2";

      try {
         SingleFragmentActivity activity = (SingleFragmentActivity) this.getActivity();
         View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ((SingleFragmentActivity) SmsVerifyFragment.this.getActivity()).dialog.dismiss();
               SmsVerifyFragment.this.codeInput.setText("");
               SmsVerifyFragment.this.codeInput.requestFocus();
            }
         };
         View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ((SingleFragmentActivity) SmsVerifyFragment.this.getActivity()).dialog.dismiss();
               SmsVerifyFragment.submitVerificationCode(SmsVerifyFragment.this, SmsVerifyFragment.this.codeInput.getText().toString());
            }
         };
         activity.showDialog(params, cancelListener, retryListener);
      } catch (Exception e) {
         // ignore
      }
   }

   /**
    * Sets the run flag, then starts a thread only if none is alive; when one still runs,
    * totalSeconds goes unused and the running count continues.
    */
   public final void startCountdown(int totalSeconds) {
      this.countingDown.set(true);
      if (this.countdownThread == null || !this.countdownThread.isAlive()) {
         // The thread holds this flag object rather than the field, so stopCountdown's swap leaves
         // it seeing false.
         final AtomicBoolean running = this.countingDown;
         // Posts one tick per second to the handler, then a finish message
         this.countdownThread = new Thread() {
            @Override
            public void run() {
               super.run();
               // For 60 it posts ticks 60, 59, ..., 1 about a second apart, then finish code 17 if
               // still running; remainingSeconds follows each tick.
               int i = totalSeconds;

               while (i > 0 && running.get() != false) {
                  Handler handler = SmsVerifyFragment.this.countdownHandler;
                  // The handler is null after stopCountdown(true), which ends the loop.
                  if (handler == null) {
                     break;
                  } else {
                     Message msg = handler.obtainMessage();
                     msg.arg1 = i;
                     SmsVerifyFragment.this.remainingSeconds = msg.arg1;
                     msg.what = 0;
                     handler.sendMessage(msg);

                     try {
                        Thread.sleep(1000L);
                     } catch (InterruptedException e) {
                        // An interrupt only cuts that second short; the loop continues.
                        e.printStackTrace();
                     }
                  }
                  i--;
               }

               // No finish message is sent after a stop, so a stopped countdown never enables
               // resending by itself.
               if (running.get() != false) {
                  Handler handler = SmsVerifyFragment.this.countdownHandler;
                  if (handler != null) {
                     Message msg = handler.obtainMessage();
                     SmsVerifyFragment.this.remainingSeconds = 0L;
                     msg.what = 17;
                     handler.sendMessage(msg);
                  }
               }
            }
         };
         this.countdownThread.start();
      }
   }

   /**
    * Clears the flag held by any running thread, then replaces it so a new countdown starts with
    * its own flag. All pending ticks are removed; fullStop also drops the handler so a thread
    * still running breaks out at its next tick.
    */
   public final void stopCountdown(boolean fullStop) {
      this.countingDown.set(false);
      this.countingDown = new AtomicBoolean(false);
      if (this.countdownHandler != null) {
         this.countdownHandler.removeCallbacksAndMessages(null);
         if (fullStop) {
            this.countdownHandler = null;
         }
      }

      this.countdownThread = null;
   }

   @Override
   public void onStop() {
      super.onStop();
      if (this.countingDown.get()) {
         this.stopCountdown(false);
         this.stopTimeMillis = System.currentTimeMillis();
      } else {
         this.stopTimeMillis = 0L;
         this.remainingSeconds = 0L;
      }
   }

   @Override
   public void onDestroyView() {
      // Stopping first nulls the handler so the thread posts nothing to the removed views; then
      // any pending SMS send and trade-confirm calls are cancelled.
      this.stopCountdown(true);
      if (OkHttpNetworkService.ClientHolder.instance != null && this.smsSender.pendingRequest != null) {
         this.smsSender.pendingRequest.cancel();
      }

      if (this.pendingCall != null) {
         this.pendingCall.cancel();
      }

      super.onDestroyView();
   }

   /**
    * Runs on the looper of the thread that built it and holds the fragment weakly, so queued ticks
    * do not keep a destroyed fragment alive; messages arriving after it is collected are dropped.
    */
   public static class SmsCountdownHandler extends Handler {
      public WeakReference<BaseFragment> fragmentRef;

      public SmsCountdownHandler(BaseFragment fragment) {
         this.fragmentRef = new WeakReference<BaseFragment>(fragment);
      }

      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         BaseFragment fragment = this.fragmentRef.get();
         if (fragment instanceof SmsVerifyFragment) {
            int opcode = msg.what;
            // what 0 shows arg1 as the seconds left, 17 ends the countdown and enables resending,
            // and any other value is ignored.
            if (opcode != 0) {
               if (opcode == 17) {
                  ((SmsVerifyFragment) fragment).countingDown.set(false);
                  ((SmsVerifyFragment) fragment).stopTimeMillis = 0L;
                  ((SmsVerifyFragment) fragment).remainingSeconds = 0L;
                  ((SmsVerifyFragment) fragment).updateResendState(true, 0);
               }
            } else {
               SmsVerifyFragment.applyResendState((SmsVerifyFragment) fragment, false, msg.arg1);
            }
         }
      }
   }
}
