/*
 * On a double tap, calls the activity's gesture handler, then returns the default
 * SimpleOnGestureListener answer.
 */
package app.ui.h5;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.ttcjpaysdk.web.H5Activity;

/**
 * Forwards double taps to the gesture handler of H5Activity.
 */
public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    public final H5Activity activity;

    public DoubleTapListener(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        activity.gestureHandler.handleDoubleTap();
        // The default implementation returns false, so the double tap is reported as not consumed.
        return super.onDoubleTap(e);
    }
}
