/*
 * Cancel listener that ignores its constructor argument and does nothing when a dialog is
 * cancelled.
 */
package app.cashier.adapter;

import android.content.DialogInterface;

class IgnoreCancelListener implements DialogInterface.OnCancelListener {
    IgnoreCancelListener(PaymentCompleteFragment psf) {}
    @Override public void onCancel(DialogInterface dialog) {}
}
