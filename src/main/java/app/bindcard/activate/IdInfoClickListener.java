/*
 * Logs an info check labelled with the ID number text, then shows the ID number explanation in the
 * owner's error dialog, passing null as its second argument.
 */
package app.bindcard.activate;

import android.view.View;

import app.ui.verify.DebouncedClickListener;
import com.ss.android.tutoring.R;

/**
 * 证件号码说明的点击监听器，弹出证件说明信息。
 */
public class IdInfoClickListener extends DebouncedClickListener {
    private final BindCardVerifyIdFragment owner;

    public IdInfoClickListener(BindCardVerifyIdFragment owner) {
        super(500L);
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View targetView) {
        owner.reportInfoCheck("证件号码");
        owner.showErrorDialog(owner.getString(R.string.tt_cj_pay_add_new_bank_card_id_taiwan_info), null);
    }
}
