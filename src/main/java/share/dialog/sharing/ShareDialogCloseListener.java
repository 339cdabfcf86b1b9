package share.dialog.sharing;

import android.view.View;

public class ShareDialogCloseListener implements View.OnClickListener {

    public final ShareDialog dialog;

    public ShareDialogCloseListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Close button handler that dismisses the dialog it was created with.
        this.dialog.dismiss();
    }
}
