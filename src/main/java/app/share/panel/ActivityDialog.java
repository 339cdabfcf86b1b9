/*
 * A Dialog that keeps its Activity and will not show once that Activity is finishing.
 */
package app.share.panel;

import android.app.Activity;
import android.app.Dialog;

public class ActivityDialog extends Dialog {
    public Activity activity;

    public ActivityDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    @Override
    public void show() {
        // Showing a dialog whose window belongs to a finishing Activity can throw, so the call is
        // dropped silently.
        if (activity.isFinishing()) {
            return;
        }
        super.show();
    }
}
