/*
 * Handles the sheet's cancel button by sending an "upload_cancel" event, dismissing the sheet and
 * reporting error -1007.
 */
package app.ui.dialog.listener;

import android.view.View;

import app.camera.common.ErrorCodes;

public class UploadCancelClickListener implements View.OnClickListener {
    public final PhotoPickDialog callback;

    @Override
    public void onClick(View view) {
        this.callback.sendEvent("upload_cancel");
        // The sheet is closed before the error is reported, so an error handler does not run with
        // the sheet still open.
        this.callback.buttonDialog.dismiss();
        this.callback.onError(ErrorCodes.emptyError1007);
    }

    public UploadCancelClickListener(PhotoPickDialog photoPickDialog) {
        this.callback = photoPickDialog;
    }
}
