package web.view.wrapper;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Draw and touch callbacks that the inner web view passes to its container (the direct parent
 * that implements this), with the scroll ones.
 */
public interface TouchHandler extends ScrollListener {

    void onDrawOverlay(Canvas canvas);

    boolean onInterceptTouch(MotionEvent ev);

    boolean onTouchForward(MotionEvent ev);

    boolean onTouchPassThrough(MotionEvent ev);
}
