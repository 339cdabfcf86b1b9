/*
 * Listener for the FAQ icon that calls the holder's openFaq from onSafeClick, passing 500L to the
 * DebouncedClickListener constructor.
 */
package withdraw.result;

import android.view.View;

import app.ui.verify.DebouncedClickListener;

public class FaqIconClickListener extends DebouncedClickListener {

    public final WithdrawResultAmountViewHolder holder;

    public FaqIconClickListener(WithdrawResultAmountViewHolder holder) {
        super(500L);
        this.holder = holder;
    }

    @Override
    public void onSafeClick(View v) {
        holder.openFaq();
    }
}
