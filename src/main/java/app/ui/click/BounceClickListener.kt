/*
 * On click, shrinks bounceView to 95% and posts its return to full size 300 ms later on the main
 * handler. It then forwards targetView, not the clicked view, to the wrapped listener and plays a
 * haptic on targetView.
 */
package app.ui.click

import android.view.View
import android.view.View.OnClickListener
import app.base.BaseApplication
import app.ui.click.hapticFeedback
import app.ui.click.resetScale
import app.ui.click.scaleBounce

class BounceClickListener(
    private val targetView: View,
    private val bounceView: View,
    private val clickListener: OnClickListener?
) : OnClickListener {
    override fun onClick(view: View) {
        bounceView.scaleBounce(0.95f)
        BaseApplication.mainHandler.postDelayed(object : Runnable {
            override fun run() {
                bounceView.resetScale()
            }
        }, 300)
        clickListener?.onClick(targetView)
        targetView.hapticFeedback()
    }
}
