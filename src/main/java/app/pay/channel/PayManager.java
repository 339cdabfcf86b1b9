/*
 * Starts a third-party payment for the H5 cashier and relays its outcome. pay() resolves the
 * Activity from the weak context, builds a WeChat API when an app id is given, and asks
 * ChannelFactory for a channel from the JSON params. The channel later reports through a
 * PayCallback. That callback updates CashierSdk on the main thread, sends a tracking event and
 * answers the H5 bridge through reportResult. Failures while creating the channel become toasts
 * plus reportResult codes 3 or 4; a PayException becomes a toast only.
 */
package app.pay.channel;

import app.lib.jsbridge.core.model.BridgeContext;
import app.lib.jsbridge.core.model.BridgeResult;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.cashier.CashierSdk;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

import com.android.ttcjpaysdk.service.TTCJPayThirdPartyPaymentIService;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayManager {
  public JSONObject params;
  /**
   * Held weakly, so the context may be gone by the time a result arrives.
   */
  public WeakReference<Context> contextRef;
  public String appId;
  public PayCallback callback;
  /**
   * Answers the H5 page; reportResult can use it only when it is an
   * H5Activity.ThirdPartyPaymentCallback.
   */
  public TTCJPayThirdPartyPaymentIService.PaymentCallback h5Callback;

  public PayManager(Context context, String NULL, String weChatId,
      JSONObject paramsObj, TTCJPayThirdPartyPaymentIService.PaymentCallback payCallback) {
    this.contextRef = new WeakReference<>(context);
    this.appId = weChatId;
    this.params = paramsObj;
    this.h5Callback = payCallback;
  }

  public void pay() {
    Activity activity = null;
    if (this.contextRef != null && this.contextRef.get() != null
        && this.contextRef.get() instanceof Activity) {
      activity = (Activity) this.contextRef.get();
    }
    // Without a live Activity the call returns silently, with no toast and no reportResult.
    if (activity == null) {
      return;
    }
    // Null params show a toast and return; the H5 callback is not answered in this case.
    if (params == null) {
      ViewUtils.showToast(
          this.contextRef.get(),
          R.string.tt_cj_pay_params_error
      );
      return;
    }
    Context context = contextRef.get();
    String wxAppId = appId;
    IWXAPI wxapi = null;
    // The WeChat API exists only when an app id is given; without it, a WeChat request fails in
    // createChannel with WechatNotInstalledException.
    if (!TextUtils.isEmpty(wxAppId)) {
      wxapi = WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppId, true);
    }
    if (wxapi != null) {
      wxapi.registerApp(this.appId);
    }

    try {
      callback = new PayCallback() {
        @Override
        public void onResult(int resultCode, final String resultDesc) {
          // Statuses 0, 1 and 2 map to CashierSdk result codes 0, 102 and 104, and the work is
          // posted to the main looper. Any other status posts nothing.
          switch (resultCode) {
            case 0:
              new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {

                  // With keepResult set, the result is also marked aggregated and delivered at
                  // once through callbackResult; otherwise it is only stored.
                  if (CashierSdk.getInstance().keepResult) {
                    CashierSdk.getInstance().setResultCode(0);
                    CashierSdk.getInstance().setCallBackInfo(CashierUtils.getCallbackInfo(
                            PayManager.this.contextRef != null ? PayManager.this.contextRef.get()
                                : null)
                    );
                    CashierSdk.getInstance().isAggregated = true;
                    CashierSdk.getInstance().callbackResult();
                  } else {
                    CashierSdk.getInstance().setResultCode(0);
                    CashierSdk.getInstance().setCallBackInfo(CashierUtils.getCallbackInfo(
                                PayManager.this.contextRef != null ? PayManager.this.contextRef.get()
                                    : null)
                    );
                  }

                  // Only success broadcasts the hide-fragment action, and only when CashierSdk has
                  // an application context.
                  if (CashierSdk.getInstance().appContext != null) {
                    Intent intent = new Intent(
                        "com.android.ttcjpaysdk.ttcjpayactivity.hide.fragment.action");
                    LocalBroadcastManager.getInstance(CashierSdk.getInstance().appContext).sendBroadcast(intent);
                  }
                  // Forwards the channel's raw code, such as "9000" from Alipay or "0" from
                  // WeChat, to the H5 page as raw_code with code 0.
                  PayManager.this.reportResult(0, "", resultDesc);
                }
              });
              break;
            case 1:
              new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                  if (CashierSdk.getInstance().keepResult) {
                    CashierSdk.getInstance().setResultCode(102);
                    CashierSdk.getInstance().setCallBackInfo(CashierUtils.getCallbackInfo(
                                PayManager.this.contextRef != null ? PayManager.this.contextRef.get()
                                    : null)
                    );
                    CashierSdk.getInstance().isAggregated = true;
                    CashierSdk.getInstance().callbackResult();
                  } else {
                    CashierSdk.getInstance().setResultCode(102);
                    CashierSdk.getInstance().setCallBackInfo(CashierUtils.getCallbackInfo(
                                PayManager.this.contextRef != null ? PayManager.this.contextRef.get()
                                    : null)
                    );
                  }
                  PayManager.this.reportResult(1, "", resultDesc);
                }
              });
              break;
            case 2:
              new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                  if (CashierSdk.getInstance().keepResult) {

                    CashierSdk.getInstance().setResultCode(104);
                    CashierSdk.getInstance().setCallBackInfo(CashierUtils.getCallbackInfo(
                                PayManager.this.contextRef != null ? PayManager.this.contextRef.get()
                                    : null)
                    );
                    CashierSdk.getInstance().isAggregated = true;
                    CashierSdk.getInstance().callbackResult();
                  } else {
                    CashierSdk.getInstance().setResultCode(104);
                    CashierSdk.getInstance().setCallBackInfo(CashierUtils.getCallbackInfo(
                            PayManager.this.contextRef != null ? PayManager.this.contextRef.get()
                                : null)
                    );
                  }
                  PayManager.this.reportResult(2, "", resultDesc);
                }
              });
              break;
          }
          // The tracking event runs synchronously on the caller's thread. When that thread is the
          // main thread, the event is therefore sent before the posted CashierSdk updates run.
          Map<String, String> map;
          if (PayManager.this.contextRef != null && PayManager.this.contextRef.get() != null) {
            map = CashierUtils
                .getTrackMap(PayManager.this.contextRef.get());
          } else {
            map = new HashMap<>();
          }
          String result = "";
          switch (resultCode) {
            case 0:
              result = "succeed";
              break;
            case 1:
              result = "failed";
              break;
            case 2:
              result = "canceled";
              break;
            default:
              result = "unknown";
              break;
          }
          map.put("result", result);
          String pay_way = "unknown";
          // The source comes from data.pay_way in the raw params: 1 gives "wx", 2 gives "alipay",
          // and a missing or other value stays "unknown".
          if (PayManager.this.params != null && PayManager.this.params.has(
              "data")
              && PayManager.this.params.optJSONObject("data") != null
              && PayManager.this.params.optJSONObject("data").has("pay_way")) {
            if (PayManager.this.params.optJSONObject("data").optInt("pay_way") == 1) {
              pay_way = "wx";
            } else if (PayManager.this.params.optJSONObject("data").optInt("pay_way") == 2) {
              pay_way = "alipay";
            }
          }

          map.put("from", pay_way);
          // Sent only when an observer is registered; the map adds result and from to the track
          // map from CashierUtils.
          if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer
                .onEvent("wallet_cashier_aggregate_payment_callback_code", map);
          }
        }
      };
      // Throws before returning when the pay way is unsupported or WeChat cannot be used; the
      // catch blocks below handle both cases.
      PayChannel channel = ChannelFactory.getInstance()
          .createChannel(activity, wxapi, params.toString(), callback);
      // A null channel, which happens for pay way 2 without an Activity, ends the call with no
      // toast and no report.
      if (channel == null) {
        return;
      }
      // 有结果的即时回调，如参数错误。
      // 没有结果的通过Callback回调
      ((AbstractPayChannel) channel).pay();
    } catch (WechatNotInstalledException e) {
      if (this.contextRef != null && this.contextRef.get() != null) {
        Context context_ = this.contextRef.get();
        String str_ = this.contextRef.get().getResources().getString(R.string.tt_cj_pay_wx_un_install);
        // The error code comes from the cashdesk confirm info when cashdeskInfo is set, otherwise
        // -1, and is passed to the toast with the message.
        int i_ = CashierSdk.cashdeskInfo != null ? CashierSdk.cashdeskInfo.confirmInfo.errorCode : -1;
        ViewUtils.showToast(context_, str_, i_);
      }
      // Code 3 tells the H5 page that WeChat is not installed; no raw code is sent.
      reportResult(3, "未安装微信", "");
      e.printStackTrace();
    } catch (UnsupportedPayWayException e) {
      if (this.contextRef != null && this.contextRef.get() != null) {
        Context context_ = this.contextRef.get();
        String str_ = this.contextRef.get().getResources().getString(R.string.tt_cj_pay_wx_un_support);
        int i_ = CashierSdk.cashdeskInfo != null ? CashierSdk.cashdeskInfo.confirmInfo.errorCode : -1;
        ViewUtils.showToast(context_, str_, i_);
      }
      // Code 4 marks a pay way other than 1 or 2.
      reportResult(4, "App不兼容微信", "");
      e.printStackTrace();
    } catch (PayException ex) {
      // Only positive codes are shown as a toast; no reportResult is sent for this failure.
      if (ex.code > 0) {
        ViewUtils.showToast(contextRef.get(), ex.code);
      }
    }
  }


  /**
   * Builds {"code": code} and adds msg and raw_code only when they are non-empty. For example,
   * reportResult(0, "", "9000") responds with {"code":0,"raw_code":"9000"} as a bridge success.
   * Without an H5 callback it does nothing. Errors, including a callback of another type failing
   * the cast, are printed and swallowed.
   */
  public void reportResult(int code, String msg, String raw_code) {
    if (this.h5Callback != null) {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        if (!TextUtils.isEmpty(msg)) {
          jsonObject.put("msg", msg);
        }
        if (!TextUtils.isEmpty(raw_code)) {
          jsonObject.put("raw_code", raw_code);
        }
        H5Activity.ThirdPartyPaymentCallback paymentCallback =
            (H5Activity.ThirdPartyPaymentCallback) this.h5Callback;
        BridgeContext bridgeContext = paymentCallback.bridgeContext;
        BridgeResult bridgeResult = BridgeResult.ResultFactory.returnSuccess(jsonObject);
        bridgeContext.respond(bridgeResult);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

}
