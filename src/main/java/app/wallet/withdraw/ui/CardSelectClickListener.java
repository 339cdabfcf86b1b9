/*
 * Handles a tap on one withdrawal method row. First it tracks events: a change event, plus a
 * per-type event when the tapped type differs from CashierSdk.payCache, then a click event
 * carrying the type and activation flag. Each event requires a context, a pending cash desk and an
 * observer. An "addcard" row opens the add-card flow. Any other row updates selection across the
 * adapter's items, hands the list to the listener and clicks the fragment's back view.
 */
package app.wallet.withdraw.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

import app.cashier.CashierSdk;
import app.pay.request.BankCardInfo;
import cashier.flow.CashierUtils;

public class CardSelectClickListener implements View.OnClickListener {

    public final WithdrawMethodAdapter adapter;

    public final BankCardInfo card;

    public CardSelectClickListener(WithdrawMethodAdapter adapter, BankCardInfo card) {
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (this.card != null) {
            BankCardInfo selectedCard = CashierSdk.payCache;
            // Only accountType is compared, so picking another card of the same type is not
            // tracked as a change.
            if (selectedCard == null || !this.card.accountType.equals(selectedCard.accountType)) {
                Context context = this.adapter.context;
                if (context != null && CashierSdk.pendingCashdesk != null) {
                    Map<String, String> params = CashierUtils.buildTrackParams(context, null);
                    if (!(CashierSdk.getInstance() == null || CashierSdk.getInstance().observer == null)) {
                        CashierSdk.getInstance().observer.onEvent("wallet_tixian_cardselect_change", params);
                    }
                }
                WithdrawMethodAdapter adapter2 = this.adapter;
                String accountType = this.card.accountType;
                Context context2 = adapter2.context;
                if (!(context2 == null || CashierSdk.pendingCashdesk == null)) {
                    Map<String, String> params2 = CashierUtils.buildTrackParams(context2, null);
                    if (!(CashierSdk.getInstance() == null || CashierSdk.getInstance().observer == null)) {
                        String trackName = "";
                        // Only these two types have a per-type event; any other type leaves
                        // trackName empty and sends nothing.
                        if ("alipay".equals(accountType)) {
                            trackName = "wallet_tixian_cardselect_alipay_imp";
                        } else if ("quickwithdraw".equals(accountType)) {
                            trackName = "wallet_tixian_cardselect_quickpay_imp";
                        }
                        if (!TextUtils.isEmpty(trackName)) {
                            CashierSdk.getInstance().observer.onEvent(trackName, params2);
                        }
                    }
                }
            }
            WithdrawMethodAdapter adapter3 = this.adapter;
            String accountType2 = this.card.accountType;
            boolean unActive = this.card.needsCardAction();
            // The click event is sent for any non-empty type, including addcard, before the
            // add-card branch returns.
            if (!(adapter3.context == null || TextUtils.isEmpty(accountType2) || CashierSdk.pendingCashdesk == null)) {
                Map<String, String> params3 = CashierUtils.buildTrackParams(adapter3.context, null);
                params3.put("account_type", accountType2);
                params3.put("if_unactivated", unActive ? "1" : "0");
                if (!(CashierSdk.getInstance() == null || CashierSdk.getInstance().observer == null)) {
                    CashierSdk.getInstance().observer.onEvent("wallet_tixian_cardselect_click", params3);
                }
            }
            // Add-card rows open the add-card flow and leave the current selection untouched.
            if ("addcard".equals(this.card.accountType)) {
                this.adapter.openAddBankCard();
                return;
            }
            this.card.selected = true;
            for (BankCardInfo info : this.adapter.items) {
                // An entry stays selected only if both accountType and cardNo match.
                // TextUtils.equals treats two null card numbers as equal, so entries without a
                // number match by type alone.
                if (!info.accountType.equals(this.card.accountType) || !TextUtils.equals(info.cardNo, this.card.cardNo)) {
                    info.selected = false;
                } else {
                    info.selected = true;
                }
            }
            this.adapter.notifyDataSetChanged();
            WithdrawMethodAdapter adapter4 = this.adapter;
            // After the listener gets the updated list, the fragment's back view is clicked.
            if (adapter4.listener != null) {
                List<BankCardInfo> items = adapter4.items;
                adapter4.listener.onMethodsUpdated(items);
                // The back view is clicked only when a listener exists; without one, only the
                // on-screen selection changes.
                ImageView imageView = this.adapter.fragment.backView;
                if (imageView != null) {
                    imageView.performClick();
                }
            }
        }
    }
}
