/*
 * Notifies implementers through one no-argument method when a dismissal happens.
 */
package app.ui.callbacks;

/**
 * 可见性监控者。
 */
public interface VisibilityListener {

    void onDismiss();
}
