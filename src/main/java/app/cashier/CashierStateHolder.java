package app.cashier;

import cashier.flow.OrientationController;

/**
 * State of the cashier page shared with its helpers.
 */
public class CashierStateHolder {
    /** A page that applies the orientation the controller chose. */
    public interface OrientationTarget {
        void applyOrientation(int requestedOrientation);
    }

    /** Told each raw screen angle while the cashier follows the device's orientation. */
    public abstract static class OrientationHandler implements OrientationController.OrientationCallback {
        public final OrientationTarget outer;

        public OrientationHandler(OrientationTarget outer) {
            this.outer = outer;
        }

        public abstract void onOrientation(int orientation);

        @Override
        public void onOrientationChanged(int orientation) {
            onOrientation(orientation);
        }
    }
}
