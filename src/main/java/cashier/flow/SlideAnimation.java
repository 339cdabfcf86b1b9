/*
 * Slides a view in or out at its bottom edge while fading it, over 500 ms with deceleration. The
 * constructor also sets the view's height to y.
 */
package cashier.flow;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class SlideAnimation extends Animation {
    public View view;
    public boolean reverse = false;

    public SlideAnimation(View view, boolean reverse, int y) {
        this.view = view;
        this.reverse = reverse;
        setDuration(500);
        setInterpolator(new DecelerateInterpolator());
        setFillAfter(true);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = y;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        int height = view.getHeight();
        // The view's parent must be a RelativeLayout, because its layout params are cast to that
        // type.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();

        if (reverse) {
            // Reverse moves bottomMargin from -height to 0 and alpha from 0 to 1; otherwise both
            // go the other way. With height 200 at time 0.5, the forward margin is -100.
            params.bottomMargin = -height + (int)(interpolatedTime * height);
        } else {
            params.bottomMargin = -(int)(interpolatedTime * height);
        }
        view.setLayoutParams(params);
        // The new margin takes effect only after the parent lays out again.
        view.getParent().requestLayout();

        if (reverse) {
            view.setAlpha(0f + interpolatedTime * 1f);
        } else {
            view.setAlpha(1f + interpolatedTime * (-1f));
        }
        view.invalidate();
    }
}
