/*
 * Watches the activation screen's mobile field and, after every edit, re-evaluates the next
 * button.
 */
package app.bindcard.activate;

import android.text.Editable;
import android.text.TextWatcher;

import app.cashier.CashierSdk;
import cashier.flow.CashierUtils;

import java.util.Map;

class PhoneNumberTextWatcher implements TextWatcher {
    private final ActivateExistingCardFragment fragment;

    PhoneNumberTextWatcher(ActivateExistingCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No-op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // No-op
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The phonenumber_input event is sent at most once per fragment, only for typing without a
        // preset value, and only while a cashdesk and a pay cache exist. The flag is raised only
        // after an observer receives the event, so without an observer later edits try again.
        if (fragment.mobileInput.presetText == null && fragment.getActivity() != null && CashierSdk.pendingCashdesk != null && CashierSdk.payCache != null && !fragment.phoneInputReported) {
            Map<String, String> params = CashierUtils.getCommonLogParams(fragment.getActivity());
            params.put("bank_name", CashierSdk.payCache.bankName);
            if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_bcard_activate_page_phonenumber_input", params);
                fragment.phoneInputReported = true;
            }
        }
        fragment.refreshNextButton();
    }
}
