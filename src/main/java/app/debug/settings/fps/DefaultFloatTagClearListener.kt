/*
 * A long press dismisses the float shown under "default_float_tag". Returning true consumes the
 * press, so no click follows.
 */
package app.debug.settings.fps

import android.view.View
import app.floatwindow.FloatShower

/**
 * 触发清除TAG
 */
object DefaultFloatTagClearListener: View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        FloatShower.dismiss("default_float_tag")
        return true
    }
}
