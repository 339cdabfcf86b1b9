/*
 * Updates the confirm button's state from the fragment's payment readiness, then re-enables the
 * payment adapter when one is present.
 */
package app.cashier.adapter;

import cashier.flow.ViewUtils;

public class CashierRefreshRetryTask implements Runnable {
   public final PaymentConfirmFragment owner;

   @Override
   public void run() {
      final PaymentConfirmFragment owner = this.owner;
      // The last argument is 24 for the normal layout and 20 when any of the dialog-two, special
      // or compact modes is on.
      ViewUtils.updateButtonState(
         owner.confirmButton,
         owner.isPaymentReady(),
         true,
         !owner.isDialogTwoMode() && !owner.isSpecialMode() && !owner.isCompactMode() ? 24 : 20
      );
      if (owner.paymentAdapter != null) {
         owner.paymentAdapter.setEnabled(true);
      }
   }

   public CashierRefreshRetryTask(PaymentConfirmFragment owner) {
      this.owner = owner;
   }
}
