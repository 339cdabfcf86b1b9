/*
 * Check-change listener put on the agreement box; it keeps a reference to the AgreementView that
 * owns it so callbacks can reach that view's state.
 */
package app.bank.input;

import com.android.ttcjpaysdk.theme.widget.TTCJPaySquareCheckBox;

public class AgreementCheckListener implements TTCJPaySquareCheckBox.OnCheckedChangeListener {
    public final AgreementView parent;

    public AgreementCheckListener(AgreementView agreementView) {
        this.parent = agreementView;
    }
}
