/*
 * Closes a ShareDetailDialog when the view it is attached to is clicked, by calling the dialog's
 * dismiss.
 */
package share.dialog.sharing;

import android.view.View;

import app.share.panel.ShareDetailDialog;

public class ShareDialogCloseListener implements View.OnClickListener {

    public final ShareDetailDialog dialog;

    public ShareDialogCloseListener(ShareDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
