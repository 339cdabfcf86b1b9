/*
 * Shows an optional-message loading dialog over an Activity that is held only weakly, so this
 * manager does not keep it alive. The dialog is created lazily on the first show() and reused
 * afterwards, while the content view is inflated again on each show. Both show() and dismiss() do
 * nothing if the Activity was null or has been collected, and they print and swallow any exception
 * rather than throw.
 */
package app.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ss.android.tutoring.R;

import java.lang.ref.WeakReference;

public class LoadingDialogManager {
    /**
     * Null when the constructor received a null Activity, which makes every later show() and
     * dismiss() a no-op.
     */
    public WeakReference<Activity> activityRef;
    public ActivityDialog dialog;
    public String message;
    public static LoadingDialogManager create(Activity activity, String str) {
        return new LoadingDialogManager(activity, str);
    }

    /**
     * Dismisses only while the Activity is alive, not finishing, and the dialog exists and is
     * showing; a dismiss before any show() does nothing.
     */
    public void dismiss() {
        try {
            if (this.activityRef != null && this.activityRef.get() != null) {
                Activity activity = this.activityRef.get();
                if (!(activity == null || activity.isFinishing() || this.dialog == null || !this.dialog.isShowing())) {
                    this.dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies window settings and fresh content on every call, so changing message between calls
     * takes effect on the next show().
     */
    public void show() {
        try {
            if (this.activityRef != null && this.activityRef.get() != null) {
                Activity activity = this.activityRef.get();
                if (this.dialog == null) {
                    this.dialog = new ActivityDialog(activity, R.style.byted_loading_dialog_style);
                }
                // Outside taps cannot close the loading dialog, but the back key still can.
                this.dialog.setCanceledOnTouchOutside(false);
                this.dialog.setCancelable(true);
                Window window = this.dialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.CENTER);
                    window.setBackgroundDrawableResource(R.color.byted_transparent);
                }
                View inflate = LayoutInflater.from(activity).inflate(R.layout.byted_loading_dialog, null);
                // A null or empty message leaves the layout's own text in place.
                if (!TextUtils.isEmpty(this.message) && inflate != null) {
                   TextView textView = (TextView) inflate.findViewById(R.id.loading_dialog_text);
                    if (textView != null) {
                        textView.setText(this.message);
                    }
                }
                this.dialog.setContentView(inflate);
                this.dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LoadingDialogManager(Activity activity, String str) {
        if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
        }
        this.message = str;
    }
}
