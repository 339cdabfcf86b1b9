/*
 * A dialog base that remembers its owning Activity and skips showing once that Activity is
 * finishing.
 */
package app.ui.dialog;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDialog;

public class ActivityDialog extends AppCompatDialog {

    /**
     * The double negation equals isFinishing(), so show() returns silently for a finishing
     * Activity and only otherwise reaches the platform show.
     */
    @Override
    public void show() {
        if (!!this.activity.isFinishing()) {
            return;
        }
        super.show();
    }


  public Activity activity;
    public ActivityDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }
}
