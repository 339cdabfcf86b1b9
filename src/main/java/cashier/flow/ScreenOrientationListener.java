package cashier.flow;

import android.content.Context;
import android.view.OrientationEventListener;

import app.cashier.CashierStateHolder;

/**
 * When orientationMode is 2, this maps sensor angles to a requested screen orientation. Every
 * other mode only forwards the angle to the callback.
 */
public class ScreenOrientationListener extends OrientationEventListener {
    public final OrientationController orientationController;

    public ScreenOrientationListener(OrientationController orientationController, Context context) {
        super(context);
        this.orientationController = orientationController;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The callback gets every raw angle before any mode check. callback must be a
        // CashierStateHolder.OrientationHandler, or the cast throws.
        if (orientationController.callback != null) {
            ((CashierStateHolder.OrientationHandler) orientationController.callback).onOrientation(orientation);
        }

        if (orientationController.orientationMode != 0 && orientationController.orientationMode != 1) {
            if (orientationController.orientationMode == 2) {
                // The bands are 316–359 and 0–45 for 1 (portrait), 46–135 for 8 (reverse
                // landscape), 136–225 for 9 (reverse portrait) and 226–315 for 0 (landscape). For
                // example, 100 degrees gives 8.
                if (orientation >= 0 && orientation <= 45 || orientation > 315) {
                    // The orientation is applied only on a change of band, so movement inside a
                    // band causes no new request.
                    if (orientationController.requestedOrientation != 1) {
                        orientationController.requestedOrientation = 1;
                        // The stored value changes even when the activity is gone. Nothing is
                        // applied then, and later angles in the same band will not retry.
                        if (orientationController.activityRef != null && orientationController.activityRef.get() != null) {
                            (orientationController.activityRef.get()).setRequestedOrientation(orientationController.requestedOrientation);
                            if (orientationController.callback != null) {
                                ((CashierStateHolder.OrientationHandler) orientationController.callback).outer.applyOrientation(orientationController.requestedOrientation);
                            }
                        }
                    }
                } else if (orientation > 45 && orientation <= 135) {
                    if (orientationController.requestedOrientation != 8) {
                        orientationController.requestedOrientation = 8;
                        if (orientationController.activityRef != null && orientationController.activityRef.get() != null) {
                            orientationController.activityRef.get().setRequestedOrientation(orientationController.requestedOrientation);
                            if (orientationController.callback != null) {
                                ((CashierStateHolder.OrientationHandler) orientationController.callback).outer.applyOrientation(orientationController.requestedOrientation);
                            }
                        }
                    }
                } else if (orientation > 135 && orientation <= 225) {
                    if (orientationController.requestedOrientation != 9) {
                        orientationController.requestedOrientation = 9;
                        if (orientationController.activityRef != null && orientationController.activityRef.get() != null) {
                            orientationController.activityRef.get().setRequestedOrientation(orientationController.requestedOrientation);
                            if (orientationController.callback != null) {
                                ((CashierStateHolder.OrientationHandler) orientationController.callback).outer.applyOrientation(orientationController.requestedOrientation);
                            }
                        }
                    }
                } else if (orientation > 225 && orientation <= 315) {
                    if (orientationController.requestedOrientation != 0) {
                        orientationController.requestedOrientation = 0;
                        if (orientationController.activityRef != null && orientationController.activityRef.get() != null) {
                            orientationController.activityRef.get().setRequestedOrientation(orientationController.requestedOrientation);
                            if (orientationController.callback != null) {
                                ((CashierStateHolder.OrientationHandler) orientationController.callback).outer.applyOrientation(orientationController.requestedOrientation);
                            }
                        }
                    }
                } else if (orientation == -1) {
                    // Device lies flat: choose from the current screen proportions.
                    if (orientationController.activityRef != null && orientationController.activityRef.get() != null) {
                        // If width is at least height, the request switches to landscape only from
                        // portrait and any other stored value is kept. Otherwise portrait is
                        // forced, even when it is already requested.
                        if (ViewUtils.getScreenWidth((orientationController.activityRef.get())) >= ViewUtils.getScreenHeight((orientationController.activityRef.get()))) {
                            if (orientationController.requestedOrientation == 1) {
                                orientationController.requestedOrientation = 0;
                                (orientationController.activityRef.get()).setRequestedOrientation(orientationController.requestedOrientation);
                                if (orientationController.callback != null) {
                                    ((CashierStateHolder.OrientationHandler) orientationController.callback).outer.applyOrientation(orientationController.requestedOrientation);
                                }
                            }
                        } else {
                            orientationController.requestedOrientation = 1;
                            (orientationController.activityRef.get()).setRequestedOrientation(orientationController.requestedOrientation);
                            if (orientationController.callback != null) {
                                ((CashierStateHolder.OrientationHandler) orientationController.callback).outer.applyOrientation(orientationController.requestedOrientation);
                            }
                        }
                    }
                } else if (orientationController.requestedOrientation != 1) {
                    orientationController.requestedOrientation = 1;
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
