package app.business.base.view

import android.view.View

/**
 * A tab's click listener: the icon gives a short press pulse and the action runs.
 */
class ClickListenerWrapper(
    private val container: View,
    private val icon: View?,
    private val action: () -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) {
        icon?.animate()?.cancel()
        icon?.apply {
            scaleX = 0.9f
            scaleY = 0.9f
            animate().scaleX(1f).scaleY(1f).setDuration(150L).start()
        }
        action()
    }
}
