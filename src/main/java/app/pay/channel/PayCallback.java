package app.pay.channel;

/**
 * Receives the mapped status; msg carries the raw result string from the channel.
 */
public interface PayCallback {
  // status：0 成功，1 失败，2 取消
  void onResult(int status, String msg);
}
