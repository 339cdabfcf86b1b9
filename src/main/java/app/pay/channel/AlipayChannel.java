/*
 * Runs the Alipay SDK payment on a PayTask pool thread and posts the raw result string to a
 * main-looper PayResultHandler, which calls handleResult to turn resultStatus into a PayCallback
 * status.
 */
package app.pay.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class AlipayChannel extends AbstractPayChannel {
  /**
   * Held weakly, so the background task does not keep the Activity reachable.
   */
  public WeakReference<Activity> activityRef;
  public Handler handler = new PayResultHandler(this, Looper.getMainLooper());

  public AlipayChannel(Activity activity, PayParams params, PayCallback callback) {
    super(params, callback);
    activityRef = new WeakReference<>(activity);
  }

  @Override
  public void startPay() {
    PayTask task = new PayTask() {
      @Override
      public void run() {
        // If the Activity is already gone, nothing is posted, so neither the callback nor
        // onChannelFinished runs for this attempt.
        if (activityRef.get() == null) {
          return;
        }
        try {
          // 取url参数，如为空，则用订单信息、签名和签名类型拼出一个
          String paymentInfo = params.url;
          if (TextUtils.isEmpty(paymentInfo)) {
            paymentInfo = String.format(
                    "%s&sign=\"%s\"&sign_type=\"%s\"",
                    params.orderInfo,
                    params.sign,
                    params.signType
            );
          }
          Activity activity = activityRef.get();
          String result = "";
          if (null != activity && !TextUtils.isEmpty(paymentInfo)) {
            result = new com.alipay.sdk.app.PayTask(activity).pay(paymentInfo, true);
          }
          // 将支付结果通过msg传递给主线程
          Message.obtain(handler, 0, result).sendToTarget();
        } catch (Exception e) {
          e.printStackTrace();
          // An empty string still reaches handleResult, which maps it to failure status 1.
          Message.obtain(handler, 0, "").sendToTarget();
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
   * 从结果串中取出 resultStatus={...} 里的状态码：9000 为成功，6001 为取消，其余为失败。
   */
  @Override
  public void handleResult(String resultInfo, PayCallback callback) {
    try {
      String str = "resultStatus={";
      // "resultStatus={" is 14 characters, so "resultStatus={9000};memo={}" yields "9000" and
      // status 0. Without the marker, indexOf gives -1 and the slice starts at 13; for "" the end
      // index is also -1, substring throws, and the empty string stays, giving status 1.
      int idx = resultInfo.indexOf(str) + str.length();
      try {
        resultInfo = resultInfo.substring(idx, resultInfo.indexOf("}", idx));
      } catch (Exception e) {
        e.printStackTrace();
      }
    } catch (Throwable t) {
      // Reached when resultInfo is null, because indexOf throws outside the inner catch.
      resultInfo = "";
    }
    int resultCode = 1;
    if (!TextUtils.isEmpty(resultInfo)) {
      if ("6001".equals(resultInfo)) {
        resultCode = 2;
      } else if ("9000".equals(resultInfo)) {
        resultCode = 0;
      }
    }
    callback.onResult(resultCode, resultInfo);
  }
}
