/*
 * Stand-in for the Caijing pay SDK's scroll view (not served): a ScrollView that tells its listener
 * each scroll (down or up, new and old offsets) and when a drag starts and ends.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TTCJPayObservableStateScrollView extends android.widget.ScrollView {
    /** Scroll states told to onScrollStateChanged. */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnScrollListener {
        void onScroll(TTCJPayObservableStateScrollView scrollView, boolean scrolledDown, int l, int t, int oldl, int oldt);

        void onScrollStateChanged(TTCJPayObservableStateScrollView scrollView, int newState);
    }

    private OnScrollListener scrollListener;

    public TTCJPayObservableStateScrollView(Context context) {
        super(context);
    }

    public TTCJPayObservableStateScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(this, t > oldt, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                scrollListener.onScrollStateChanged(this, SCROLL_STATE_DRAGGING);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scrollListener.onScrollStateChanged(this, SCROLL_STATE_IDLE);
            }
        }
        return super.onTouchEvent(ev);
    }
}
