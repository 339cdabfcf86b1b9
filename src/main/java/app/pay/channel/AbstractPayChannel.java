/*
 * Base for payment channels: pay() checks that params exist with a non-empty sign, then calls the
 * subclass startPay. A PayException from either step first releases the channel from
 * ChannelFactory, then propagates.
 */
package app.pay.channel;

import android.text.TextUtils;

import com.ss.android.tutoring.R;

public abstract class AbstractPayChannel implements PayChannel {
  public PayParams params;
  public PayCallback callback;

  public abstract void startPay() throws PayException;

  public abstract void handleResult(String resultInfo, PayCallback callback);

  public AbstractPayChannel(PayParams params, PayCallback callback) {
    this.params = params;
    this.callback = callback;
  }

  public final void pay() throws PayException {
    try {
      if (params == null || TextUtils.isEmpty(params.sign)) {
        throw new PayException(R.string.tt_cj_pay_params_error);
      }
      startPay();
    } catch (PayException e) {
      ChannelFactory.getInstance().onChannelFinished(this);
      throw e;
    }
  }
}
