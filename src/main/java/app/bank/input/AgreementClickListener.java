/*
 * Passes taps on the agreement text to the action listener of the owning AgreementView.
 */
package app.bank.input;

import android.view.View;

import cashier.flow.ViewUtils;

public class AgreementClickListener implements View.OnClickListener {
    public final AgreementView parent;

    public AgreementClickListener(AgreementView agreementView) {
        this.parent = agreementView;
    }

    @Override
    public void onClick(View view) {
        AgreementView.AgreementActionListener listener;
        // The tap is dropped when ViewUtils.canClick() refuses it or when no action listener has
        // been set, so a null listener does no harm.
        if (!ViewUtils.canClick() || (listener = this.parent.actionListener) == null) {
            return;
        }
        listener.onActionClick();
    }
}
