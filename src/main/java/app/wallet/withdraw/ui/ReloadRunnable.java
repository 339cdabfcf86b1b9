/*
 * Submits the page's current password input again with the cached bank card number, or with null
 * when there is no pay cache. It skips this when the activity is gone or finishing.
 */
package app.wallet.withdraw.ui;

import app.cashier.CashierSdk;

public class ReloadRunnable implements Runnable {
    public final WithdrawPasswordFragment page;

    public ReloadRunnable(WithdrawPasswordFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (page.getActivity() != null && !page.getActivity().isFinishing()) {
            page.submitPassword(page.pwdInput, CashierSdk.payCache == null ? null : CashierSdk.payCache.bankCardNo);
        }
    }
}
