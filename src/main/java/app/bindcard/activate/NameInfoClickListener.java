/*
 * Debounced at 500 ms. Logs an info check with an empty label, then shows the name info text in
 * the fragment's error dialog with no extra click handler.
 */
package app.bindcard.activate;

import android.view.View;

import app.ui.verify.DebouncedClickListener;

import com.ss.android.tutoring.R;

class NameInfoClickListener extends DebouncedClickListener {
    private final BindCardVerifyIdFragment fragment;

    NameInfoClickListener(BindCardVerifyIdFragment fragment) {
        super(500L);
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        fragment.reportInfoCheck("");
        fragment.showErrorDialog(fragment.getString(R.string.tt_cj_pay_add_new_bank_card_name_info), null);
    }
}
