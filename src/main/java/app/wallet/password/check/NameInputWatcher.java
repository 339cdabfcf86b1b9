/*
 * After every edit of the name field, reports an input event once, refreshes the next-button
 * state, and shows or clears the field's error.
 */
package app.wallet.password.check;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.device.DeviceUtils;
import cashier.flow.CashierUtils;

import com.ss.android.tutoring.R;

public class NameInputWatcher implements TextWatcher {

    public final RealNameVerificationFragment page;

    public NameInputWatcher(RealNameVerificationFragment page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        RealNameVerificationFragment page = this.page;
        // Uses the same one-shot pattern as the ID watcher but is guarded by hasPendingCheck, so
        // the event fires on the first non-empty edit only while that flag stays set.
        if (!TextUtils.isEmpty(s.toString()) && !page.hasPendingCheck) {
            DeviceUtils.reportEvent("wallet_modify_password_check_page_name_input", CashierUtils.getCommonLogParams(page.getActivity(), null));
            page.hasPendingCheck = true;
        }
        // The button state is refreshed on every edit, including one that empties the field.
        page.updateNextButtonState();
        // A true result from validate shows the name error and a false one restores the label, so
        // the error follows each keystroke.
        if (page.nameInput.validate(s.toString())) {
            page.nameInput.showError(page.getString(R.string.tt_cj_pay_add_new_bank_card_input_name_error));
        } else {
            page.nameInput.resetLabel();
        }
    }
}
