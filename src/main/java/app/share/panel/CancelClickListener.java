/*
 * Click handler for the cancel button of ShareDetailDialog. It dismisses the dialog unless its
 * activity is finishing, and that dismiss can report a share cancel.
 */
package app.share.panel;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final ShareDetailDialog dialog;

    public CancelClickListener(ShareDetailDialog shareDetailDialog) {
        this.dialog = shareDetailDialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.activity.isFinishing()) {
            return;
        }
        this.dialog.dismiss();
    }
}
