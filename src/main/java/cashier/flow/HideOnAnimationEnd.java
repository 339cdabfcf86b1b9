package cashier.flow;

import android.view.View;
import android.view.animation.Animation;

import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;

public final class HideOnAnimationEnd implements Animation.AnimationListener {
    public final TTCJPayKeyboardView view;

    public HideOnAnimationEnd(TTCJPayKeyboardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view becomes GONE only after the slide-out finishes. Clearing the animation lets
        // the next hide check see none attached.
        this.view.setVisibility(View.GONE);
        this.view.clearAnimation();
    }
}
