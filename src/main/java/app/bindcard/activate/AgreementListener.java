/*
 * Relays the agreement view's callbacks to BindPhoneFragment. A checkbox toggle refreshes the next
 * button and reports the new state. A tap on the agreement link opens the agreement page and
 * reports which agreement types are listed. Both events carry the phone-binding step label as
 * their source.
 */
package app.bindcard.activate;

import app.pay.bindcard.BindCardRouter;
import app.bank.input.AgreementView;
import app.cashier.BindStep;
import app.cashier.adapter.AgreementListFragment;
import app.device.DeviceUtils;

import java.util.HashMap;

/** 协议勾选回调：同步按钮状态并上报埋点 */
public class AgreementListener implements AgreementView.AgreementActionListener {
    public final BindPhoneFragment fragment;

    public AgreementListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        // Recomputes the button from the SMS and phone fields through the fragment's
        // updateNextButton.
        fragment.updateNextButton();
        HashMap<String, String> params = new HashMap<>();
        params.put("source", BindStep.BIND_PHONE.label);
        // The status is "1" when the box is checked and "0" when it is unchecked.
        params.put("status", checked ? "1" : "0");
        BindCardRouter.reportWithdrawEvent(
                fragment.getContext(),
                "wallet_agreement_choose",
                params
        );
    }

    @Override
    public void onActionClick() {
        // Passing false marks a user tap, as opposed to the automatic open that onClick triggers
        // when the next button is pressed with the box unchecked.
        fragment.openAgreementPage(false);

        HashMap<String, String> params = new HashMap<>();
        params.put("source", BindStep.BIND_PHONE.label);
        // The agreement types are joined from the same list that the fragment built for the
        // agreement view.
        params.put("agreement_type", AgreementListFragment.joinAgreementTypes(fragment.getAgreements()));
        BindCardRouter.reportWithdrawEvent(
                fragment.getContext(),
                "wallet_agreement_click",
                params
        );
    }
}
