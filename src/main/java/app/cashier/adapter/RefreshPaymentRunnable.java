/*
 * Restores the confirm button and re-enables the payment list of a PaymentConfirmFragment, the
 * same reset PaymentResultRunnable runs after most responses, passing 20 as the size argument in
 * dialog-two, special or compact mode and 24 otherwise.
 */
package app.cashier.adapter;

import cashier.flow.ViewUtils;

public class RefreshPaymentRunnable implements Runnable {

    public final PaymentConfirmFragment fragment;

    public RefreshPaymentRunnable(PaymentConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ViewUtils.updateButtonState(
                fragment.confirmButton,
                fragment.isPaymentReady(),
                true,
                fragment.isDialogTwoMode() || fragment.isSpecialMode() || fragment.isCompactMode() ? 20 : 24
        );
        if (fragment.paymentAdapter != null) {
            fragment.paymentAdapter.setEnabled(true);
        }
    }
}
