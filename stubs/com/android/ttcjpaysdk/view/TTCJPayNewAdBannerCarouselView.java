/* Stand-in for the Caijing pay SDK's view TTCJPayNewAdBannerCarouselView (not served). */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TTCJPayNewAdBannerCarouselView extends FrameLayout {
    public TTCJPayNewAdBannerCarouselView(Context context) {
        super(context);
    }

    public TTCJPayNewAdBannerCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
