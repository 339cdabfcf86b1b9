/*
 * Binds the views of the first-entry step for setting a password and sizes them to the screen. It
 * hides the error tip and colours it with the theme colour, sets the title and tip texts, makes
 * the password box as tall as one sixth of the screen width less 48dp, and puts the title's top
 * margin at 7% of the screen height.
 */
package pay.password.setpwd.views;

import app.cashier.ViewWrapper;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;
import com.ss.android.tutoring.R;

import cashier.flow.ViewUtils;

import app.device.DeviceUtils;

public class SetPwdViewHolder extends ViewWrapper {

    public TextView titleView;
    public TextView tipView;
    public TTCJPayPwdEditText pwdEditText;
    public TextView errorTipView;

    public SetPwdViewHolder(View rootView) {
        super(rootView);
        titleView = rootView.findViewById(R.id.tt_cj_pay_set_pwd);
        tipView = rootView.findViewById(R.id.tt_cj_pay_set_pwd_tip);
        pwdEditText = rootView.findViewById(R.id.tt_cj_pay_pwd_view);
        errorTipView = rootView.findViewById(R.id.tt_cj_pay_input_error_tip);
        // The error tip starts hidden and already coloured with the theme colour, so code that
        // shows it later only has to set its text and visibility.
        errorTipView.setVisibility(View.GONE);
        errorTipView.setTextColor(DeviceUtils.getThemeColor());

        titleView.setText(context.getResources().getString(R.string.tt_cj_pay_set_pwd));
        tipView.setText(
                context.getResources().getString(R.string.tt_cj_pay_set_pwd_to_keep_your_account_secure));

        // On a screen 720px wide at 2x density, 48dp is 96px, so the box height is (720 - 96) / 6
        // = 104px; integer division drops any remainder.
        int cursorWidth = (ViewUtils.getScreenWidth(rootView.getContext())
                - ViewUtils.dpToPixels(rootView.getContext(), 48)) / 6;
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) pwdEditText.getLayoutParams();
        // The params are updated and setHeight is called as well, so the view's own height matches
        // the params.
        layoutParams.height = cursorWidth;
        pwdEditText.setHeight(cursorWidth);

        // The margin is 7% of the screen height cast to int, so it is truncated; a screen 1920px
        // tall gives 134.4, which becomes 134px.
        float topMargin = ViewUtils.getScreenHeight(rootView.getContext()) * 0.07f;
        RelativeLayout.LayoutParams titleLayoutParams =
                (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleLayoutParams.topMargin = (int) topMargin;
    }
}
