package app.ui.verify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

public class CloseAnimationListener extends AnimatorListenerAdapter {
    public final SwipeBackHelper.SwipeBackLayout layout;

    public CloseAnimationListener(SwipeBackHelper.SwipeBackLayout layout) {
        this.layout = layout;
    }

    /**
     * After the slide-out ends, clears the dim, marks the helper closed, then goes back.
     * If onBackPressed throws, the activity is finished instead.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.helper.closed = true;
        try {
            layout.activity.onBackPressed();
        } catch (Exception e) {
            layout.activity.finish();
        }
    }
}
