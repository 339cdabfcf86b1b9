/*
 * Extends the card-number formatter so each edit also updates BindCardFirstStepFragment. It
 * reports the first input once, shows an unsupported-card error when validate returns true, and
 * stores the digits without spaces. A bank lookup starts once ten digits are present; fewer digits
 * reset the lookup state. The next button is enabled only at 14 or more digits while hasVerified
 * is true.
 */
package app.bindcard.activate;

import app.pay.bindcard.BindCardRouter;
import android.text.Editable;
import android.widget.EditText;

import app.device.DeviceUtils;
import app.ui.verify.CardNumberFormatter;

import com.ss.android.tutoring.R;

import java.util.List;

/** 卡号输入监听 */
public class CardNumberWatcher extends CardNumberFormatter {
    public final BindCardFirstStepFragment fragment;
    public CardNumberWatcher(BindCardFirstStepFragment fragment, EditText input, int bankCodeLen, List patternList) {
        super(input, bankCodeLen, patternList);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // cardVerifyReported limits the input event to one report per fragment.
        if (!fragment.cardVerifyReported) {
            fragment.cardVerifyReported = true;
            BindCardRouter.reportWithdrawEvent(fragment.getContext(), "wallet_addbcard_first_page_input", fragment.buildTrackParams());
        }
        if (fragment.cardInputView.validate(s.toString())) {
            fragment.cardInputView.showError(fragment.getString(R.string.tt_cj_pay_add_new_bank_card_can_not_support_bank_card));
        }
        fragment.inputCardNo = s.toString().replaceAll(" ", "");
        // For example, "6222 0212 34" strips to ten digits and queries once; later edits skip the
        // query while hasVerified stays true.
        if (fragment.inputCardNo.length() >= 10) {
            if (!fragment.hasVerified) {
                fragment.queryBankInfo(true, false);
            }
        } else {
            // Dropping below ten digits clears the card info, unlocks the input and resets the
            // label, so the next time ten digits are reached a new query runs.
            fragment.hasVerified = false;
            fragment.cardInfo = null;
            fragment.cardInputView.inputLocked = false;
            fragment.setNextButtonEnabled(false);
            fragment.cardInputView.resetLabel();
        }
        // This runs after the branches above, so a 10-to-13-digit number keeps the button disabled
        // even when it is verified.
        if (fragment.inputCardNo.length() >= 14 && fragment.hasVerified) {
            fragment.setNextButtonEnabled(true);
        } else {
            fragment.setNextButtonEnabled(false);
        }
    }
}
