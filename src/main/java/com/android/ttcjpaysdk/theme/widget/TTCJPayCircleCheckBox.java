/*
 * Draws a checkbox inside a FrameLayout and paints the whole background in a theme color when
 * checked and transparent when not. Each constructor runs initView, which reads the color from the
 * page theme, inflates the layout into this view and starts the box checked. setChecked needs
 * initView to have run first, because it touches the inflated views.
 */
package com.android.ttcjpaysdk.theme.widget;

import app.page.CjPayPageConfig;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.ss.android.tutoring.R;

public class TTCJPayCircleCheckBox extends FrameLayout {
    public CheckBox checkBox;
    public View rootView;

    /**
     * Fallback color, used when the theme color is missing or does not parse.
     */
    public int checkedColor = Color.parseColor("#f85959");

    public void setChecked(boolean checked) {
        this.checkBox.setChecked(checked);
        if (checked) {
            this.rootView.setBackgroundColor(this.checkedColor);
        } else {
            this.rootView.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    public void initView(Context context) {
        try {
            // Any exception, whether from a null link in the config chain or a bad color string,
            // leaves the fallback in place.
            checkedColor = Color.parseColor(CjPayPageConfig.getInstance().getThemeConfig().agreementTextStyle.textColor);
        } catch (Exception e) {

        }
        // Inflating with this view as the root attaches the layout and returns this same view, so
        // rootView is the FrameLayout itself.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.tt_cj_pay_custom_circle_checkbox_layout, this);
        this.checkBox = this.rootView.findViewById(R.id.tt_cj_pay_custom_checkbox);
        // Taps do not toggle the inner box on their own, so its state changes only through
        // setChecked.
        this.checkBox.setClickable(false);
        this.rootView.setBackgroundColor(checkedColor);
        setChecked(true);
    }

    public TTCJPayCircleCheckBox(Context context) {
        super(context);
        initView(context);
    }

    public TTCJPayCircleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TTCJPayCircleCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
}
