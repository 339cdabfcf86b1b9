/*
 * Password screen that confirms a withdrawal. Views are set up from the pending cashier state, and
 * the custom keyboard fills the password edit text, whose input callback onPasswordInput checks
 * the agreement checkbox before a delayed call to submitPassword. submitPassword encrypts the
 * password, posts a trade-confirm request and shows the loading overlay. Both request callbacks go
 * to handleResponse, which classifies the reply and posts the follow-up work to the UI thread as
 * runnables. The counters and timestamps held in fields feed the analytics events sent to the SDK
 * observer.
 */
package app.wallet.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.view.TTCJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;
import com.ss.android.tutoring.R;

import java.util.Map;

import org.json.JSONObject;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.pay.common.util.StringUtils;
import app.device.DeviceUtils;
import app.gif.view.GifImageView;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import app.pay.request.DialogParams;
import app.pay.request.PayContext;
import app.pay.request.ProcessInfo;
import app.pay.request.TradeRequest;
import cashier.flow.CashierUtils;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;
import pay.activity.SingleFragmentActivity;

public class WithdrawPasswordFragment extends BaseFragment
    implements TTCJPayPwdEditText.OnTextInputListener {
  public RelativeLayout rootView;
  public ImageView backView;
  public TextView titleView;
  public TextView forgetPasswordView;
  public TTCJPayAutoAlignmentTextView errorTipView;
  public TTCJPayPwdEditText pwdEditText;
  public TTCJPayKeyboardView keyboardView;
  public FrameLayout loadingOuterLayout;
  public TextView loadingTipView;
  /**
   * Set true when a confirm request is posted and cleared at the end of handleResponse; isLoading
   * and setLoading read and write it. Volatile, so a write from any thread is visible to other
   * readers.
   */
  public volatile boolean loading = false;
  /**
   * Starts at 1 and is incremented by each failed confirm. onPasswordFailed reports the new value
   * as the impression and the old value as the result. For example, the first failure sends
   * imp_cnt 2 for the impression and 1 for the result.
   */
  public int impressionCount = 1;
  public int inputCount = 0;
  public long requestStartTime;
  /**
   * -1 means no confirm timing is running. submitPassword sets it right after posting the request,
   * and reportConfirmTime resets it after reporting. requestStartTime is the separate start used
   * for the elapsed time passed to the response runnables.
   */
  public long confirmStartTime = -1L;
  /**
   * Mirrors the edit text. The keyboard listener updates it on each key, and clearPassword resets
   * it to an empty string.
   */
  public String pwdInput;
  /**
   * Set in initViews: true only when the host activity reports exactly one active fragment. It
   * selects the close icon and makes initData show the page with the fade.
   */
  public boolean isSingleFragment = false;
  public boolean showCloseIcon = false;
  public LinearLayout agreementLayout;
  public FrameLayout checkboxLayout;
  public ImageView checkboxView;
  public TextView checkboxBgView;
  public TextView agreementNoticeView;
  public TextView checkboxTipView;
  public LinearLayout loadingLayout;
  public FrameLayout gifLoadingLayout;
  /**
   * Handle of the in-flight confirm request, kept so onDestroyView can cancel it.
   */
  public Cancelable request;
  public PayContext payContext;
  /**
   * Read from the fragment arguments in initViews, with a default of 0; submitPassword sends
   * nothing when it is 0 or less.
   */
  public int withdrawAmount;

  /**
   * Counts every onPasswordInput call, including ones stopped by an unchecked agreement, whereas
   * inputCount counts only calls that schedule a submit.
   */
  public int passwordInputTimes = 0;

  @Override
  public boolean isLoading() {
    return loading;
  }

  @Override
  public void onLoadStateChanged(boolean withAnimation, final boolean visible) {
    if (getActivity() == null) {

    } else if (withAnimation) {
      rootView.post(
          new Runnable() {
            @Override
            public void run() {
              cashier.flow.ViewUtils.fadeView(
                  rootView,
                  visible,
                  getActivity(),
                  new cashier.flow.NoOpListener());
            }
          });
    } else if (visible) {
      cashier.flow.ViewUtils.setWindowFlags(-1, getActivity());
      rootView.setVisibility(View.VISIBLE);
    } else {
      rootView.setVisibility(View.GONE);
    }
    if (visible) {
      reportImpression(impressionCount);
    }
  }

  /**
   * Sorts the confirm reply into three cases: a top-level error_code, a non-null response object,
   * or neither. Each failing case counts a failure through onPasswordFailed and posts its own
   * runnable with the amount and elapsed time. On success, payContext is parsed before
   * PasswordCheckRunnable is posted, so the runnable can read it. The early return with no
   * activity leaves loading unchanged.
   */
  public void handleResponse(JSONObject response, String password, String amount) {
    if (getActivity() == null) {
      return;
    }
    // Measured from requestStartTime set in submitPassword. For example, a start at 1000 and a
    // reply at 1450 give 450 ms.
    long elapsed = System.currentTimeMillis() - requestStartTime;
    if (response.has("error_code")) {
      onPasswordFailed(true);
      if (getActivity() != null) {
        getActivity().runOnUiThread(new NetworkErrorTask(this, amount, elapsed));
      }
    } else if (response.has("response")) {
      JSONObject responseBody = response.optJSONObject("response");
      if (responseBody != null) {
        payContext = CashierUtils.parsePayContext(responseBody);
        getActivity().runOnUiThread(new PasswordCheckRunnable(this, amount, elapsed, password));
      } else {
        onPasswordFailed(true);
        if (getActivity() != null) {
          getActivity().runOnUiThread(new EmptyResponseRunnable(this, amount, elapsed));
        }
      }
    } else {
      onPasswordFailed(true);
      if (getActivity() != null) {
        getActivity().runOnUiThread(new DataEmptyRunnable(this, amount, elapsed));
      }
    }
    loading = false;
  }

  /**
   * With clear set, this hides the loading overlay and brings back the back button, undoing what
   * submitPassword showed. The password is cleared every time, which also hides the error tip. A
   * non-empty message then goes to a toast when toast is true, or into the re-shown inline tip
   * otherwise.
   */
  public void showError(boolean clear, String message, boolean toast) {
    if (clear) {
      FrameLayout outerLayout = loadingOuterLayout;
      if (outerLayout != null) {
        outerLayout.setVisibility(View.GONE);
      }
      ImageView backImage = backView;
      if (backImage != null) {
        backImage.setVisibility(View.VISIBLE);
      }
    }
    clearPassword();
    if (!TextUtils.isEmpty(message)) {
      if (toast) {
        if (getActivity() != null) {
          ViewUtils.showToast(getActivity(), message, 0);
        }
      } else {
        if (errorTipView != null) {
          errorTipView.setText(message);
          errorTipView.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * 初始化数据
   */
  @Override
  public void initData() {
    // Shows the page at start, with the fade only when this is the activity's single fragment.
    onLoadStateChanged(isSingleFragment, true);

  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-enables the forget-password link, which its click handler disabled before opening the
    // forgot-password screen.
    updateSubmitButton(true);
  }

  @Override
  public void onDestroyView() {
    // The pending confirm request is cancelled before the fragment's views are torn down.
    if (request != null) {
      request.cancel();
    }
    super.onDestroyView();
  }

  /**
   * Hides and empties the error tip, resets pwdInput and pushes the empty string into the edit
   * text. postInvalidate then requests a redraw of the edit text.
   */
  public void clearPassword() {
    TTCJPayAutoAlignmentTextView tipView = errorTipView;
    if (tipView != null) {
      tipView.setText("");
      errorTipView.setVisibility(View.GONE);
    }
    pwdInput = "";
    TTCJPayPwdEditText editText = pwdEditText;
    if (editText != null) {
      editText.setText(pwdInput);
      pwdEditText.postInvalidate();
    }
  }

  public void forgetPassword() {
    // Opens ForgotPasswordActivity with the shared activity transition, but only when
    // ViewUtils.isClickAllowed returns true and an activity is attached.
    if (ViewUtils.isClickAllowed()) {
      if (getActivity() == null) {
        return;
      }
      Intent intent = new Intent(getActivity(), ForgotPasswordActivity.class);
      getActivity().startActivity(intent);
      cashier.flow.CashierUtils.applyActivityTransition(getActivity());
    }
  }

  @Override
  public void setLoading(boolean isLoading) {
    loading = isLoading;
  }

  /**
   * 隐藏状态改变的处理
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Becoming visible again shows the page without the fade and reports an impression.
    if (hidden) {

    } else {
      onLoadStateChanged(false, true);
    }

  }

  /**
   * Enables or disables the forget-password link and switches its text between the two blue colour
   * resources. It does nothing before the link has been looked up in initViews.
   */
  public void updateSubmitButton(boolean enabled) {
    if (forgetPasswordView == null) {
      return;
    }
    forgetPasswordView.setEnabled(enabled);
    if (enabled) {
      StringUtils.setTextColor(context, R.color.tt_cj_pay_color_blue, forgetPasswordView);
    } else {
      StringUtils.setTextColor(context, R.color.tt_cj_pay_color_blue_trans_0_3, forgetPasswordView);
    }
  }

  /**
   * Counts one failed attempt, then sends the optional impression, the result "0" and the
   * confirm-time report, in that order.
   */
  public void onPasswordFailed(boolean showImpression) {
    impressionCount++;
    if (showImpression) {
      reportImpression(impressionCount);
    }
    reportResult("0", impressionCount - 1);
    reportConfirmTime("0");
  }

  /**
   * Reports the span from confirmStartTime to now under the confirm-time event, then resets the
   * start to -1. A later call made without a new submit therefore reports -1 as its start.
   */
  public void reportConfirmTime(String result) {
    cashier.flow.CashierUtils.reportDuration(
        getActivity(),
        confirmStartTime,
        System.currentTimeMillis(),
        result,
        "wallet_cashier_confirm_time");
    confirmStartTime = -1L;
  }

  public final void reportImpression(int impCount) {
    Map<String, String> trackParams = cashier.flow.CashierUtils.getCommonTrackParams(getActivity());
    trackParams.put("check_type", "密码验证");
    trackParams.put("from", "密码验证");
    trackParams.put("imp_cnt", String.valueOf(impCount));
    if (CashierSdk.getInstance().observer != null) {
      CashierSdk.getInstance().observer.onEvent("wallet_cashier_check_imp", trackParams);
    }
  }

  /**
   * Same shape as reportImpression but under the page-input event; the input count is sent under
   * the imp_cnt key.
   */
  public final void reportPageInput(int inputCount) {
    Map<String, String> trackParams = cashier.flow.CashierUtils.getCommonTrackParams(getActivity());
    trackParams.put("check_type", "密码验证");
    trackParams.put("from", "密码验证");
    trackParams.put("imp_cnt", String.valueOf(inputCount));
    if (CashierSdk.getInstance().observer != null) {
      CashierSdk.getInstance().observer.onEvent("wallet_cashier_check_page_input", trackParams);
    }
  }

  /**
   * Code "4" puts a non-empty message into the inline error tip under the password, and an empty
   * message shows nothing. Any other code is handed to the host activity's dialog, so the host
   * must be a SingleFragmentActivity or the cast throws ClassCastException.
   */
  public void handleConfirmResult(DialogParams dialogParams) {
    if (dialogParams == null || getActivity() == null) {
      return;
    }
    if ("4".equals(dialogParams.code)) {
      if (!TextUtils.isEmpty(dialogParams.message)) {
        if (errorTipView != null) {
          errorTipView.setText(dialogParams.message);
          errorTipView.setVisibility(View.VISIBLE);
        }
      }
    } else {
      ((SingleFragmentActivity) getActivity()).showDialog(dialogParams);
    }
  }


  @Override
  public int getLayoutId() {
    return R.layout.tt_cj_pay_fragment_withdraw_password_layout;
  }

  /**
   * 绑定监听器
   */
  @Override
  public void bindListeners(View view) {
    // Opens the forgot-password screen, disables the link until onResume enables it again, and
    // reports the click.
    forgetPasswordView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getActivity() == null) {
          return;
        }
        forgetPassword();
        updateSubmitButton(false);
        reportClick("忘记密码");
      }
    });


    pwdEditText.setOnTextInputListener(this);

    // onDelete drops the last character from both the edit text and pwdInput; on empty text
    // nothing is removed, but the click is still reported. onInput appends the key and re-reads
    // the whole text into pwdInput.
    keyboardView.setOnKeyListener(new TTCJPayKeyboardView.OnKeyListener() {
      @Override
      public void onDelete() {
        String text = pwdEditText.getText().toString();
        if (text.length() > 0) {
          pwdEditText.setText(text.substring(0, text.length() - 1));
          pwdInput = text.substring(0, text.length() - 1);
        }
        reportClick("取消密码");
      }

      @Override
      public void onInput(String str) {
        pwdEditText.append(str);
        pwdInput = pwdEditText.getText().toString();
        reportClick("输入密码");
      }
    });

    backView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getActivity() == null) {
          return;
        }
        getActivity().onBackPressed();
      }
    });

    // These listeners exist only when initViews built the agreement layout. The checkbox tag is 1
    // for checked and 0 for unchecked, starting at 0, and each click flips the tag, the background
    // visibility and the icon together.
    if (checkboxLayout != null) {
      checkboxLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (((Integer) checkboxView.getTag()) == 1) {
            checkboxView.setTag(0);
            checkboxBgView.setVisibility(View.GONE);
            checkboxView.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_normal);
          } else {
            checkboxView.setTag(1);
            checkboxBgView.setVisibility(View.VISIBLE);
            checkboxView.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_pressed);
          }
        }
      });

    }

    // Tapping the tip text forwards to the checkbox click, so the label toggles it too.
    if (checkboxTipView != null) {
      checkboxTipView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (checkboxLayout != null) {
            checkboxLayout.performClick();
          }
        }
      });
    }

    if (agreementNoticeView != null) {
      agreementNoticeView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (getActivity() == null) {
            return;
          }
          // The agreement page opens only when the host is a WithdrawPwdOrSmsCodeCheckActivity;
          // any other host ignores the tap.
          if (getActivity() instanceof WithdrawPwdOrSmsCodeCheckActivity) {
            ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).openAgreementPage(false);
          }
        }
      });
    }
  }

  public void reportClick(String iconName) {
    Map<String, String> trackParams = cashier.flow.CashierUtils.getCommonTrackParams(getActivity());
    trackParams.put("check_type", "密码验证");
    trackParams.put("icon_name", iconName);
    trackParams.put("from", "密码验证");
    if (CashierSdk.getInstance().observer != null) {
      CashierSdk.getInstance().observer.onEvent("wallet_cashier_check_page_click", trackParams);
    }
  }

  @Override
  public void onPasswordInput(final String password) {
    // Each call is counted and, when a pending cashdesk exists, reported with that count under the
    // time key.
    passwordInputTimes++;
    if (getActivity() != null && CashierSdk.pendingCashdesk != null) {
      Map<String, String> trackParams2 =
          cashier.flow.CashierUtils.getTrackParams(getActivity(), null);
      trackParams2.put("source", "提现收银台提现");
      trackParams2.put("time", String.valueOf(passwordInputTimes));
      if (CashierSdk.getInstance().observer != null) {
        CashierSdk.getInstance().observer.onEvent("wallet_password_vertify_page_input", trackParams2);
      }
    }
    // Agreement not checked yet: open the agreement notice instead of submitting
    if (checkboxView != null && ((Integer) checkboxView.getTag()) == 0) {
      if (agreementNoticeView != null) {
        agreementNoticeView.performClick();
        return;
      }
      return;
    } else {
      // The submit path runs when there is no agreement checkbox or its tag is 1. The work is
      // posted to the main looper 30 ms later, and by then a missing or finishing activity makes
      // it do nothing. Without a network, it reports the confirm with the amount and a zero
      // duration, then shows the network-error toast with the overlay and password cleared.
      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (getActivity() == null || getActivity().isFinishing()) {

          } else if (ViewUtils.isNetworkAvailable(context)) {
            // accountType is null when no pay cache exists.
            String accountType =
                CashierSdk.payCache == null
                    ? null
                    : CashierSdk.payCache.accountType;
            submitPassword(password, accountType);
            return;
          } else {
            long currentTimeMillis = System.currentTimeMillis();
            reportConfirm(String.valueOf(withdrawAmount), "网络问题", 0L);
            showError(true, getActivity().getResources().getString(R.string.tt_cj_pay_network_error), true);
          }
        }
      }, 30L);
      // Incremented right away, before the delayed submit runs, and only on this path.
      inputCount++;
      reportPageInput(inputCount);
    }
  }

  public void reportResult(String result, int impCount) {
    Map<String, String> firstLev = cashier.flow.CashierUtils.getCommonTrackParams(getActivity());
    firstLev.put("check_type", "密码验证");
    firstLev.put("result", result);
    firstLev.put("imp_cnt", String.valueOf(impCount));
    if (CashierSdk.getInstance().observer != null) {
      CashierSdk.getInstance().observer.onEvent("wallet_cashier_check_result", firstLev);
    }
  }

  @Override
  public void initViews(View view) {
    // The amount comes from the fragment arguments; 0 blocks submitPassword later.
    withdrawAmount = getIntParam("TTCJPayKeyWithdrawAmountParams", 0);
    rootView = (RelativeLayout) view.findViewById(R.id.tt_cj_pay_password_root_view);
    rootView.setVisibility(View.GONE);
    backView = (ImageView) view.findViewById(R.id.tt_cj_pay_back_view);
    // The cast assumes the host is a WithdrawPwdOrSmsCodeCheckActivity. With no activity, the
    // value is false.
    isSingleFragment =
        (getActivity() == null
            || ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).countActiveFragments() != 1)
            ? false
            : true;
    if (isSingleFragment || showCloseIcon) {
      backView.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_close);
    } else {
      backView.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_arrow);
    }
    titleView = (TextView) view.findViewById(R.id.tt_cj_pay_middle_title);
    titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_input_pwd));
    forgetPasswordView = (TextView) view.findViewById(R.id.tt_cj_pay_forget_password_view);
    errorTipView = (TTCJPayAutoAlignmentTextView) view.findViewById(R.id.tt_cj_pay_password_input_error_tip);
    // The error tip is limited to the screen width minus dp2px(30), and longer messages end in an
    // ellipsis after two lines.
    errorTipView.setMaxWidth(
        cashier.flow.ViewUtils.getScreenWidth(getActivity())
            - cashier.flow.ViewUtils.dp2px(getActivity(), 30.0F));
    errorTipView.setEllipsize(android.text.TextUtils.TruncateAt.END);
    errorTipView.setMaxLines(2);
    errorTipView.setVisibility(View.GONE);
    errorTipView.setTextColor(DeviceUtils.getThemeColor());

    // The password colour is the pending cashdesk's theme colour when that is non-empty. Otherwise
    // one of two fixed colours is used, chosen by whether confirmStatus is 3. The value is
    // assigned to a static field on TTCJPayPwdEditText, so every instance shares it.
    String tempTipCoclor =
        CashierSdk.pendingCashdesk != null
                && CashierSdk.pendingCashdesk.confirmInfo.confirmStatus == 3
            ? "#fe2c55"
            : "#f85959";
    TTCJPayPwdEditText.themeColor =
        CashierSdk.pendingCashdesk != null
                && !android.text.TextUtils.isEmpty(
                    CashierSdk.pendingCashdesk.confirmInfo.theme.color)
            ? CashierSdk.pendingCashdesk.confirmInfo.theme.color
            : tempTipCoclor;

    pwdEditText = (TTCJPayPwdEditText) view.findViewById(R.id.tt_cj_pay_pwd_view);
    keyboardView = (TTCJPayKeyboardView) view.findViewById(R.id.tt_cj_pay_keyboard_view);
    loadingOuterLayout = (FrameLayout) view.findViewById(R.id.tt_cj_pay_loading_outer_layout);
    loadingTipView = (TextView) view.findViewById(R.id.tt_cj_pay_loading_tip);
    loadingTipView.setVisibility(View.GONE);
    loadingLayout = (LinearLayout) view.findViewById(R.id.tt_cj_pay_loading_layout);
    gifLoadingLayout = (FrameLayout) view.findViewById(R.id.tt_cj_pay_gif_loading_layout);
    loadingOuterLayout.setVisibility(View.GONE);

    // A positive lastState is used as an image resource for a 58 dp square GIF that replaces the
    // default loading layout.
    if (CashierSdk.getInstance().lastState > 0) {
      loadingLayout.setVisibility(View.GONE);
      GifImageView losingImgView = new GifImageView(getActivity());
      FrameLayout.LayoutParams layoutParams =
          new FrameLayout.LayoutParams(
              cashier.flow.ViewUtils.dp2px(getActivity(), 58.0F),
              cashier.flow.ViewUtils.dp2px(getActivity(), 58.0F));
      losingImgView.setImageResource(CashierSdk.getInstance().lastState);
      losingImgView.setLayoutParams(layoutParams);
      gifLoadingLayout.addView(losingImgView);
      gifLoadingLayout.setVisibility(View.VISIBLE);
    } else {
      gifLoadingLayout.setVisibility(View.GONE);
      loadingLayout.setVisibility(View.VISIBLE);
    }

    RelativeLayout.LayoutParams tsLps = null;
    // The agreement row appears only when isSwitchSilently is set, an activity exists, the pending
    // confirmStatus is 0 and the pay cache holds at least one agreement. In that case the forget
    // link gets a fixed right margin of dp2px(20), and a title is set only for exactly one
    // agreement with a non-empty title.
    if (CashierSdk.getInstance().isSwitchSilently
        && getActivity() != null
        && CashierSdk.pendingCashdesk != null
        && CashierSdk.pendingCashdesk.confirmInfo != null
        && CashierSdk.pendingCashdesk.confirmInfo.confirmStatus == 0) {
      if (CashierSdk.payCache != null
          && CashierSdk.payCache.agreements != null
          && CashierSdk.payCache.agreements.size() > 0) {
        tsLps = (RelativeLayout.LayoutParams) forgetPasswordView.getLayoutParams();
        tsLps.setMargins(
            0, 0, cashier.flow.ViewUtils.dp2px(getActivity(), 20.0F), 0);
        agreementLayout = (LinearLayout) view.findViewById(R.id.tt_cj_pay_agreement);
        agreementLayout.setVisibility(View.VISIBLE);
        checkboxLayout = (FrameLayout) view.findViewById(R.id.tt_cj_pay_pay_checkbox_layout);
        checkboxView = (ImageView) view.findViewById(R.id.tt_cj_pay_checkbox);
        checkboxBgView = (TextView) view.findViewById(R.id.tt_cj_pay_checkbox_bg);
        checkboxTipView = (TextView) view.findViewById(R.id.tt_cj_pay_checkbox_tip);
        checkboxView.setTag(0);
        agreementNoticeView = (TextView) view.findViewById(R.id.tt_cj_pay_checkbox_notice);
        agreementNoticeView.setSingleLine();
        agreementNoticeView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        agreementNoticeView.setMaxWidth(
            cashier.flow.ViewUtils.getScreenWidth(getActivity())
                - cashier.flow.ViewUtils.dp2px(getActivity(), 167.0f));
        if (CashierSdk.payCache.agreements.size() == 1) {
          if (!android.text.TextUtils.isEmpty(
              CashierSdk.payCache.agreements.get(0).title)) {
            agreementNoticeView.setText(CashierSdk.payCache.agreements.get(0).title);
          }
        }
      } else {
        int screenWidth = ViewUtils.getScreenWidth(getActivity());
        float rlTextWidth =
            forgetPasswordView.getPaint()
                .measureText(getActivity().getResources().getString(R.string.tt_cj_pay_forget_password));
        tsLps = (RelativeLayout.LayoutParams) forgetPasswordView.getLayoutParams();
        // The right margin is half of the screen width minus the measured text width. For example,
        // a 1080 px screen and 200 px of text give 880 / 2 = 440. The cast to int applies before
        // the division.
        tsLps.setMargins(0, 0, (int) (screenWidth - rlTextWidth) / 2, 0);
      }
    } else {
      int screenWidth = ViewUtils.getScreenWidth(getActivity());
      float rlTextWidth =
          forgetPasswordView.getPaint()
              .measureText(getActivity().getResources().getString(R.string.tt_cj_pay_forget_password));
      tsLps = (RelativeLayout.LayoutParams) forgetPasswordView.getLayoutParams();
      tsLps.setMargins(0, 0, (int) (screenWidth - rlTextWidth) / 2, 0);
    }

    // The edit text height is one sixth of the screen width minus dp2px(48). For example, 1080 px
    // with dp2px(48) equal to 144 gives 936 / 6 = 156.
    int editTextWidth = (cashier.flow.ViewUtils.getScreenWidth(getActivity())
        - cashier.flow.ViewUtils.dp2px(getActivity(), 48.0F))
        / 6;
    tsLps = (RelativeLayout.LayoutParams) pwdEditText.getLayoutParams();
    tsLps.height = editTextWidth;
    pwdEditText.setHeight(editTextWidth);

    if (getActivity() != null && CashierSdk.pendingCashdesk != null) {
      Map<String, String> trackParams2 =
          cashier.flow.CashierUtils.getTrackParams(getActivity(), null);
      trackParams2.put("source", "提现收银台提现");
      if (CashierSdk.getInstance().observer != null) {
        CashierSdk.getInstance().observer.onEvent("wallet_password_vertify_page_imp", trackParams2);
      }
    }
  }

  public void reportConfirm(
      String type1,
      String type2,
      long duration) { // 上报提现确认页结果
    // type1 is the amount, type2 the result label and duration the loading time. Nothing is sent
    // unless the activity, the pending cashdesk and the pay cache all exist.
    if (getActivity() == null
        || CashierSdk.pendingCashdesk == null
        || CashierSdk.payCache == null) {
      return;
    }
    Map<String, String> trackParams = cashier.flow.CashierUtils.getTrackParams(getActivity(), null);
    trackParams.put("account_type", CashierSdk.payCache.accountType);
    trackParams.put("tixian_result", type2);
    trackParams.put("tixian_amount", type1);
    trackParams.put("loading_time", String.valueOf(duration));
    if (CashierSdk.getInstance().observer != null) {
      CashierSdk.getInstance().observer.onEvent("wallet_tixian_confirm", trackParams);
    }
  }

  @Override
  public void setupViews(View view, Bundle savedInstanceState) {

  }

  public void submitPassword(final String password, String accountType) {
    // Returns without sending when there is no pending cashdesk, no activity or a non-positive
    // amount, and also when the trade request cannot be built.
    if (CashierSdk.pendingCashdesk == null
        || getActivity() == null
        || withdrawAmount <= 0) {
      return;
    }

    requestStartTime = System.currentTimeMillis();
    TradeRequest data = cashier.flow.CashierUtils.buildTradeRequest(getActivity(),
        CashierSdk.pendingCashdesk, CashierSdk.payCache);
    if (data == null) {
      return;
    }
    data.method = "cashdesk.sdk.withdraw.confirm";
    data.payAmount = String.valueOf(withdrawAmount);
    data.withdrawAmount = String.valueOf(withdrawAmount);
    String encryptedPassword = CashierUtils.encryptPassword(password);
    // An empty encryption result stops here: the password is cleared and a toast is shown. No
    // request is sent, and the loading overlay stays hidden.
    if (android.text.TextUtils.isEmpty(encryptedPassword)) {
      clearPassword();
      if (context != null) {
        ViewUtils.showToast(
            context, context.getResources().getString(R.string.tt_cj_pay_network_exception), 0);
      }
      return;
    }
    data.password = encryptedPassword;
    data.pwdType = "2";
    // The process info marks this confirm as checked by password through the "pwd" field; the
    // numbers are sent as fixed values.
    data.processInfo = new ProcessInfo();
    data.processInfo.version = 1;
    data.processInfo.type1 = 2;
    data.processInfo.type2 = 1;
    data.processInfo.fields.add("pwd");

    String requestUrl = CashierUtils.getServerUrl(true);
    // The body carries the trade JSON and the pending cashdesk token, and the headers are built
    // for the same URL and method name.
    Map<String, String> json =
        CashierUtils.buildRequestParams(
            "tp.cashdesk.trade_confirm",
            data.toJson().toString(),
            CashierSdk.pendingCashdesk == null
                ? null
                : CashierSdk.pendingCashdesk.statusInfo.token);
    Map<String, String> sign =
        CashierUtils.buildHeaders(requestUrl, "tp.cashdesk.trade_confirm");
    request =
        HttpClient.post(
            requestUrl,
            json,
            sign,
            new JsonCallback() {
              // Success and error both go to handleResponse, which tells the outcomes apart by the
              // keys in the JSON.
              @Override
              public void onSuccess(JSONObject json) {
                handleResponse(json, password, String.valueOf(withdrawAmount));
              }

              @Override
              public void onError(JSONObject json) {
                handleResponse(json, password, String.valueOf(withdrawAmount));
              }
            });
    // These are set only after the post call returns. The hidden back button and the visible
    // overlay stay that way until showError is called with clear set.
    confirmStartTime = System.currentTimeMillis();
    loading = true;
    if (backView != null) {
      backView.setVisibility(View.GONE);
    }
    if (loadingOuterLayout != null) {
      loadingOuterLayout.setVisibility(View.VISIBLE);
    }
  }
}
