/*
 * Reacts to the edit box gaining or losing focus. It first refreshes the clear and info icons. On
 * focus it shows the keyboard, raises the label and animates the divider colour; on blur it brings
 * back the hint if the field is empty and greys the divider. Last, it runs the view's extra focus
 * hook.
 */
package app.bank.input;

import android.graphics.Color;
import android.view.View;

import app.device.DeviceUtils;
import com.ss.android.tutoring.R;

public class FocusChangeListener implements View.OnFocusChangeListener {
    public final CardInputView parent;

    public FocusChangeListener(CardInputView inputView) {
        this.parent = inputView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.parent.updateClearIcon();
        this.parent.updateIconState();
        if (!hasFocus) {
            // The hint returns only for an empty field; when there is text, the label stays
            // visible.
            if (this.parent.inputEdit.getText().length() == 0) {
                this.parent.hintText.setVisibility(View.VISIBLE);
                this.parent.labelLayout.setVisibility(View.INVISIBLE);
            }
            CardInputView inputView = this.parent;
            inputView.divider.setBackgroundColor(inputView.context.getResources().getColor(R.color.tt_cj_pay_color_gray_232));
        } else {
            CardInputView inputView = this.parent;
            inputView.keyboardHelper.showKeyboard(inputView.context, inputView.inputEdit);
            this.parent.animateLabelIn();
            DeviceUtils.createBackgroundAnimator(this.parent.divider, Color.parseColor("#e8e8e8"), Color.parseColor("#222222")).start();
        }
        // The hook runs last, so for example the mobile view's error on blur replaces the grey
        // divider set just above with the theme colour.
        View.OnFocusChangeListener focusListener = this.parent.focusListener;
        if (focusListener != null) {
            focusListener.onFocusChange(view, hasFocus);
        }
    }
}
