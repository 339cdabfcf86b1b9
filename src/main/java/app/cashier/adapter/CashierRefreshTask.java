/*
 * Refreshes the fragment's confirm button from its payment readiness and turns its payment adapter
 * back on if one exists.
 */
package app.cashier.adapter;

import cashier.flow.ViewUtils;

public class CashierRefreshTask implements Runnable {
   public final PaymentConfirmFragment owner;

   @Override
   public void run() {
      final PaymentConfirmFragment owner = this.owner;
      // The last argument drops from 24 to 20 whenever dialog-two, special or compact mode is
      // active.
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

   public CashierRefreshTask(PaymentConfirmFragment owner) {
      this.owner = owner;
   }
}
