/*
 * Declares an empty interface; it adds no methods for implementers to provide.
 */
package app.share.callback;

public interface LoadingIndicator {
}
