/*
 * Checks the withdraw account field when it loses focus, showing an error for a non-empty account
 * the page rejects and refreshing the next button either way.
 */
package app.wallet.withdraw.ui;

import android.text.TextUtils;
import android.view.View;

import com.ss.android.tutoring.R;

/**
 * 监视提现账号输入框焦点变化，失去焦点的时候校验
 */
public class AccountFocusListener implements View.OnFocusChangeListener {

    public final WithdrawAccountFragment page;

    public AccountFocusListener(WithdrawAccountFragment page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        // An empty field is never flagged; only typed text that fails validation shows the error.
        if (!TextUtils.isEmpty(page.account) && !page.isAccountValid()) {
            // 账号不合法
            page.accountInput.showError(page.getString(R.string.tt_cj_pay_withdraw_add_ali_account_error));
        }
        page.updateNextButton();
    }
}
