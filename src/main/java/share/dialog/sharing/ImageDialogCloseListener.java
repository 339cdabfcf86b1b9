/*
 * Closes the image-token dialog from its close icon; the dialog's dismiss then reports a cancel
 * unless an image was saved.
 */
package share.dialog.sharing;

import android.view.View;

public class ImageDialogCloseListener implements View.OnClickListener {

    public final ImageTokenShareDialog dialog;

    public ImageDialogCloseListener(ImageTokenShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
