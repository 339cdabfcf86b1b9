/*
 * Relays a dialog click to the PhotoPickDialog as choice 1 for the stored BridgeContext.
 */
package app.ui.dialog.listener;

import android.content.DialogInterface;

import app.bridge.web.js.model.BridgeContext;

public class FirstOptionClickListener implements DialogInterface.OnClickListener {
    public final PhotoPickDialog callback;
    public final BridgeContext item;

    public FirstOptionClickListener(PhotoPickDialog photoPickDialog, BridgeContext bridgeContext) {
        this.callback = photoPickDialog;
        this.item = bridgeContext;
    }

    /**
     * The clicked button index i is ignored; this listener always reports choice 1.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.callback.onChoice(this.item, 1);
    }
}
