/*
 * Handles the menu's cancel button. When an activity and a card are present, it logs the cancel
 * event with the card status, then dismisses the menu dialog.
 */
package app.bankcard.ui;

import android.app.Dialog;
import android.view.View;

import java.util.Map;

import app.cashier.CashierSdk;
import cashier.flow.CashierUtils;

public class CancelClickListener implements View.OnClickListener {
    public final BankCardDetailFragment fragment;

    public CancelClickListener(BankCardDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.fragment.getActivity() != null && this.fragment.cardInfo != null) {
            Map<String, String> mapBuildParams = CashierUtils.buildParams(this.fragment.getActivity(), null);
            mapBuildParams.put("card_status", String.valueOf(this.fragment.cardInfo.status));
            if (CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_bcard_manage_detail_cannel", mapBuildParams);
            }
        }
        // The dialog is dismissed even when no event was logged.
        Dialog centeredDialog = this.fragment.menuDialog;
        if (centeredDialog != null) {
            centeredDialog.dismiss();
        }
    }
}
