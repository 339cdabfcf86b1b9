/*
 * Closes the TipDialog passed at construction when the attached view is clicked.
 */
package app.ui.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final TipDialog dialog;

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
    public DismissClickListener(TipDialog dialog) {
        this.dialog = dialog;
    }
}
