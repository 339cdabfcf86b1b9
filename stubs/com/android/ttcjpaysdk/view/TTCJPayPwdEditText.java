/* Stand-in for the Caijing pay SDK's password field (not served): six cells, one dot per digit typed
 * (the last digit shows for 100 ms unless masked), told to its listeners as the text changes and when
 * all six are in. The app's PwdTextWatcher drives the lengths and masking. */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.verify.PwdTextWatcher;

public class TTCJPayPwdEditText extends AppCompatEditText {
    /** Told the whole password once it is complete. */
    public interface b {
        void a(String text);
    }

    /** Told the whole password once it is complete. */
    public interface OnTextInputListener {
        void onPasswordInput(String text);
    }

    /** Told once the text is passwordLength long. */
    public interface OnInputCompleteListener {
        void onInputComplete(String text);
    }

    /** Colour of the error tip under the field (#rrggbb). */
    public static String J = "#f85959";
    public static String themeColor = "#fe2c55";

    public TextWatcher textChangeListener;
    public OnInputCompleteListener inputCompleteListener;
    public int passwordLength = 6;
    public int currentLength;
    public int previousLength;
    public boolean maskText = true;
    public boolean showPlainText;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TTCJPayPwdEditText(Context context) {
        this(context, null);
    }

    public TTCJPayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        setCursorVisible(false);
        setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#E8E8E8"));
        borderPaint.setStrokeWidth(2f);
        dotPaint.setColor(Color.parseColor("#222222"));
        addTextChangedListener(new PwdTextWatcher(this));
    }

    /** The listener told the whole password once all its digits are in. */
    public void setOnTextInputListener(final b listener) {
        inputCompleteListener = listener == null ? null : new OnInputCompleteListener() {
            @Override
            public void onInputComplete(String text) {
                listener.a(text);
            }
        };
    }

    /** The listener told the whole password once all its digits are in. */
    public void setOnTextInputListener(final OnTextInputListener listener) {
        inputCompleteListener = listener == null ? null : new OnInputCompleteListener() {
            @Override
            public void onInputComplete(String text) {
                listener.onPasswordInput(text);
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || passwordLength == 0) {
            return;
        }
        float cell = width / (float) passwordLength;
        canvas.drawRect(1, 1, width - 1, height - 1, borderPaint);
        for (int i = 1; i < passwordLength; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, borderPaint);
        }
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        for (int i = 0; i < length; i++) {
            float cx = cell * i + cell / 2;
            if (!maskText && !showPlainText && i == length - 1 || showPlainText) {
                dotPaint.setTextSize(height / 2f);
                dotPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(String.valueOf(text.charAt(i)), cx, height * 0.65f, dotPaint);
            } else {
                canvas.drawCircle(cx, height / 2f, Math.min(cell, height) / 8f, dotPaint);
            }
        }
    }
}
