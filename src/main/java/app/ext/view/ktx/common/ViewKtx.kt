package app.ext.view.ktx.common

import android.view.View
import app.common.util.CommonUtils
import app.ui.click.ThrottledClickListener

/** Makes the view visible. */
fun View.setViewVisible() = CommonUtils.setViewVisible(this)

/** Hides the view and frees its space. */
fun View.setViewGone() = CommonUtils.setViewGone(this)

/** Runs action on a click; a second click within triggerDelay ms is dropped. */
fun <T : View> T.clickWithTrigger(triggerDelay: Long = 600L, action: (T) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    setOnClickListener(ThrottledClickListener(triggerDelay) { action(it as T) })
}
