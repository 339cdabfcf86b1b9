/* Stand-in for the Caijing pay SDK's view TTCJPayTextLoadingView (not served). */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TTCJPayTextLoadingView extends FrameLayout {
    public TTCJPayTextLoadingView(Context context) {
        super(context);
    }

    public TTCJPayTextLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
