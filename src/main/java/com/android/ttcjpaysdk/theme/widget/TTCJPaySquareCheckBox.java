/*
 * Implements a square checkbox on a FrameLayout with its own checked flag; the inner layout turns
 * the theme color when checked and transparent when not. The view intercepts every touch, so taps
 * reach its click handler instead of the inner CheckBox. Each click first tells the parent
 * agreement view's action listener the new state and then flips it. Constructors run initView,
 * which must come before any setChecked call, and the box starts unchecked.
 */
package com.android.ttcjpaysdk.theme.widget;

import app.bank.input.AgreementCheckListener;
import app.bank.input.AgreementView;
import app.page.CjPayPageConfig;
import cashier.flow.ViewUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.ss.android.tutoring.R;

public class TTCJPaySquareCheckBox extends FrameLayout {
    public CheckBox checkBox;
    public View rootView;
    public FrameLayout checkboxLayout;
    /**
     * Mirrors the inner CheckBox: setChecked keeps both in step, and isChecked reads this field.
     */
    public boolean checked;
    public OnCheckedChangeListener listener;

    public int checkedColor = Color.parseColor("#f85959");

    public boolean isChecked() {
        return this.checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Setting the state here notifies no listener; only a tap reports a change.
     */
    public void setChecked(boolean checked) {
        this.checkBox.setChecked(checked);
        if (checked) {
            this.checkboxLayout.setBackgroundColor(this.checkedColor);
        } else {
            this.checkboxLayout.setBackgroundColor(Color.parseColor("#00000000"));
        }
        this.checked = checked;
    }

    public void initView(Context context) {
        try {
            checkedColor = Color.parseColor(CjPayPageConfig.getInstance().getThemeConfig().agreementTextStyle.textColor);
        } catch (Exception e) {

        }
        this.rootView = LayoutInflater.from(context).inflate(R.layout.tt_cj_pay_custom_square_checkbox_layout, this);
        this.checkBox = this.rootView.findViewById(R.id.tt_cj_pay_custom_checkbox);
        this.checkboxLayout = this.rootView.findViewById(R.id.tt_cj_pay_custom_checkbox_layout);

        this.rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // tell the agreement view about the state this click switches to
                    AgreementView.AgreementActionListener checkListener = ((AgreementCheckListener) listener).parent.actionListener;
                    if (checkListener != null) {
                        checkListener.onCheckedChanged(!checked);
                    }
                }
                setChecked(!checked);
            }
        });

        // Adds 8dp of padding on every side around the inner layout, converted to pixels for this
        // context.
        int padding = ViewUtils.dipToPx(context, 8);
        this.rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.rootView.setPadding(padding, padding, padding, padding);

        // Starts unchecked, whereas the circle checkbox starts checked.
        setChecked(false);
    }

    public TTCJPaySquareCheckBox(Context context) {
        super(context);
        initView(context);
    }

    public TTCJPaySquareCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TTCJPaySquareCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true keeps every touch away from the child views, so the inner CheckBox never
        // toggles itself and the click listener on this view decides the state.
        return true;
    }

    public interface OnCheckedChangeListener {
    }
}
