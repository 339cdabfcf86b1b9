/*
 * Checks the verification page once. When a full code has been entered, it either clicks the
 * agreement notice if the box is unchecked, or locks input and submits the code.
 */
package app.wallet.withdraw.ui;

public class AutoSubmitRunnable implements Runnable
{
    public final VerifyCodeFragment page;

    public AutoSubmitRunnable(VerifyCodeFragment page) { this.page = page; }

    @Override
    public void run()
    {
        // Goes on only while the activity is alive, at least six characters are entered, no "?"
        // placeholder remains and input is not locked.
        if ((this.page.getActivity() != null) && (!this.page.getActivity().isFinishing()) && (this.page.enteredPassword.length() >= 6) && (!this.page.enteredPassword.contains("?")) && (!this.page.inputLocked))
        {
            // A checkbox tag of 0 counts as unchecked, so the notice is clicked in place of
            // submitting.
            if ((this.page.checkbox != null) && (((Integer)this.page.checkbox.getTag()).intValue() == 0))
            {
                if (this.page.checkboxNotice != null) {
                    this.page.checkboxNotice.performClick();
                }
            }
            else
            {
                if (this.page.codeEditView != null) {
                    this.page.codeEditView.setLocked(true);
                }
                // Set before submitting so later runs skip; BindCardResponseListener clears it
                // again on code errors.
                this.page.inputLocked = true;
                this.page.submitCode();
            }
        }
    }
}
