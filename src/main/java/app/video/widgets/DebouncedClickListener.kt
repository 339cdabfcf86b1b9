package app.video.widgets

import android.view.View
import app.base.BaseApplication

/** Forwards a click to [realObj], then ignores further clicks until [delayMillis] has passed. */
class DebouncedClickListener(
    private val delayMillis: Long = 500L,
    private val realObj: View.OnClickListener
) : View.OnClickListener {

    var enabled = true
    private val enableRunnable = ResetFlagRunnable(this)

    /**
     * A null view is dropped without disabling. The flag is cleared before realObj runs, so a
     * click that realObj itself triggers is ignored.
     */
    override fun onClick(view: View?) {
        if (view == null || !enabled) return
        enabled = false
        // Posted before forwarding, so a throwing realObj still re-enables. With 500 ms, clicks at
        // 0, 200 and 600 forward only 0 and 600.
        BaseApplication.mainHandler.postDelayed(enableRunnable, delayMillis)
        realObj.onClick(view)
    }
}
