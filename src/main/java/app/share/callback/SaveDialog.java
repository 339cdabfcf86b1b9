/*
 * Declares an empty interface that nests an equally empty listener interface.
 */
package app.share.callback;

public interface SaveDialog {
    interface SaveDialogListener {
    }
}
