/* Stand-in for the Caijing pay SDK's view TTCJPayRoundCornerImageView (not served). */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TTCJPayRoundCornerImageView extends androidx.appcompat.widget.AppCompatImageView {
    public TTCJPayRoundCornerImageView(Context context) {
        super(context);
    }

    public TTCJPayRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTCJPayRoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
