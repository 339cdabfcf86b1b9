/*
 * Forwards agreement widget events from the activate-existing-card fragment. A checkbox change
 * always refreshes the next button. The choose event is sent only when the fragment has an
 * activity, the SDK app context is set and an observer is registered. A tap on the agreement text
 * is ignored while the loading view is visible. Otherwise it opens the agreement and reports the
 * joined agreement types of the host's agreement list.
 */
package app.bindcard.activate;

import app.pay.bindcard.BindCardRouter;
import app.bank.input.AgreementView;
import app.cashier.CashierSdk;
import app.cashier.adapter.AgreementListFragment;
import app.device.DeviceUtils;
import cashier.flow.CashierUtils;

import java.util.Map;

/**
 * 协议控件监听器：
 * 1. 勾选状态变化时刷新按钮状态，并上报 wallet_agreement_choose（0/1）
 * 2. 点击协议时（非 loading 状态）打开协议，并上报 wallet_agreement_click
 */
public class WalletAgreementListener implements AgreementView.AgreementActionListener {

    private final ActivateExistingCardFragment host;

    public WalletAgreementListener(ActivateExistingCardFragment host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        // The refresh runs before any logging, so the button follows the new state even when no
        // event can be sent.
        host.refreshNextButton();
        String status = checked ? "1" : "0";
        if (host.getActivity() != null && CashierSdk.getInstance().appContext != null) {
            Map<String, String> params = CashierUtils.getCommonLogParams(host.getActivity());
            params.put("status", status);
            if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_agreement_choose", params);
            }
        }
    }

    @Override
    public void onActionClick() {
        boolean isLoading = host.loadingView.getVisibility() == android.view.View.VISIBLE;
        if (!isLoading) {
            // false here, while the confirm button passes true when the box is unchecked.
            host.openAgreement(false);
            if (host.getActivity() != null && CashierSdk.getInstance().appContext != null) {
                Map<String, String> params = CashierUtils.getCommonLogParams(host.getActivity());
                params.put("agreement_type", AgreementListFragment.joinAgreementTypes(host.agreementList));
                BindCardRouter.reportWithdrawEvent(host.getContext(), "wallet_agreement_click", params);
            }
        }
    }
}
