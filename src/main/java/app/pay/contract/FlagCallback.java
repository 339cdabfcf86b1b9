/*
 * Callback that shows or hides a result and reports whether payment is underway.
 */
package app.pay.contract;

public interface FlagCallback {
    void setResultVisible(boolean visible);

    boolean isPaying();
}
