/*
 * Binds the views of the repeat-entry step for setting a password and sizes them to the screen. It
 * sets the title and tip texts, makes the password box as tall as one sixth of the screen width
 * less 48dp, and puts the title's top margin at 7% of the screen height.
 */
package pay.password.setpwd.views;

import app.cashier.ViewWrapper;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;
import com.ss.android.tutoring.R;

import cashier.flow.ViewUtils;

public class SetPwdRepeatViewHolder extends ViewWrapper {

    public TextView titleView;
    public TextView tipView;
    public TTCJPayPwdEditText pwdEditText;
    public TTCJPayCustomButton completeButton;

    public SetPwdRepeatViewHolder(View rootView) {
        super(rootView);
        titleView = rootView.findViewById(R.id.tt_cj_pay_set_pwd_repeat);
        tipView = rootView.findViewById(R.id.tt_cj_pay_set_pwd_tip_repeat);
        pwdEditText = rootView.findViewById(R.id.tt_cj_pay_pwd_view_repeat);
        completeButton = rootView.findViewById(R.id.tv_complete);

        // The inherited context from ViewWrapper supplies the strings, while the size helpers
        // below use the root view's context.
        titleView.setText(context.getResources().getString(R.string.tt_cj_pay_set_pwd_again));
        tipView.setText(context.getResources().getString(R.string.tt_cj_pay_set_pwd_again_to_confirm));

        // For example, on a screen 1080px wide at 3x density, 48dp is 144px, so the box height is
        // (1080 - 144) / 6 = 156px.
        int cursorWidth = (ViewUtils.getScreenWidth(rootView.getContext())
                - ViewUtils.dpToPixels(rootView.getContext(), 48)) / 6;
        // The layout params are changed in place and must be RelativeLayout params, or the cast
        // fails.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) pwdEditText.getLayoutParams();
        layoutParams.height = cursorWidth;
        pwdEditText.setHeight(cursorWidth);

        // For example, a screen 2340px tall gives 163.8, which becomes a top margin of 163px. Only
        // the params object is changed, so the new margin applies at the next layout pass.
        float topMargin = ViewUtils.getScreenHeight(rootView.getContext()) * 0.07f;
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleLayoutParams.topMargin = (int) topMargin;
    }
}
