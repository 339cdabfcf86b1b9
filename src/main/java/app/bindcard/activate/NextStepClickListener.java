/*
 * Handles the next button of BindCardVerifyIdFragment with 500 ms debouncing. It checks the screen
 * state, hides the keyboard and logs the click. It then either sends the user to the agreement
 * screen or validates and submits the bind request.
 */
package app.bindcard.activate;

import app.pay.bindcard.BindCardRouter;
import android.view.View;

import app.device.DeviceUtils;
import app.pay.request.BindCardRequest;
import app.ui.verify.DebouncedClickListener;
import cashier.flow.ViewUtils;

import com.ss.android.tutoring.R;

import java.util.Map;

class NextStepClickListener extends DebouncedClickListener {
    private final BindCardVerifyIdFragment fragment;

    NextStepClickListener(BindCardVerifyIdFragment fragment) {
        super(500L);
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        // Clicks are dropped while the button is logically disabled or a request is loading. The
        // event is logged only after both checks pass.
        if (!fragment.nextEnabled) return;

        if (fragment.isLoading()) return;

        fragment.tryHideKeyboard();

        Map<String, String> params = fragment.buildCommonParams();
        if (!fragment.isIdentifyRequired()) {
            params.put("type", BindCardRequest.CardRegion.getDisplayName(fragment.getContext(), fragment.cardRegion));
        }
        BindCardRouter.reportWithdrawEvent(fragment.getContext(), "wallet_addbcard_page_next_click", params);


        // An unchecked agreement sends the user to the agreement screen with isNextClick true
        // instead of submitting.
        if (!fragment.agreementView.isAgreementChecked()) {
            fragment.openAgreement(true);
        } else {
            if (! fragment.isIdentifyRequired() && ! fragment.isIdLengthValid(true)) {
                // An ID of invalid length stops here. The dialog's action refocuses the ID field
                // and marks it with the same error text.
                fragment.showErrorDialog(fragment.getString(R.string.tt_cj_pay_add_new_bank_card_input_id_error), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.idCardInput.inputEdit.requestFocus();
                        fragment.idCardInput.showError(fragment.getString(R.string.tt_cj_pay_add_new_bank_card_input_id_error));
                    }
                });
                return;
            }

            // startTime is stamped just before submitBindCard runs. Offline, only a network-error
            // toast is shown.
            if (ViewUtils.isNetworkAvailable(fragment.context)) {
                fragment.startTime = System.currentTimeMillis();
                fragment.submitBindCard();
            } else {
                ViewUtils.showToast(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
            }
        }
    }
}
