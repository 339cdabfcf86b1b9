/*
 * Holds a payment title bar's views: it looks up the title text and back button by id in the given
 * view and keeps them in public fields.
 */
package app.ui.titlebar;

import app.cashier.ViewWrapper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.tutoring.R;

public class PayTitleViewHolder extends ViewWrapper {

    public TextView titleView;
    public ImageView backView;

    public PayTitleViewHolder(View view) {
        super(view);
        // findViewById returns null when the layout lacks the id, so these fields can be null.
        titleView = view.findViewById(R.id.tt_cj_pay_title_view);
        TextView rightTextView = view.findViewById(R.id.tt_cj_pay_right_text_view);
        ImageView rightView = view.findViewById(R.id.tt_cj_pay_right_view);
        backView = view.findViewById(R.id.tt_cj_pay_back_view);
    }
}
