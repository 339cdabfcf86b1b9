package app.common.view

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/**
 * Widens the touch area of a view: `TouchDelegateBuilder.create(view, parent).expand(l, t, r, b)` (dp)
 * sets a [TouchDelegate] on the parent once the view is laid out.
 */
class TouchDelegateBuilder private constructor(private val view: View, private val parent: View) {

    fun expand(left: Float, top: Float, right: Float, bottom: Float) {
        parent.post {
            val density = view.resources.displayMetrics.density
            val rect = Rect()
            view.getHitRect(rect)
            rect.left -= (left * density + 0.5f).toInt()
            rect.top -= (top * density + 0.5f).toInt()
            rect.right += (right * density + 0.5f).toInt()
            rect.bottom += (bottom * density + 0.5f).toInt()
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }

    companion object {
        fun create(view: View, parent: View): TouchDelegateBuilder = TouchDelegateBuilder(view, parent)
    }
}
