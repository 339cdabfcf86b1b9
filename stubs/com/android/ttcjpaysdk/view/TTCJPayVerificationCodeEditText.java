/* Stand-in for the Caijing pay SDK's six-digit SMS code view (not served): digits go in one at a time
 * (a(String)/inputCode), the last one goes out (c()/deleteCode), all go (b()/clearCode, which also unlocks), and
 * input can be locked (a(boolean)/setLocked) while a check runs. */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class TTCJPayVerificationCodeEditText extends AppCompatEditText {
    public static final int CODE_LENGTH = 6;
    /** Colour of the cells' underline (#rrggbb). */
    public static String underlineColor = "#e8e8e8";
    /** Colour of the focused cell's underline (#rrggbb). */
    public static String q = "#fe2c55";

    private boolean locked;

    public TTCJPayVerificationCodeEditText(Context context) {
        this(context, null);
    }

    public TTCJPayVerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setLetterSpacing(1f);
        setTextColor(Color.parseColor("#222222"));
    }

    public void inputCode(String digit) {
        if (locked || digit == null) {
            return;
        }
        if (length() < CODE_LENGTH) {
            append(digit);
        }
    }

    public void a(String digit) {
        inputCode(digit);
    }

    public void deleteCode() {
        if (locked) {
            return;
        }
        CharSequence text = getText();
        if (text != null && text.length() > 0) {
            setText(text.subSequence(0, text.length() - 1));
        }
    }

    public void c() {
        deleteCode();
    }

    public void clearCode() {
        // a cleared view takes a new code: both pay pages lock it while a code is checked and
        // only clear it afterwards
        locked = false;
        setText("");
    }

    public void clearInput() {
        clearCode();
    }

    /** Resets the field for another try: the code cleared and the field taking digits again. */
    public void b() {
        locked = false;
        clearCode();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void lockInput(boolean locked) {
        setLocked(locked);
    }

    public void a(boolean locked) {
        setLocked(locked);
    }

    /** Index of the next cell to fill. */
    public int getCurrentPosition() {
        return length();
    }

    /** Index of the last filled cell, -1 when empty. */
    public int getLastInputPosition() {
        return length() - 1;
    }

    public void refreshCodeState(int position, boolean error) {
        setTextColor(Color.parseColor(error ? "#f85959" : "#222222"));
    }

    public void setUnderlineFocusColor(String color) {
        q = color;
    }
}
