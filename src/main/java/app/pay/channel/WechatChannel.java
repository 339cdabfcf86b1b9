/*
 * Sends a WeChat pay request built from PayParams on a PayTask pool thread and maps WeChat
 * response codes to PayCallback statuses. ChannelFactory keeps the channel under its prepayId
 * until onChannelFinished.
 */
package app.pay.channel;

import com.ss.android.tutoring.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 在线程池中发起微信支付请求。
 */
public class WechatChannel extends AbstractPayChannel {

  /**
   * The API created in PayManager, registered there with the app id.
   */
  public IWXAPI api;

  public WechatChannel(IWXAPI api, PayParams params, PayCallback callback) {
    super(params, callback);
    this.api = api;
  }

  public boolean paying = false;
  public String prepayId = null;

  @Override
  public void startPay() {
    PayTask task = new PayTask() {
      @Override
      public void run() {
        PayReq req = new PayReq();
        req.appId = params.appId;
        req.partnerId = params.partnerId;
        req.prepayId = params.prepayId;
        req.nonceStr = params.nonceStr;
        req.timeStamp = params.timestamp;
        // Fixed package value; the other fields come straight from sdk_info as parsed by
        // ChannelFactory.
        req.packageValue = "Sign=WXPay";
        req.sign = params.sign;

        // A false return is only printed; no PayCallback status is produced here.
        if (!api.sendReq(req)) {
          try {
            throw new PayException(R.string.tt_cj_pay_failed);
          } catch (PayException e) {
            e.printStackTrace();
          }
        }
      }
    };
    if (task.async) {
      PayTask.fixedPool.submit(task);
    } else {
      PayTask.cachedPool.submit(task);
    }
  }

  /**
   * 微信返回码：0 为成功，-2 为取消，其余按失败处理。
   */
  @Override
  public void handleResult(String resultInfo, PayCallback callback) {
    if ("0".equals(resultInfo)) {
      // The raw code is passed on as msg; for example, "-2" gives status 2 and "-1" gives status
      // 1.
      callback.onResult(0, resultInfo);
    } else if ("-2".equals(resultInfo)) {
      callback.onResult(2, resultInfo);
    } else {
      callback.onResult(1, resultInfo);
    }
  }

}
