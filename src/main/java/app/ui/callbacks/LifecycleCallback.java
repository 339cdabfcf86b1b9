/*
 * Declares paired start and stop notifications, each without arguments or results.
 */
package app.ui.callbacks;

/**
 * 资源和状态回调。
 */
public interface LifecycleCallback {

    void onStart();

    void onStop();
}
