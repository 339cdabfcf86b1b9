/*
 * Declares an empty interface holding a nested listener interface without methods.
 */
package app.share.callback;

public interface ShareDialog2 {
    interface ShareDialogListener {
    }
}
