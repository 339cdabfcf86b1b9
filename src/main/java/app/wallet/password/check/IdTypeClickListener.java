/*
 * Opens the ID-type selector from the real-name check page. It hides whichever keyboard is up,
 * then starts the selector with the region code of the type currently shown, under request code
 * 1001, which the fragment's onActivityResult handles. It then records two tracking events.
 */
package app.wallet.password.check;

import app.pay.request.BindCardRequest;

import android.view.View;

import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardIdSelectorActivity;

import cashier.flow.CashierUtils;
import cashier.flow.KeyboardHelper;

import app.device.DeviceUtils;

/**
 * <pre>
 * 功能：证件类型的点击事件。
 * </pre>
 */
public class IdTypeClickListener implements View.OnClickListener {

    public final RealNameVerificationFragment fragment;

    public IdTypeClickListener(RealNameVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A detached fragment has no activity to start the selector from or to build tracking
        // parameters with, so the click is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        KeyboardHelper.disableSoftInput(fragment.context, fragment.nameInput.inputEdit);
        fragment.dismissKeyboard();
        // The current region is found from the label in idTypeText, not from the fragment's
        // certType field, so the label and certType must agree for the selector to open with the
        // right item chosen.
        fragment.startActivityForResult(BindCardIdSelectorActivity.newIntent(fragment.getActivity(),
                BindCardRequest.CardRegion.fromLabel(
                        fragment.context,
                        fragment.idTypeText.getText().toString()).code), 1001, null);
        CashierUtils.logCardTypeClick(fragment.getActivity());
        DeviceUtils.reportEvent("wallet_modify_password_check_page_cardtype_click",
                CashierUtils.buildTrackParams(fragment.getActivity(), null));
    }
}
