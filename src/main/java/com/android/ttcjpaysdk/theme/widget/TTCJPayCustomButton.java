/*
 * Builds a text button whose background is a left-to-right two-color gradient with rounded
 * corners, styled from the page theme. Every constructor runs initView, which replaces the default
 * colors, radius and disabled colors with theme values and then installs the enabled gradient.
 * setEnabled rebuilds the gradient on every call. It uses the normal pair when enabled; when
 * disabled it uses the themed disabled pair, or the normal pair faded by withAlpha if that pair is
 * incomplete.
 */
package com.android.ttcjpaysdk.theme.widget;

import app.page.CjPayPageConfig;
import cashier.flow.ViewUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

public class TTCJPayCustomButton extends androidx.appcompat.widget.AppCompatTextView {
    public int startColor = Color.parseColor("#f85959");
    public int endColor = Color.parseColor("#f85959");
    public int textColor = Color.parseColor("#ffffff");
    /**
     * Radius in dp, which createGradientDrawable converts to pixels for every corner.
     */
    public int cornerRadius = 5;
    public float disabledAlpha = 0.5f;
    /**
     * The value -1 marks a disabled color that the theme did not supply; a themed pure white also
     * parses to -1 and so counts as unset.
     */
    public int disabledStartColor = -1;
    public int disabledEndColor = -1;

    public GradientDrawable backgroundDrawable;
    public Context context;

    public TTCJPayCustomButton(Context context) {
        super(context);
        initView(context);
    }

    public TTCJPayCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TTCJPayCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Stored first because createGradientDrawable reads context for its dp-to-pixel conversion
        // later in this method.
        this.context = context;
        // Each theme value sits in its own try, so one bad entry does not block the rest. Within
        // this block, a valid start color is kept even if the end color then fails, which leaves
        // endColor at its default.
        try {
            CjPayPageConfig.ButtonStyle buttonStyle = CjPayPageConfig.getInstance().getThemeConfig().buttonStyle;
            startColor = Color.parseColor(buttonStyle.startBgColor);
            endColor = Color.parseColor(buttonStyle.endBgColor);
        } catch (Exception ignored) {}
        try {
            textColor = Color.parseColor(CjPayPageConfig.getInstance().getThemeConfig().buttonStyle.textColor);
        } catch (Exception ignored) {}
        try {
            // The corner must be a whole-number string such as "8"; a value like "8dp" or "8.5"
            // throws and keeps the radius at 5.
            cornerRadius = Integer.parseInt(CjPayPageConfig.getInstance().getThemeConfig().buttonStyle.corner);
        } catch (Exception ignored) {}
        try {
            CjPayPageConfig.ButtonStyle buttonStyle = CjPayPageConfig.getInstance().getThemeConfig().buttonStyle;
            disabledStartColor = Color.parseColor(buttonStyle.disableStartColor);
            disabledEndColor = Color.parseColor(buttonStyle.disableBgColor);
        } catch (Exception ignored) {}

        setTextColor(textColor);

        backgroundDrawable = createGradientDrawable(startColor, endColor, cornerRadius);
        // setBackground exists from API 16 on, and older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(backgroundDrawable);
        } else {
            super.setBackgroundDrawable(backgroundDrawable);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // A new drawable is built on every call, so each state change replaces the background
            // outright.
            backgroundDrawable = createGradientDrawable(startColor, endColor, cornerRadius);
        } else {
            // Fades the normal colors when either stays -1, so a half-themed pair is not drawn with
            // opaque white.
            if (disabledStartColor == -1 || disabledEndColor == -1) {
                backgroundDrawable = createGradientDrawable(withAlpha(disabledAlpha, startColor), withAlpha(disabledAlpha, endColor), cornerRadius);
            } else {
                backgroundDrawable = createGradientDrawable(disabledStartColor, disabledEndColor, cornerRadius);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(backgroundDrawable);
        } else {
            super.setBackgroundDrawable(backgroundDrawable);
        }
    }

    // replaces the alpha channel of baseColor, alpha clamped to 0..255
    public final int withAlpha(float alpha, int baseColor) {
        // With the default of 0.5, (int)(255 * 0.5) is 127, so the red #f85959 becomes 0x7Ff85959,
        // which is roughly half transparent.
        int alphaInt = (int) (255 * alpha);
        int alpha_up = Math.min(255, Math.max(0, alphaInt));
        // Masking with 0x00FFFFFF drops the old alpha before the new one is added, so the sum
        // cannot carry into another channel.
        return (alpha_up << 24) + (baseColor & 0x00FFFFFF);
    }

    public final GradientDrawable createGradientDrawable(int startColor, int endColor, int cornerRadius) {
        // LEFT_RIGHT places startColor at the left edge and endColor at the right.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { startColor, endColor });
        gradientDrawable.setCornerRadii(new float[] {
                ViewUtils.dipToPx(context, cornerRadius), ViewUtils.dipToPx(context, cornerRadius), // top left
                ViewUtils.dipToPx(context, cornerRadius), ViewUtils.dipToPx(context, cornerRadius), // top right
                ViewUtils.dipToPx(context, cornerRadius), ViewUtils.dipToPx(context, cornerRadius), // bottom right
                ViewUtils.dipToPx(context, cornerRadius), ViewUtils.dipToPx(context, cornerRadius) // bottom left
        }); // only one radius for all edges
        return gradientDrawable;
    }
}
