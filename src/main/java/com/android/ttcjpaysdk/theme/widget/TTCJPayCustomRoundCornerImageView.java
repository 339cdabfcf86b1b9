/*
 * Shows a solid block of the page theme's agreement text color as the image of a rounded-corner
 * image view. Each constructor calls initView once the parent is built. initView reads the color,
 * keeps the red fallback on any exception, and sets a ColorDrawable of that color as the image
 * drawable.
 */
package com.android.ttcjpaysdk.theme.widget;

import app.page.CjPayPageConfig;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.ttcjpaysdk.view.TTCJPayRoundCornerImageView;

public class TTCJPayCustomRoundCornerImageView extends TTCJPayRoundCornerImageView {
    public int fillColor = Color.parseColor("#f85959");

    public TTCJPayCustomRoundCornerImageView(Context context) {
        super(context);
        initView();
    }

    public TTCJPayCustomRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TTCJPayCustomRoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        try {
            // Reads the same theme field as both checkbox widgets, so all three show one accent
            // color.
            fillColor = Color.parseColor(CjPayPageConfig.getInstance().getThemeConfig().agreementTextStyle.textColor);
        } catch (Exception ignored) {}
        Drawable drawable = new ColorDrawable(fillColor);
        setImageDrawable(drawable);
    }
}
