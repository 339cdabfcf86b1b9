/*
 * Watches the verification-code field of a real-name verify fragment. After each edit, the clear
 * button shows only when the field has text and focus. When the text is exactly six characters,
 * the code is submitted and an input event goes to the SDK observer, if one is set.
 */
package app.cashier.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Map;

import app.cashier.CashierSdk;
import cashier.flow.CashierUtils;

public class RiskCodeTextWatcher implements TextWatcher {
    public final RealNameVerifyFragment fragment;

    public RiskCodeTextWatcher(RealNameVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.codeEditText.getText() == null || fragment.codeEditText.getText().length() == 0) {
            fragment.closeButton.setVisibility(View.GONE);
        } else {
            if (fragment.codeEditText.hasFocus()) {
                fragment.closeButton.setVisibility(View.VISIBLE);
            } else {
                fragment.closeButton.setVisibility(View.GONE);
            }
        }

        // Exactly six characters triggers submission. A seventh character does not resubmit, but
        // deleting back down to six submits again.
        if (s.toString().length() == 6) {
            fragment.submitPassword(s.toString());
            Map<String, String> params = CashierUtils.buildCommonParams(fragment.getActivity(), null);
            if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_riskcontrol_identified_page_input", params);
            }
        }
    }

}
