package app.share.panel;

import app.share.callback.PanelCallback;

/**
 * Keeps a fixed reference to the presenter for the panel callback.
 */
public class PresenterHolder implements PanelCallback {
    public final SharePanelPresenter presenter;

    public PresenterHolder(SharePanelPresenter presenter) {
        this.presenter = presenter;
    }
}
