/*
 * Runs a lambda on click and shares ClickGuard's one flag with DelegatingClickListener, so a click
 * through either listener suppresses both for 300 ms.
 */
package app.click

import android.view.View
import app.base.BaseApplication

class GuardedClickListener(val view: View, val action: (view: View) -> Unit) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        if (ClickGuard.isEnabled()) {
            // 300ms 内忽略重复点击
            ClickGuard.setEnabled(false)
            BaseApplication.mainHandler.postDelayed(ActionRunnable(ClickGuard.getDelayedAction()), 300)
            // The lambda receives the view given at construction; the onClick argument is ignored.
            action(this.view)
        }
    }
}
