/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package app.share.callback;

public interface DialogCallback {
}
