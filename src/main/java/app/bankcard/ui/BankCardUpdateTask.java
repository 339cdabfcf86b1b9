/*
 * Applies bankCardsResponse to the fragment's views on the UI thread, where HttpCallbackImpl posts
 * it. What it shows depends on the response code.
 */
package app.bankcard.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ss.android.tutoring.R;

import java.util.Map;

import app.cashier.CashierSdk;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

public class BankCardUpdateTask implements Runnable {

    public final BankCardFragment fragment;

    public BankCardUpdateTask(BankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Restores the content area first, undoing an earlier showNetworkError.
        fragment.contentContainer.setVisibility(View.VISIBLE);
        fragment.networkErrorView.setVisibility(View.GONE);


        // bankCardsResponse must be non-null, and HttpCallbackImpl sets it just before posting.
        // Code CD0000 shows the cards and reports their count.
        if ("CD0000".equals(fragment.bankCardsResponse.code)) {
            fragment.showBankCards(fragment.bankCardsResponse);
            if (fragment.getActivity() != null) {
                Map<String, String> params = CashierUtils.buildTrackParams(fragment.getActivity(), null);
                params.put("card_number", String.valueOf(fragment.bankCards.size()));
                if (CashierSdk.getInstance().observer != null) {
                    CashierSdk.getInstance().observer.onEvent("wallet_bcard_manage_imp", params);
                }
            }
        } else if ("CD0001".equals(fragment.bankCardsResponse.code)) {
            fragment.showErrorDialog(fragment.getString(R.string.tt_cj_pay_not_login_warning));
        } else if (fragment.hasPendingResponse) {
            if (!TextUtils.isEmpty(fragment.bankCardsResponse.msg)) {
                ViewUtils.showToast(fragment.context, fragment.bankCardsResponse.msg, Toast.LENGTH_LONG);
            } else {
                fragment.showNetworkError();
            }
        }

    }
}
