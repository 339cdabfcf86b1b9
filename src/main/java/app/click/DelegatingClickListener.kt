/*
 * Forwards a click to the wrapped listener only while ClickGuard is enabled, then blocks guarded
 * clicks for 300 ms until the main-thread handler re-enables them.
 */
package app.click

import android.view.View
import app.base.BaseApplication

class DelegatingClickListener(
    val view: View,
    private val listener: View.OnClickListener?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (ClickGuard.isEnabled()) {
            // 300ms 内忽略重复点击
            ClickGuard.setEnabled(false)
            BaseApplication.mainHandler.postDelayed(ActionRunnable(ClickGuard.getDelayedAction()), 300)
            // Passes the stored view, not the clicked argument; a null listener still uses up the
            // 300 ms window.
            listener?.onClick(this.view)
        }
    }
}
