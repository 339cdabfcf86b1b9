/*
 * On a debounced click, logs that the name field was selected and opens the page's error dialog
 * with the name help text, an empty title and no button handler.
 */
package app.wallet.password.check;

import android.view.View;

import app.ui.verify.DebouncedClickListener;

import com.ss.android.tutoring.R;

/**
 * 姓名的展示
 */
public class NameInfoClickListener extends DebouncedClickListener {
    public final RealNameVerificationFragment page;

    public NameInfoClickListener(RealNameVerificationFragment page) {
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
