package app.ui.h5;

import android.view.View;

import com.android.ttcjpaysdk.web.H5Activity;

/** Clears the padding and system-window fitting of the activity's root view. */
public class FullscreenResetTask implements Runnable {
    public final H5Activity activity;
    public FullscreenResetTask(H5Activity activity) { this.activity = activity; }
    /**
     * Touches the view directly, so it must run on the UI thread after rootView is set.
     */
    @Override public void run() {
        final View view = activity.rootView;
        view.setPadding(0, 0, 0, 0);
        view.setFitsSystemWindows(false);
    }
}
