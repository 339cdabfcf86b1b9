/*
 * Click listener that runs onSafeClick only if no debounced click has run within the current
 * interval.
 */
package app.ui.verify;

import android.annotation.SuppressLint;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public static final Runnable resetTask = new Runnable() {
        @Override public void run() {
            canClick = true;
        }
    };

    /**
     * This flag is static, so a click through any instance blocks every instance until resetTask
     * runs, posted on the clicked view intervalMs later.
     */
    public static boolean canClick = true;

    public long intervalMs;

    public DebouncedClickListener(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    @SuppressLint("TTCJPostDelayLeakDetector")
    @Override
    public final void onClick(View v) {
        if (canClick) {
            canClick = false;
            v.postDelayed(resetTask, intervalMs);
        } else {
            return;
        }

        onSafeClick(v);

    }

    public abstract void onSafeClick(View v);

}
