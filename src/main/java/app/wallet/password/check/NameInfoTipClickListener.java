/*
 * Behaves the same as NameInfoClickListener: on a debounced click it logs the name field as
 * selected and opens the name help text in the page's error dialog.
 */
package app.wallet.password.check;

import android.view.View;

import app.ui.verify.DebouncedClickListener;

import com.ss.android.tutoring.R;

/**
 * 姓名的展示
 */
public class NameInfoTipClickListener extends DebouncedClickListener {
    public final RealNameVerificationFragment page;

    public NameInfoTipClickListener(RealNameVerificationFragment page) {
        super(500L);
        this.page = page;
    }

    @Override
    public void onSafeClick(View v) {
        this.page.reportSelectedType("姓名");
        RealNameVerificationFragment page = this.page;
        page.showErrorDialog("", page.getString(R.string.tt_cj_pay_add_new_bank_card_name_info), null);
    }
}
