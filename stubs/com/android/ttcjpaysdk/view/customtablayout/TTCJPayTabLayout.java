/* Stand-in for the Caijing pay SDK's tab layout (not served). */
package com.android.ttcjpaysdk.view.customtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class TTCJPayTabLayout extends HorizontalScrollView {
    public TTCJPayTabLayout(Context context) {
        super(context);
    }

    public TTCJPayTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
