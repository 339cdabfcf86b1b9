/* Stand-in for the Caijing pay SDK's text loading view (not served): a spinner shown over a button while
 * a request runs; a() and show() show it, c() and hide() hide it. */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class TTCJPayTextLoadingView extends FrameLayout {
    public TTCJPayTextLoadingView(Context context) {
        this(context, null);
    }

    public TTCJPayTextLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar bar = new ProgressBar(context);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void a() {
        show();
    }

    public void c() {
        hide();
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
