/*
 * Callback for a result, either bare or with accompanying text.
 */
package share.callback;

public interface ResultCallback {
    void onResult();

    void onResultWithText(String text);
}
