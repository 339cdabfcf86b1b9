// Stand-in for the Android support library (com.android.support, not on Maven Central), which the
// refresh layout (io.github.scwang90:refresh-layout-kernel, built against it) links to: each class
// hands its work to the AndroidX class of the same name, as the jetifier would.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
