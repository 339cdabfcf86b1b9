/*
 * Handles a click on a payment-type row of a PaymentMethodAdapter, branching on the row's payType.
 * For balance and quickpay rows it switches the checkout counter to a card list, titled according
 * to whether the SDK was cancelled, advances its progress and records a list click. For addcard it
 * either starts card binding at once or, when other cards exist, shows the same card list. Any
 * other payType is ignored.
 */
package app.cashier.adapter;

import android.content.Context;
import android.view.View;

import app.cashier.CashierSdk;
import app.pay.contract.CheckoutCounterView;
import app.pay.request.BankCardInfo;
import app.pay.request.CashDeskInfo;

public class PayTypeClickListener implements View.OnClickListener {
    public final PaymentMethodAdapter adapter;
    public final BankCardInfo method;

    public PayTypeClickListener(PaymentMethodAdapter paymentMethodAdapter, BankCardInfo bankCardInfo) {
        this.adapter = paymentMethodAdapter;
        this.method = bankCardInfo;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // payType must not be null. The hashCode test followed by equals maps balance to 0,
        // quickpay to 1 and addcard to 2, leaving -1 for anything else.
        String str2 = this.method.payType;
        int c = -1;
        int hashCode = str2.hashCode();
        if (hashCode != -1148142799) {
            if (hashCode != -1066391653) {
                if (hashCode == -339185956 && str2.equals("balance")) {
                    c = 0;
                }
            } else if (str2.equals("quickpay")) {
                c = 1;
            }
        } else if (str2.equals("addcard")) {
            c = 2;
        }
        // The title becomes balanceAndBankCard unless CashierSdk reports isCanceled, in which case
        // it is bankCard.
        String str3 = "bankCard";
        if (c != 0) {
            if (c != 1) {
                if (c != 2) {
                    return;
                }
                Context context = this.adapter.context;
                if (context != null && (context instanceof CheckoutCounterView)) {
                    CashDeskInfo cashDeskInfo = CashierSdk.cashdeskInfo;
                    // With no cash desk info, or an empty otherCards list, binding starts
                    // immediately. A non-null cashdeskInfo must carry payChannelInfo and cardInfo.
                    if (cashDeskInfo == null || cashDeskInfo.payChannelInfo.cardInfo.otherCards.size() <= 0) {
                        ((CheckoutCounterView) this.adapter.context).startBindCard(0, null);
                        PaymentMethodAdapter paymentMethodAdapter = this.adapter;
                        // The bind click is tracked only in viewMode 1.
                        if (paymentMethodAdapter.viewMode != 1) {
                            return;
                        }
                        paymentMethodAdapter.trackMethodClick("");
                        return;
                    }
                    ((CheckoutCounterView) this.adapter.context).setCounterTitle(!CashierSdk.getInstance().isCanceled ? "balanceAndBankCard" : str3);
                    ((CheckoutCounterView) this.adapter.context).updateProgress(-1, 1, true);
                    return;
                }
                return;
            }
            Context context2 = this.adapter.context;
            // Balance and quickpay rows react only while the adapter is enabled and its context is
            // a CheckoutCounterView.
            if (context2 == null || !(context2 instanceof CheckoutCounterView) || !this.adapter.enabled) {
                return;
            }
            ((CheckoutCounterView) context2).setCounterTitle(!CashierSdk.getInstance().isCanceled ? "balanceAndBankCard" : str3);
            ((CheckoutCounterView) this.adapter.context).updateProgress(-1, 1, true);
            PaymentMethodAdapter.trackMethodListClick(this.adapter, "quickpay");
            return;
        }
        Context context3 = this.adapter.context;
        if (context3 == null || !(context3 instanceof CheckoutCounterView) || !this.adapter.enabled) {
            return;
        }
        ((CheckoutCounterView) context3).setCounterTitle(!CashierSdk.getInstance().isCanceled ? "balanceAndBankCard" : str3);
        ((CheckoutCounterView) this.adapter.context).updateProgress(-1, 1, true);
        PaymentMethodAdapter.trackMethodListClick(this.adapter, "balance");
    }
}
