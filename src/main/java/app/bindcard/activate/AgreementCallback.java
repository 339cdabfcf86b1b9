/*
 * Handles the agreement widget of BindCardVerifyIdFragment: a link click opens the agreement
 * screen and a checkbox toggle refreshes the next button. Each action then sends a withdraw event
 * tagged with the bind-card step label.
 */
package app.bindcard.activate;

import app.pay.bindcard.BindCardRouter;
import app.bank.input.AgreementView;
import app.cashier.BindStep;
import app.cashier.adapter.AgreementListFragment;
import app.device.DeviceUtils;

import java.util.Map;

/** Agreement view state changes */
class AgreementCallback implements AgreementView.AgreementActionListener {
    private final BindCardVerifyIdFragment fragment;

    AgreementCallback(BindCardVerifyIdFragment fragment) {
        this.fragment = fragment;
    }

    // Agreement link clicked
    @Override
    public void onActionClick() {
        // Link clicks during loading are ignored and not logged. Passing false marks the agreement
        // screen as opened from the link rather than from the next button.
        if (fragment.isLoading()) return;
        fragment.openAgreement(false);

        Map<String, String> params = fragment.buildCommonParams();
        params.put("source", BindStep.BIND_CARD.label);
        params.put("agreement_type", AgreementListFragment.joinAgreementTypes(fragment.agreementList));
        BindCardRouter.reportWithdrawEvent(fragment.getContext(), "wallet_agreement_click", params);
    }

    // Agreement checkbox toggled
    @Override
    public void onCheckedChanged(boolean isChecked) {
        fragment.updateNextButton();

        // The status is logged as "1" when checked and "0" otherwise, after the next button has
        // been refreshed.
        String isCheckedStr = isChecked ? "1" : "0";

        Map<String, String> params = fragment.buildCommonParams();
        params.put("status", isCheckedStr);
        params.put("source", BindStep.BIND_CARD.label);
        BindCardRouter.reportWithdrawEvent(fragment.getContext(), "wallet_agreement_choose", params);
    }
}
