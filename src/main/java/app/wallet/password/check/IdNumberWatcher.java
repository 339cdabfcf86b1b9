/*
 * Sends an analytics event the first time the ID-number field holds text. The callbacks for before
 * and during an edit do nothing.
 */
package app.wallet.password.check;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.device.DeviceUtils;
import cashier.flow.CashierUtils;

/**
 * 用户输入证件号码的监听器
 */
public class IdNumberWatcher implements TextWatcher {

    public final RealNameVerificationFragment page;

    public IdNumberWatcher(RealNameVerificationFragment page) {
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
        // hasPendingReport is set right after reporting, so later non-empty edits send nothing
        // while it stays set. Clearing the field does not reset it here.
        if (!TextUtils.isEmpty(s.toString()) && !page.hasPendingReport) {
            DeviceUtils.reportEvent("wallet_modify_password_check_page_idnumber_input", CashierUtils.getCommonLogParams(page.getActivity(), null));
            page.hasPendingReport = true;
        }
    }

}
