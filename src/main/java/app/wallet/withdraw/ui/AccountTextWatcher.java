/*
 * Copies each edit of the withdraw account field into the page's account. It then clears the error
 * label once the text is empty or valid and refreshes the next button. For withdraw type 0, it
 * opens or hides an email suggestion popup depending on a trailing '@'. Every edit is reported at
 * the end.
 */
package app.wallet.withdraw.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.RelativeLayout;

/**
 * 监视提现账号输入框
 */
public class AccountTextWatcher implements TextWatcher {
    public final WithdrawAccountFragment page;

    public AccountTextWatcher(WithdrawAccountFragment page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        page.account = s.toString();
        // An invalid non-empty value keeps whatever label it has here; the error itself is shown
        // when focus is lost.
        if (TextUtils.isEmpty(page.account) || page.isAccountValid()) {
            page.accountInput.resetLabel();
        }
        page.updateNextButton();
        // 类型为0且输入以'@'结尾时，在布局上延后执行 ShowPopupRunnable
        if (page.withdrawType == 0 && !TextUtils.isEmpty(page.account)) {
            // Only the last character counts: "abc@" posts the popup, while "abc@q" hides the
            // menu.
            String last = page.account.substring(page.account.length() - 1);
            if ("@".equals(last)) {
                if (page.getActivity() != null) {
                    RelativeLayout layout = page.rootLayout;
                    if (layout != null) {
                        // Posting defers the popup until the layout's queued work has run, and it
                        // is skipped when the page has no activity or root layout.
                        layout.post(new ShowPopupRunnable(page));
                    }
                }
            } else {
                page.hideEmailMenu();
            }
        } else {
            page.hideEmailMenu();
        }
        page.reportPageInput();
    }
}
