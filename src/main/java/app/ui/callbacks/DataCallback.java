/*
 * Declares an empty callback type that has no methods for implementers.
 */
package app.ui.callbacks;

public interface DataCallback {
}
