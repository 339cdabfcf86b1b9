package web.view.wrapper;

/**
 * Scroll callbacks that the inner web view passes to its container.
 */
public interface ScrollListener {

    void onOverScrollUpdate(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    void onScrollUpdate(int l, int t, int oldl, int oldt);

    boolean onOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                           int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
}
