/*
 * Callback with a single no-argument notification that something has completed.
 */
package share.callback;

public interface CompleteCallback {
    void onComplete();
}
