/*
 * Turns sensor angle readings into requested screen orientations for the activity held by an
 * OrientationController. Every reading is first forwarded to the controller's callback, and only
 * in mode 2 is the angle then mapped to one of four orientation bands. A band change is applied
 * only when it differs from the stored requestedOrientation, so repeated readings inside one band
 * cause no repeated setRequestedOrientation calls. Each applied change is also passed to the
 * callback's outer applyOrientation.
 */
package cashier.flow;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import app.cashier.CashierStateHolder;

public class ScreenOrientationListener extends OrientationEventListener {
    /**
     * Shared with the controller, whose fields this listener both reads and writes.
     */
    public final OrientationController orientationController;

    public ScreenOrientationListener(OrientationController orientationController, Context context) {
        super(context);
        this.orientationController = orientationController;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The callback must be a CashierStateHolder.OrientationHandler; any other implementation
        // makes this cast throw ClassCastException.
        if (orientationController.callback != null) {
            ((CashierStateHolder.OrientationHandler) orientationController.callback).onOrientation(orientation);
        }

        // Modes 0 and 1, and any value other than 2, stop after forwarding the angle.
        if (orientationController.orientationMode != 0 && orientationController.orientationMode != 1) {
            if (orientationController.orientationMode == 2) {
                // The bands are 316–359 and 0–45 for portrait, 46–135 for reverse landscape,
                // 136–225 for reverse portrait and 226–315 for landscape. For example, 100 degrees
                // gives reverse landscape.
                if (orientation >= 0 && orientation <= 45 || orientation > 315) {
                    // The new value is stored before the activity is checked, so if the weakly
                    // held activity is gone, the change is still recorded and later readings in
                    // this band do nothing.
                    if (orientationController.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        orientationController.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        if (orientationController.activityRef != null && orientationController.activityRef.get() != null) {
                            (orientationController.activityRef.get()).setRequestedOrientation(orientationController.requestedOrientation);
                            if (orientationController.callback != null) {
                                ((CashierStateHolder.OrientationHandler) orientationController.callback).outer.applyOrientation(orientationController.requestedOrientation);
                            }
                        }
                    }
                } else if (orientation > 45 && orientation <= 135) {
                    // Each boundary belongs to the lower band: 45 stays portrait, 135 is still
                    // reverse landscape and 136 becomes reverse portrait.
                    if (orientationController.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        orientationController.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        if (orientationController.activityRef != null && orientationController.activityRef.get() != null) {
                            orientationController.activityRef.get().setRequestedOrientation(orientationController.requestedOrientation);
                            if (orientationController.callback != null) {
                                ((CashierStateHolder.OrientationHandler) orientationController.callback).outer.applyOrientation(orientationController.requestedOrientation);
                            }
                        }
                    }
                } else if (orientation > 135 && orientation <= 225) {
                    if (orientationController.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                        orientationController.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        if (orientationController.activityRef != null && orientationController.activityRef.get() != null) {
                            orientationController.activityRef.get().setRequestedOrientation(orientationController.requestedOrientation);
                            if (orientationController.callback != null) {
                                ((CashierStateHolder.OrientationHandler) orientationController.callback).outer.applyOrientation(orientationController.requestedOrientation);
                            }
                        }
                    }
                } else if (orientation > 225 && orientation <= 315) {
                    if (orientationController.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        orientationController.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        if (orientationController.activityRef != null && orientationController.activityRef.get() != null) {
                            orientationController.activityRef.get().setRequestedOrientation(orientationController.requestedOrientation);
                            if (orientationController.callback != null) {
                                ((CashierStateHolder.OrientationHandler) orientationController.callback).outer.applyOrientation(orientationController.requestedOrientation);
                            }
                        }
                    }
                } else if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    // Device lies flat: choose from the current screen proportions.
                    if (orientationController.activityRef != null && orientationController.activityRef.get() != null) {
                        // Width at least height counts as landscape, so a 2400x1080 screen
                        // requests landscape. This switch happens only from portrait, so a stored
                        // reverse orientation is kept.
                        if (ViewUtils.getScreenWidth((orientationController.activityRef.get())) >= ViewUtils.getScreenHeight((orientationController.activityRef.get()))) {
                            if (orientationController.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                orientationController.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                (orientationController.activityRef.get()).setRequestedOrientation(orientationController.requestedOrientation);
                                if (orientationController.callback != null) {
                                    ((CashierStateHolder.OrientationHandler) orientationController.callback).outer.applyOrientation(orientationController.requestedOrientation);
                                }
                            }
                        } else {
                            // In the narrow case portrait is requested and applied again even when
                            // it is already stored, unlike every other branch.
                            orientationController.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            (orientationController.activityRef.get()).setRequestedOrientation(orientationController.requestedOrientation);
                            if (orientationController.callback != null) {
                                ((CashierStateHolder.OrientationHandler) orientationController.callback).outer.applyOrientation(orientationController.requestedOrientation);
                            }
                        }
                    }
                } else if (orientationController.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    // Reached only for negative angles other than ORIENTATION_UNKNOWN, which fall
                    // back to portrait.
                    orientationController.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    if (orientationController.activityRef != null && orientationController.activityRef.get() != null) {
                        (orientationController.activityRef.get()).setRequestedOrientation(orientationController.requestedOrientation);
                        if (orientationController.callback != null) {
                            ((CashierStateHolder.OrientationHandler) orientationController.callback).outer.applyOrientation(orientationController.requestedOrientation);
                        }
                    }
                }
            }

        }
    }
}
