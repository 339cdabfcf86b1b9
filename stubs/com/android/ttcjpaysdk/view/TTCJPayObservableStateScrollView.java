/* Stand-in for the Caijing pay SDK's view TTCJPayObservableStateScrollView (not served). */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TTCJPayObservableStateScrollView extends android.widget.ScrollView {
    public TTCJPayObservableStateScrollView(Context context) {
        super(context);
    }

    public TTCJPayObservableStateScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
