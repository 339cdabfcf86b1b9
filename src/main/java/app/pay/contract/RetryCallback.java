/*
 * Callback with a single method, which takes no arguments and starts a retry.
 */
package app.pay.contract;

public interface RetryCallback {
    void onRetry();
}
