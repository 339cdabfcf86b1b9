/*
 * Receives the Alipay result string on the main looper and passes it to the channel's handleResult
 * when a callback is set. It then releases the channel from ChannelFactory.
 */
package app.pay.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PayResultHandler extends Handler {

  public final AlipayChannel channel;

  public PayResultHandler(AlipayChannel channel, Looper looper) {
    super(looper);
    this.channel = channel;
  }


  @Override
  public void handleMessage(Message msg) {
    String resultInfo = (String) msg.obj;
    if (resultInfo != null) {
      PayCallback callback = channel.callback;
      if (callback != null) {
        channel.handleResult(resultInfo, callback);
      }
      ChannelFactory.getInstance().onChannelFinished(channel);
    }
  }
}
