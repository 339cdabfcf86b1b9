/*
 * Logs an info check labelled with the name text, then shows the name explanation in the owner's
 * error dialog, passing null as its second argument.
 */
package app.bindcard.activate;

import android.view.View;

import app.ui.verify.DebouncedClickListener;
import com.ss.android.tutoring.R;

/**
 * 姓名说明的点击监听器，弹出姓名说明信息。
 */
public class NameInfoClickListener2 extends DebouncedClickListener {
    private final BindCardVerifyIdFragment owner;

    public NameInfoClickListener2(BindCardVerifyIdFragment owner) {
        super(500L);
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View targetView) {
        owner.reportInfoCheck("姓名");
        owner.showErrorDialog(owner.getString(R.string.tt_cj_pay_add_new_bank_card_name_info), null);
    }
}
