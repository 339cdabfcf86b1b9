/*
 * Callback for a cancel action and for a named field taking a new value.
 */
package app.pay.contract;

public interface MessageCallback {
    void onCancel();

    void onFieldChanged(String field, String value);
}
