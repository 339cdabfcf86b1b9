/*
 * Checks whether the account menu fits between the agreement layout and the keyboard, then builds
 * and shows a new menu or hides the existing one.
 */
package app.wallet.withdraw.ui;

import android.view.View;

import cashier.flow.ViewUtils;

public class ShowPopupRunnable implements Runnable
{
    public final WithdrawAccountFragment fragment;

    public ShowPopupRunnable(WithdrawAccountFragment fragment) { this.fragment = fragment; }

    @Override
    public void run()
    {
        int[] accountLocation = new int[2];
        this.fragment.agreementLayout.getLocationOnScreen(accountLocation);
        // Free space is screen height minus the layout's top y minus keyboardHeight. For example,
        // 2000 − 1400 − 200 = 400px, which fits when 162dp is at most 400px.
        if (ViewUtils.getScreenHeight(this.fragment.getActivity()) - accountLocation[1] - this.fragment.keyboardHeight >= ViewUtils.dpToPx(this.fragment.getActivity(), 162.0f))
        {
            // Every run that fits builds a new menu and replaces the fragment's previous one.
            this.fragment.emailMenu = this.fragment.new EmailMenu(this.fragment.getActivity(), this.fragment.rootLayout, ViewUtils.dpToPx(this.fragment.getActivity(), 255.0f), ViewUtils.dpToPx(this.fragment.getActivity(), 162.0f), this.fragment.account);
            if (this.fragment.emailMenu.menuRoot != null) {
                this.fragment.emailMenu.menuRoot.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            this.fragment.hideEmailMenu();
        }
    }
}
