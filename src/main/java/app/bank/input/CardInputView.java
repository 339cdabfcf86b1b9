/*
 * Wraps one labelled text field of the card form: an edit box with a hint, a floating label that
 * doubles as the error line, a clear button, optional info icons, a right-hand action label and a
 * divider. The constructor finds the child views and attaches separate listener classes, which
 * call back into this object's public fields and methods. State is kept in errorShown,
 * iconsEnabled and the bound BankInfo. Each callback recomputes the label, divider colour and
 * icons from the field's current focus and text. Subclasses add behaviour through inputValidator,
 * focusListener and clearListener.
 */
package app.bank.input;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cashier.ViewWrapper;
import app.pay.common.util.StringUtils;
import app.device.DeviceUtils;
import app.ui.verify.DebouncedClickListener;
import cashier.flow.KeyboardHelper;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.ss.android.tutoring.R;

public class CardInputView extends ViewWrapper {
    /**
     * Set by bindBankInfo. resetLabel reads it, so it must be bound before resetLabel runs.
     */
    public BankInfo bankInfo;
    public TTCJPayPasteAwareEditText inputEdit;
    public ImageView iconImage;
    public ImageView closeIcon;
    public TextView hintText;
    public TextView labelText;
    public TextView rightLabel;
    /**
     * Optional; without it validate treats every input as acceptable.
     */
    public InputValidator inputValidator;
    public KeyboardHelper keyboardHelper;
    /**
     * Set only by a subclass that keeps a preset value. ClearClickListener casts it to
     * PresetClearHandler.
     */
    public FocusHandler clearListener;
    public LinearLayout labelLayout;
    public ImageView infoIcon;
    public ImageView infoIconUnfocused;
    /**
     * When set, taps on the right label are forwarded to it. SmsClickListener casts it to
     * SmsInputListener.
     */
    public SmsActionListener smsListener;
    public View divider;
    /**
     * Extra focus hook that FocusChangeListener runs after its own handling.
     */
    public View.OnFocusChangeListener focusListener;
    /**
     * True while labelText shows an error instead of the field label. Switching between the two
     * modes fades the label in again.
     */
    public boolean errorShown;
    /**
     * Turned on by setIconClickListener and off by disableIconSwitch. updateIconState does nothing
     * while this is false.
     */
    public boolean iconsEnabled;
    public boolean inputLocked;

    public interface FocusHandler {
    }

    public interface SmsActionListener {
    }

    public interface InputValidator {
        boolean isInvalidInput(String str);
    }

    /**
     * Hides both info icons and stops later focus changes from showing them again.
     */
    public void disableIconSwitch() {
        this.iconsEnabled = false;
        this.infoIcon.setVisibility(View.GONE);
        this.infoIconUnfocused.setVisibility(View.GONE);
    }

    public String getInputText() {
        return this.inputEdit.getText().toString();
    }

    /**
     * Fades the label text and its icon in over 400 ms, using one animation instance for both
     * views.
     */
    public final void fadeInLabel() {
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(400L);
        this.labelLayout.setVisibility(View.VISIBLE);
        this.labelText.startAnimation(alphaAnimation);
        this.iconImage.startAnimation(alphaAnimation);
    }

