/*
 * Thrown by createChannel when the pay way is neither 1 nor 2.
 */
package app.pay.channel;

public class UnsupportedPayWayException extends Exception {
}
