/*
 * Opens the ID type picker from the verify-ID fragment, doing nothing while the fragment has no
 * activity or is loading. It logs a click event and hides the keyboard panel. It then starts the
 * picker for a result, passing the code of the region matched from the currently shown type label.
 * Afterwards it hides the soft input and logs the picker impression.
 */
package app.bindcard.activate;

import app.pay.bindcard.BindCardRouter;
import android.app.Activity;
import android.view.View;

import app.device.DeviceUtils;
import app.pay.request.BindCardRequest;
import app.ui.verify.DebouncedClickListener;
import cashier.flow.CashierUtils;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardIdSelectorActivity;

/**
 * 证件选择行点击监听器。
 * 点击后跳转证件类型选择页。
 */
public class CardTypeClickListener extends DebouncedClickListener {
    private final BindCardVerifyIdFragment owner;

    public CardTypeClickListener(BindCardVerifyIdFragment owner) {
        super(500L);
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View targetView) {
        if (owner.getActivity() == null || owner.isLoading()) {
            return;
        }
        BindCardRouter.reportWithdrawEvent(owner.getContext(), "wallet_addbcard_page_cardtype_click", owner.buildCommonParams());
        owner.hideKeyboardPanel();
        // The picker's answer returns to the owning fragment under request code 42, so the
        // fragment's result handling must use the same code.
        owner.startActivityForResult(
                BindCardIdSelectorActivity.newIntent(
                        owner.getContext(),
                        BindCardRequest.CardRegion.fromLabel(owner.context, owner.idTypeText.getText().toString()).code),
                42,
                null);
        // The cast requires the fragment's context to be an Activity.
        CashierUtils.hideSoftInput((Activity) owner.getContext());
        BindCardRouter.reportWithdrawEvent(owner.getContext(), "wallet_addbcard_page_cardtype_page_imp", owner.buildCommonParams());
    }
}
