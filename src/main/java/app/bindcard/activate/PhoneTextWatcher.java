/*
 * Keeps BindPhoneFragment.phoneNumber in step with the phone field and refreshes the next button
 * after each edit. Edits are ignored while the field shows an error. The first time the stripped
 * number reaches 11 digits, an input event is reported once per fragment.
 */
package app.bindcard.activate;

import app.pay.bindcard.BindCardRouter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.device.DeviceUtils;

import java.util.Map;

/** 手机号输入监听 */
public class PhoneTextWatcher implements TextWatcher {
    public final BindPhoneFragment fragment;
    public PhoneTextWatcher(BindPhoneFragment fragment) {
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
        // Returning here also skips updateNextButton, so the button keeps its previous state while
        // the error is shown.
        if (fragment.phoneInput.errorShown) {
            return;
        }
        if (!TextUtils.isEmpty(s.toString())) {
            // For example, "123 4567 8901" becomes "12345678901", which has 11 digits and triggers
            // the one-time report.
            fragment.phoneNumber = s.toString().replace(" ", "");
            if (fragment.phoneNumber.length() == 11 && !fragment.phoneInputTracked) {
                fragment.phoneInputTracked = true;
                BindCardRouter.reportWithdrawEvent(fragment.getContext(), "wallet_add_phone_page_phonenumber_input", (Map) null);
            }
        }
        fragment.updateNextButton();
    }
}
