package app.common.touch

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/**
 * Widens the touch area of a view by setting a TouchDelegate on an ancestor (the parent unless
 * given) once the view is laid out: forView(view[, ancestor]).expandTouchArea(l, t, r, b) in dp;
 * attach(view, parent) stretches the area to the parent's full height.
 */
class TouchDelegateBuilder private constructor(private val view: View, private val ancestor: View?) {

    fun expandTouchArea(left: Float, top: Float, right: Float, bottom: Float) {
        val host = ancestor ?: return
        host.post {
            val density = view.resources.displayMetrics.density
            val rect = hitRectIn(host)
            rect.left -= (left * density + 0.5f).toInt()
            rect.top -= (top * density + 0.5f).toInt()
            rect.right += (right * density + 0.5f).toInt()
            rect.bottom += (bottom * density + 0.5f).toInt()
            host.touchDelegate = TouchDelegate(rect, view)
        }
    }

    private fun hitRectIn(host: View): Rect {
        val rect = Rect()
        view.getHitRect(rect)
        var parent = view.parent
        while (parent is View && parent !== host) {
            rect.offset(parent.left, parent.top)
            parent = parent.parent
        }
        return rect
    }

    companion object {
        @JvmStatic
        fun forView(view: View): TouchDelegateBuilder = TouchDelegateBuilder(view, view.parent as? View)

        @JvmStatic
        fun forView(view: View, ancestor: View): TouchDelegateBuilder = TouchDelegateBuilder(view, ancestor)

        @JvmStatic
        fun of(view: View): TouchDelegateBuilder = forView(view)

        /** The view's parent (the view itself at the top). */
        @JvmStatic
        fun ancestorOf(view: View): View = view.parent as? View ?: view

        /** The view's touch area stretched to the parent's full height. */
        @JvmStatic
        fun attach(view: View, parent: View) {
            parent.post {
                val rect = TouchDelegateBuilder(view, parent).hitRectIn(parent)
                rect.top = 0
                rect.bottom = parent.height
                parent.touchDelegate = TouchDelegate(rect, view)
            }
        }
    }
}
