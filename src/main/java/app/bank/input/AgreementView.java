/*
 * Builds the agreement line of the card-binding form: a square check box and a text made of a
 * lead-in sentence followed by each agreement title, appended in a dark colour. The constructor
 * does all the setup. It ticks the box, then wires the box and the text to small listener classes
 * that report to an outside AgreementActionListener. When the check box is hidden, the text gets a
 * left inset and a different built-in lead-in string. A custom text, when given, replaces either
 * lead-in.
 */
package app.bank.input;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.cashier.ViewWrapper;
import app.pay.request.AgreementItem;
import cashier.flow.ViewUtils;
import com.android.ttcjpaysdk.theme.widget.TTCJPaySquareCheckBox;
import com.ss.android.tutoring.R;

import java.util.List;

public class AgreementView extends ViewWrapper {
    /**
     * Set by the owner after construction; taps on the text are ignored while this is null.
     */
    public AgreementActionListener actionListener;
    public TTCJPaySquareCheckBox checkBox;
    public TextView agreementText;
    public boolean showCheckBox;
    public List<AgreementItem> agreements;
    public String customText;

    public interface AgreementActionListener {
        void onActionClick();

        void onCheckedChanged(boolean checked);
    }

    public void checkAgreement() {
        this.checkBox.setChecked(true);
    }

    public boolean isAgreementChecked() {
        return this.checkBox.isChecked();
    }

    /**
     * The list must not be null because the constructor loops over it. An empty or null custom
     * string falls back to a built-in lead-in.
     */
    public AgreementView(View view, List<AgreementItem> list, String str, boolean showCheckBox) {
        super(view);
        this.agreements = list;
        this.customText = str;
        this.showCheckBox = showCheckBox;
        this.checkBox = (TTCJPaySquareCheckBox) view.findViewById(R.id.iv_agreement_checkbox);
        this.agreementText = (TextView) view.findViewById(R.id.tv_agreement);
        // The box is ticked before the listener is attached, so this first state does not reach
        // the listener.
        checkAgreement();
        this.checkBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
        if (!this.showCheckBox) {
            this.checkBox.setVisibility(View.GONE);
            // With the box gone, an 8 dp left padding keeps the text off the edge while the other
            // three paddings stay as they were.
            this.agreementText.setPadding(ViewUtils.dpToPixels(this.context, 8.0f), this.agreementText.getPaddingTop(), this.agreementText.getPaddingRight(), this.agreementText.getPaddingBottom());
        }
        this.agreementText.setOnClickListener(new AgreementClickListener(this));
        String string = this.context.getString(R.string.tt_cj_pay_add_new_bank_card_agreement_base_str);
        if (!this.showCheckBox) {
            string = this.context.getString(R.string.tt_cj_pay_pay_read_protocol);
        }
        String str2 = string;
        if (!TextUtils.isEmpty(this.customText)) {
            str2 = this.customText;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str2);
        for (AgreementItem item : this.agreements) {
            // Each span starts at the length before appending. For example, a 10-character lead-in
            // followed by a 6-character title colours characters 10 to 16. The exclusive end keeps
            // the colour from spreading onto the next appended title.
            int length = spannableStringBuilder.length();
            spannableStringBuilder.append(item.title);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.tt_cj_pay_color_black_34)), length, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        this.agreementText.setText(spannableStringBuilder);
    }
}
