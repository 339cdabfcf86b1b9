/*
 * Shared animation helpers: one static fast-out-slow-in interpolator and an integer linear
 * interpolation.
 */
package app.ui.verify.anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class AnimUtils
{
    public static final Interpolator interpolator;

    static {
        // only one of the created interpolators is kept
        new LinearInterpolator();
        interpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
        new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
        new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
        new DecelerateInterpolator();
    }

    /**
     * Rounds the scaled difference, so lerp(10, 20, 0.25f) gives 10 + round(2.5) = 13. Fractions
     * outside 0..1 extrapolate: lerp(0, 10, 1.5f) gives 15.
     */
    public static int lerp(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
