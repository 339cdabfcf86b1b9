/*
 * Lets the card number formatter handle each edit, flags numbers the page's validator rejects,
 * stores the number without spaces as the account, refreshes the next button and reports the
 * input.
 */
package app.wallet.withdraw.ui;

import android.text.Editable;
import android.widget.EditText;

import com.ss.android.tutoring.R;

import java.util.List;

import app.ui.verify.CardNumberFormatter;

// 银行卡号输入
public class BankCardTextWatcher extends CardNumberFormatter {
    public final WithdrawAccountFragment page;

    public BankCardTextWatcher(WithdrawAccountFragment page, EditText editText, int length, List list) {
        super(editText, length, list);
        this.page = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if (page.accountInput.validate(s.toString())) {
            page.accountInput.showError(page.getString(R.string.tt_cj_pay_add_new_bank_card_can_not_support_bank_card));
        }
        // The check above sees the text with spaces, but the stored account does not: "6222 0212"
        // becomes "62220212".
        page.account = s.toString().replaceAll(" ", "");
        page.updateNextButton();
        page.reportPageInput();
    }
}
