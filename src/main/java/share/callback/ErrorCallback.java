/*
 * Callback for errors, either bare or with a message string.
 */
package share.callback;

public interface ErrorCallback {
    void onError();

    void onErrorWithMessage(String msg);
}
