/*
 * Click handler for the withdraw-account fragment that builds a tip dialog with a single
 * acknowledge button and shows it. The constructor passes a 500 interval to its parent class.
 */
package app.wallet.withdraw.ui;

import android.view.View;

import com.ss.android.tutoring.R;

import app.pay.common.util.StringUtils;
import app.ui.verify.DebouncedClickListener;
import cashier.flow.CashierUtils;

public class ThrottledFragmentClickListener extends DebouncedClickListener {
  public final WithdrawAccountFragment fragment;

  public ThrottledFragmentClickListener(WithdrawAccountFragment fragment) {
    super(500L);
    this.fragment = fragment;
  }

  @Override
  public void onSafeClick(View view) {
    if (fragment.getActivity() == null) {
      return;
    }
    // The dialog is created on the first click and stored on the fragment, so later clicks reuse
    // the same instance. The isShowing check keeps a repeated click from calling show again while
    // it is already visible.
    if (fragment.dialog == null) {
      fragment.dialog =
          CashierUtils.createDialog(fragment.getActivity(),
              fragment.getString(R.string.tt_cj_pay_withdraw_ali_account_tip), "", "",
              "", fragment.getString(R.string.tt_cj_pay_i_know), null, null,
              new DismissDialogClickListener(fragment), 0, 0,
              fragment.getResources().getColor(R.color.tt_cj_pay_color_new_blue), false,
              fragment.getResources().getColor(R.color.tt_cj_pay_color_new_blue), false,
              fragment.getResources().getColor(R.color.tt_cj_pay_color_new_blue), false,
              R.style.TT_CJ_Pay_Dialog_With_Layer);
    }
    if (!fragment.dialog.isShowing()) {
      fragment.dialog.show();
    }
  }
}
