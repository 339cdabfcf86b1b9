/*
 * Holds the state that ScreenOrientationListener reads and updates: the requested orientation, the
 * mode, the callback and the activity.
 */
package cashier.flow;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

/**
 * Shared single instance. The activity is held weakly so the listener does not keep it alive.
 * requestedOrientation starts at portrait.
 */
public class OrientationController {
    public int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Only value 2 lets sensor readings rotate the activity; the callback receives raw angles in
     * every mode.
     */
    public int orientationMode;
    public WeakReference<Activity> activityRef;
    public OrientationCallback callback;
    public OrientationEventListener orientationListener;
    public static OrientationController instance = new OrientationController();

    public void enable(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        // The listener is created once, on the first enable with a live activity, and stays bound
        // to that activity's context even when later calls replace activityRef.
        if (this.orientationListener == null && this.activityRef != null && this.activityRef.get() != null) {
            this.orientationListener = new ScreenOrientationListener(this, this.activityRef.get());
        }

        this.orientationListener.enable();
    }

    public interface OrientationCallback {
        void onOrientationChanged(int orientation);
    }
}
