/*
 * Listener with a single method that turns swiping on or off.
 */
package app.pay.contract;

public interface ProgressListener {
    void setSwipeEnabled(boolean visible);
}
