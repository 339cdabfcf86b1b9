/*
 * On a debounced click, logs that the ID-number field was selected and opens the page's error
 * dialog with the Taiwan ID help text, an empty title and no button handler.
 */
package app.wallet.password.check;

import android.view.View;

import app.ui.verify.DebouncedClickListener;

import com.ss.android.tutoring.R;

/**
 * 台湾信息
 */
public class TaiwanIdInfoClickListener extends DebouncedClickListener {

    public final RealNameVerificationFragment page;

    public TaiwanIdInfoClickListener(RealNameVerificationFragment page) {
        super(500L);
        this.page = page;
    }

    @Override
    public void onSafeClick(View v) {
        this.page.reportSelectedType("证件号码");
        RealNameVerificationFragment page = this.page;
        page.showErrorDialog("", page.getString(R.string.tt_cj_pay_add_new_bank_card_id_taiwan_info), null);
    }
}
