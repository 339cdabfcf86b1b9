/*
 * Empty interface; implementing it adds the type only, with no methods required.
 */
package app.pay.callback;

public interface StatusListener {
}
