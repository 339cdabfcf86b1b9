/*
 * Handles the menu's common-problem button. When an activity and a card are present, it logs an
 * event with the card status. Whenever there is an activity, it opens the help center, which needs
 * the hosting activity to be a BaseCashierActivity or the cast throws. It dismisses the menu in
 * every case.
 */
package app.bankcard.ui;

import android.app.Dialog;
import android.view.View;

import java.util.Map;

import app.cashier.CashierSdk;
import app.cashier.base.BaseCashierActivity;
import cashier.flow.CashierUtils;

public class CommonProblemClickListener implements View.OnClickListener {
    public final BankCardDetailFragment fragment;

    public CommonProblemClickListener(BankCardDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.fragment.getActivity() != null) {
            if (this.fragment.getActivity() != null && this.fragment.cardInfo != null) {
                Map<String, String> mapBuildParams = CashierUtils.buildParams(this.fragment.getActivity(), null);
                mapBuildParams.put("card_status", String.valueOf(this.fragment.cardInfo.status));
                if (CashierSdk.getInstance().observer != null) {
                    CashierSdk.getInstance().observer.onEvent("wallet_bcard_manage_detail_comproblem", mapBuildParams);
                }
            }
            ((BaseCashierActivity) this.fragment.getActivity()).openHelpCenter();
        }
        Dialog centeredDialog = this.fragment.menuDialog;
        if (centeredDialog != null) {
            centeredDialog.dismiss();
        }
    }
}
