/*
 * A text view that keeps its marquee running without real focus. isFocused reports marqueeEnabled,
 * and focus callbacks reach TextView only when focus is gained, so a loss never reaches the base
 * class. setMarqueeEnable switches between a scrolling marquee and text ellipsized at the end.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

public class TTCJPayMarqueeTextView extends androidx.appcompat.widget.AppCompatTextView {

    public boolean marqueeEnabled = true;

    @Override
    public boolean isFocused() {
        // A marquee scrolls only while the TextView counts as focused, so returning true keeps it
        // running whether or not the view holds focus.
        return marqueeEnabled;
    }

    public TTCJPayMarqueeTextView(Context context) {
        super(context);
    }

    public TTCJPayMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTCJPayMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus losses are dropped, so the base class keeps behaving as if the view were focused.
        if(focused) {
            super.onFocusChanged(true, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if(hasWindowFocus) {
            super.onWindowFocusChanged(true);
        }
    }

    public void setMarqueeEnable(boolean enable) {
        // Does nothing when the value is unchanged.
        if (marqueeEnabled != enable) {
            marqueeEnabled = enable;

            if (marqueeEnabled) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                setEllipsize(TextUtils.TruncateAt.END);
            }
            // Enabling replays a window-focus gain. Disabling passes false, which the override
            // above drops.
            onWindowFocusChanged(enable);
        }
    }
}