    /**
     * The clear button shows only while the field has both text and focus. An empty field hides it
     * whatever its focus.
     */
    public void updateClearIcon() {
        if (this.inputEdit.getText().length() == 0) {
            this.closeIcon.setVisibility(View.GONE);
        } else if (this.inputEdit.hasFocus()) {
            this.closeIcon.setVisibility(View.VISIBLE);
        } else {
            this.closeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the focused info icon while the edit box has focus and the unfocused one otherwise.
     */
    public void updateIconState() {
        if (!this.iconsEnabled) {
            return;
        }
        if (this.inputEdit.hasFocus()) {
            this.infoIcon.setVisibility(View.VISIBLE);
            this.infoIconUnfocused.setVisibility(View.GONE);
            return;
        }
        this.infoIcon.setVisibility(View.GONE);
        this.infoIconUnfocused.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves error mode. It fades the label back in only if an error was showing, then restores
     * the bound label text in grey, colours the divider by focus and removes the icon image.
     */
    public void resetLabel() {
        if (this.errorShown) {
            fadeInLabel();
        }
        this.errorShown = false;
        this.labelText.setText(this.bankInfo.labelText);
        StringUtils.setTextColor(this.context, R.color.tt_cj_pay_color_gray_153, this.labelText);
        if (this.inputEdit.hasFocus()) {
            this.divider.setBackgroundColor(this.context.getResources().getColor(R.color.tt_cj_pay_color_black_34));
        } else {
            this.divider.setBackgroundColor(this.context.getResources().getColor(R.color.tt_cj_pay_color_gray_232));
        }
        this.iconImage.setVisibility(View.GONE);
        this.iconImage.setImageBitmap(null);
    }

    /**
     * Acts only on an empty field: it hides the hint and slides the label up from one label-height
     * below while fading it in over 250 ms. With text present nothing changes. Before the first
     * layout the height is 0, so only the fade is seen.
     */
    public void animateLabelIn() {
        if (this.inputEdit.getText().length() == 0) {
            this.hintText.setVisibility(View.INVISIBLE);
            this.labelLayout.setVisibility(View.VISIBLE);
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, this.labelLayout.getHeight(), Animation.ABSOLUTE, 0.0f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(250L);
            this.labelLayout.startAnimation(animationSet);
        }
    }

    /**
     * Returns true when the validator flags the text as invalid, and false when no validator is
     * set.
     */
    public boolean validate(String str) {
        InputValidator validator = this.inputValidator;
        if (validator != null) {
            return validator.isInvalidInput(str);
        }
        return false;
    }

    /**
     * Shows the keyboard at once if the field already has focus, because no new focus event will
     * come to trigger it.
     */
    public void setKeyboardHelper(KeyboardHelper keyboardHelper) {
        this.keyboardHelper = keyboardHelper;
        if (this.inputEdit.hasFocus()) {
            this.keyboardHelper.showKeyboard(this.context, this.inputEdit);
        }
    }

    /**
     * An empty or null rightText hides the right label and blanks it, so text from an earlier
     * binding does not remain.
     */
    public void bindBankInfo(BankInfo info) {
        this.bankInfo = info;
        this.labelText.setText(info.labelText);
        this.hintText.setText(this.bankInfo.hintText);
        if (!TextUtils.isEmpty(this.bankInfo.rightText)) {
            this.rightLabel.setVisibility(View.VISIBLE);
            this.rightLabel.setText(this.bankInfo.rightText);
            return;
        }
        this.rightLabel.setVisibility(View.GONE);
        this.rightLabel.setText("");
    }

    /**
     * Puts str in place of the label and colours both the label and the divider with the theme
     * colour. The fade runs only on the first error, so later errors just swap the text.
     */
    public void showError(String str) {
        if (!this.errorShown) {
            fadeInLabel();
        }
        this.errorShown = true;
        this.labelText.setText(str);
        this.labelText.setTextColor(DeviceUtils.getThemeColor());
        this.divider.setBackgroundColor(DeviceUtils.getThemeColor());
        this.iconImage.setVisibility(View.GONE);
        this.iconImage.setImageBitmap(null);
    }

    /**
     * Enables the info icons and matches them to the current focus. A null listener still enables
     * the icons but leaves their click handling as it was.
     */
    public void setIconClickListener(DebouncedClickListener listener) {
        this.iconsEnabled = true;
        updateIconState();
        if (listener != null) {
            this.infoIcon.setOnClickListener(listener);
            this.infoIconUnfocused.setOnClickListener(listener);
        }
    }

    /**
     * The layout must contain every id looked up here. Each listener object keeps a reference back
     * to this view.
     */
    public CardInputView(View view, KeyboardHelper keyboardHelper) {
        super(view);
        this.inputEdit = (TTCJPayPasteAwareEditText) view.findViewById(R.id.et_input);
        this.hintText = (TextView) view.findViewById(R.id.tv_input_hint);
        this.labelText = (TextView) view.findViewById(R.id.tv_label);
        this.rightLabel = (TextView) view.findViewById(R.id.tv_right_label);
        this.iconImage = (ImageView) view.findViewById(R.id.iv_icon);
        this.closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        this.infoIcon = (ImageView) view.findViewById(R.id.iv_info);
        this.infoIconUnfocused = (ImageView) view.findViewById(R.id.iv_info_not_focus);
        this.divider = view.findViewById(R.id.divider_input);
        this.labelLayout = (LinearLayout) view.findViewById(R.id.layout_label);
        this.keyboardHelper = keyboardHelper;
        // A tap anywhere on the row moves focus into the edit box.
        this.view.setOnClickListener(new FocusClickListener(this));
        this.inputEdit.setOnFocusChangeListener(new FocusChangeListener(this));
        this.inputEdit.setOnTouchListener(new TouchListener(this));
        this.inputEdit.addTextChangedListener(new InputTextWatcher(this));
        this.closeIcon.setOnClickListener(new ClearClickListener(this));
        this.rightLabel.setOnClickListener(new SmsClickListener(this));
    }

    /**
     * Texts for one field: the hint shown while the field is empty, the label shown above the
     * input, and an optional right-hand action text.
     */
    public static class BankInfo {
        public String hintText;
        public String labelText;
        public String rightText;

        public BankInfo(String str, String str2) {
            this.hintText = str;
            this.labelText = str2;
        }

        public BankInfo(String str, String str2, String str3) {
            this.hintText = str;
            this.labelText = str2;
            this.rightText = str3;
        }
    }
}
