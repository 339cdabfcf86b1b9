/*
 * Panel dialog contract with a nested ActionCallback type that has no members.
 */
package app.share.panel;

public interface ShareDialogApi {

    interface ActionCallback {
    }
}
