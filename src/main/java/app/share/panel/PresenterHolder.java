/*
 * Serves as the panel's ActionCallback by holding the presenter it was made for.
 */
package app.share.panel;

public class PresenterHolder implements ShareDialogApi.ActionCallback {
    public final SharePanelPresenter presenter;

    public PresenterHolder(SharePanelPresenter presenter) {
        this.presenter = presenter;
    }
}
