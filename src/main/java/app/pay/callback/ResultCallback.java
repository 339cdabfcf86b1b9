/*
 * Generic interface with one type parameter and no methods to implement.
 */
package app.pay.callback;

@SuppressWarnings("WeakerAccess")
public interface ResultCallback<T> {
}
