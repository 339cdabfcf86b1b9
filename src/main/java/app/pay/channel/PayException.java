/*
 * Carries a string resource id; PayManager shows it as a toast when it is positive.
 */
package app.pay.channel;

public class PayException extends Exception {
  public int code;

  public PayException(int code) {
    this.code = code;
  }
}
