/*
 * Adds swipe-right-to-go-back to an activity. The constructor moves the activity's content view
 * into a full-size SwipeBackLayout that takes the content's old place. The layout takes over a
 * rightward horizontal drag and slides the content with the finger while dimming the area behind
 * it. On release it either animates the content off screen, where CloseAnimationListener goes
 * back, or animates it back into place.
 */
package app.ui.verify;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.cashier.BaseActivity;
import cashier.flow.KeyboardHelper;

public class SwipeBackHelper {
    /**
     * Set to true by CloseAnimationListener when the slide-out animation ends.
     */
    public boolean closed = false;

    /**
     * The color goes through Color.parseColor, so it must be a string that method accepts, such as
     * "#RRGGBB".
     */
    public void setBackgroundColor(String color) {
        if (swipeLayout.contentView != null) {
            swipeLayout.contentView.setBackgroundColor(Color.parseColor(color));
        }
    }

    public void setSwipeEnabled(boolean enabled) {
        if (swipeLayout.contentView != null) {
            swipeLayout.swipeEnabled = enabled;
        }
    }

    public SwipeBackLayout swipeLayout;

    public SwipeBackHelper(Activity activity) {
        swipeLayout = new SwipeBackLayout(activity);

        swipeLayout.activity = activity;
        swipeLayout.decorView = (ViewGroup) swipeLayout.activity.getWindow().getDecorView();
        swipeLayout.contentView = (ViewGroup) swipeLayout.decorView.findViewById(android.R.id.content);

        ViewGroup group = (ViewGroup) swipeLayout.contentView.getParent();
        // A view can have only one parent, so the content view must be removed from its parent
        // before it is added to the swipe layout. The swipe layout then takes its place in that
        // parent.
        group.removeView(swipeLayout.contentView);

        swipeLayout.addView(swipeLayout.contentView);
        // Gives the sliding content an opaque backing over the dimmed layout.
        swipeLayout.contentView.setBackgroundColor(Color.WHITE);

        group.addView(swipeLayout);

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setSwipeBackHelper(SwipeBackHelper.this);
        }
    }

    public class SwipeBackLayout extends FrameLayout {
        public boolean swipeEnabled = true;
        public boolean dimBackground = true;
        /**
         * Touch-down position, used by the intercept check and as the drag origin in onTouchEvent.
         */
        public float x = 0;
        public float y = 0;
        public int touchSlop = 0;
        public Activity activity;
        public View contentView;
        public ViewGroup decorView;
        public VelocityTracker velocityTracker;
        public int width;
        // 外部实例，供关闭动画回调使用
        final SwipeBackHelper helper = SwipeBackHelper.this;

        public SwipeBackLayout(Context context) {
            super(context, null, 0);
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (!swipeEnabled) {
                return false;
            }

            boolean intercept = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = event.getX();
                    y = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = Math.abs(event.getY() - y);
                    float dx = Math.abs(event.getX() - x);
                    // With touchSlop 8 the limit is 24 px. A move of +30 px horizontally and 10 px
                    // vertically is taken over. A move of 25 px vertically, a move more vertical
                    // than horizontal, or a leftward move is left to the children.
                    if (dy >= touchSlop * 3) {
                        break;
                    }
                    if (dy > dx) {
                        break;
                    }
                    if (event.getX() - x < touchSlop * 3) {
                        break;
                    }
                    intercept = true;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            return intercept;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!swipeEnabled) {
                return false;
            }

            // Obtained on the first handled event. It is recycled only after a close starts and
            // kept after a snap-back.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Velocity is in pixels per second, and the UP branch reads the value last
                    // computed here.
                    velocityTracker.computeCurrentVelocity(1000);
                    float dx = event.getX() - x;
                    if (dx > 0) {
                        if (dimBackground) {
                            // Alpha is 255 × 0.3 × (1 − dx/width): about 76 at dx 0, 38 at half
                            // width and 0 at full width. Leftward drags change nothing.
                            setBackgroundColor(Color.argb((int) ((1f - (dx / width)) * 255 * 0.3), 0, 0, 0));
                        } else {
                            setBackgroundColor(Color.TRANSPARENT);
                        }
                        contentView.setTranslationX(dx);
                        KeyboardHelper.hideSoftKeyboard(getContext());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Closes when the content is dragged at least a third of its measured width
                    // (integer division) or flung right faster than 4000 px/s.
                    if (contentView.getTranslationX() >= contentView.getMeasuredWidth() / 3
                            || velocityTracker.getXVelocity() > 4000) {

                        contentView.clearAnimation();
                        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X,
                                contentView.getMeasuredWidth());
                        animator.addListener(new CloseAnimationListener(SwipeBackLayout.this));
                        animator.start();

                        if (velocityTracker != null) {
                            velocityTracker.clear();
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }

                    } else {
                        contentView.clearAnimation();
                        ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, 0).start();
                    }
                    break;
            }
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // width stays 0 until the first size change and is the divisor in the dim alpha.
            width = w;
        }
    }
}
