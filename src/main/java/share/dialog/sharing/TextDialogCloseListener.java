/*
 * Closes the text-token dialog from its close icon; that dismiss reports a cancel unless the copy
 * button ran first.
 */
package share.dialog.sharing;

import android.view.View;

public class TextDialogCloseListener implements View.OnClickListener {

    public final TextTokenShareDialog dialog;

    public TextDialogCloseListener(TextTokenShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
