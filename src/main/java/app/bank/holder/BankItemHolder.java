/*
 * Holds the description text and round selection check box of one bank row, so a RecyclerView
 * adapter can bind a row without looking the views up again.
 */
package app.bank.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.theme.widget.TTCJPayCircleCheckBox;
import com.ss.android.tutoring.R;

public class BankItemHolder extends RecyclerView.ViewHolder {

    public TextView descText;
    public TTCJPayCircleCheckBox selectedIcon;

    public BankItemHolder(View view) {
        super(view);
        this.descText = (TextView) view.findViewById(R.id.tt_cj_pay_id_desc);
        this.selectedIcon = (TTCJPayCircleCheckBox) view.findViewById(R.id.tt_cj_pay_id_selected_icon);
    }
}
