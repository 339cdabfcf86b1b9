/*
 * Forwards at most one click per interval: the first click closes the gate, posts ClickEnabler to
 * reopen it after intervalMillis, then calls the delegate. Null views and clicks while the gate is
 * closed are dropped.
 */
package app.ui.click

import android.view.View
import android.view.View.OnClickListener
import app.base.BaseApplication

class ThrottledClickListener(
    private val intervalMillis: Long = 500L,
    private val delegate: OnClickListener
) : OnClickListener {

    @JvmField
    var clickEnabled = true

    private val reenableTask: Runnable = ClickEnabler(this)

    override fun onClick(view: View?) {
        if (view == null || !clickEnabled) return
        clickEnabled = false
        BaseApplication.mainHandler.postDelayed(reenableTask, intervalMillis)
        delegate.onClick(view)
    }
}
