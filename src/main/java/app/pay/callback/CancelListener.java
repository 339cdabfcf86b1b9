/*
 * Declares no methods, so a class can implement it without adding any code.
 */
package app.pay.callback;

public interface CancelListener {
}
