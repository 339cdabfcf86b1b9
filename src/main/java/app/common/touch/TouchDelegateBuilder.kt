package app.common.touch

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

/**
 * Widens the touch area of a view by setting a TouchDelegate on an ancestor (the parent unless
 * given) once the view is laid out: forView/of/create/attach(view[, ancestor]) then
 * expandTouchArea/expand/expandBy/setExpansion(l, t, r, b) in dp. Several views may widen their
 * areas on the same ancestor; expanding the same view again replaces its area.
 */
class TouchDelegateBuilder private constructor(private val view: View?, private val ancestor: View?) {

    fun expandTouchArea(left: Float, top: Float, right: Float, bottom: Float): TouchDelegateBuilder {
        val target = view ?: return this
        val host = ancestor ?: return this
        host.post {
            val density = target.resources.displayMetrics.density
            val rect = hitRectIn(target, host)
            rect.left -= (left * density + 0.5f).toInt()
            rect.top -= (top * density + 0.5f).toInt()
            rect.right += (right * density + 0.5f).toInt()
            rect.bottom += (bottom * density + 0.5f).toInt()
            val multi = host.touchDelegate as? MultiTouchDelegate
                ?: MultiTouchDelegate(host).also { host.touchDelegate = it }
            multi.put(target, TouchDelegate(rect, target))
        }
        return this
    }

    fun expand(left: Float, top: Float, right: Float, bottom: Float) =
        expandTouchArea(left, top, right, bottom)

    fun expandBy(left: Float, top: Float, right: Float, bottom: Float) =
        expandTouchArea(left, top, right, bottom)

    fun setExpansion(left: Float, top: Float, right: Float, bottom: Float) =
        expandTouchArea(left, top, right, bottom)

    /** Hands each touch to the delegates of all widened views on one ancestor. */
    private class MultiTouchDelegate(host: View) : TouchDelegate(Rect(), host) {
        private val delegates = LinkedHashMap<View, TouchDelegate>()

        fun put(view: View, delegate: TouchDelegate) {
            delegates[view] = delegate
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            var handled = false
            for (delegate in delegates.values) {
                // TouchDelegate moves the event's location, so each one gets its own copy.
                val copy = MotionEvent.obtain(event)
                try {
                    if (delegate.onTouchEvent(copy)) handled = true
                } finally {
                    copy.recycle()
                }
            }
            return handled
        }
    }

    companion object {
        private fun hitRectIn(view: View, host: View): Rect {
            val rect = Rect()
            view.getHitRect(rect)
            var parent = view.parent
            while (parent is View && parent !== host) {
                rect.offset(parent.left, parent.top)
                parent = parent.parent
            }
            return rect
        }

        @JvmStatic
        fun forView(view: View): TouchDelegateBuilder = TouchDelegateBuilder(view, view.parent as? View)

        @JvmStatic
        fun forView(view: View, ancestor: View): TouchDelegateBuilder = TouchDelegateBuilder(view, ancestor)

        @JvmStatic
        fun of(view: View): TouchDelegateBuilder = forView(view)

        /** Either may be null (a view not found): the expansion is then skipped. */
        @JvmStatic
        fun of(view: View?, ancestor: View?): TouchDelegateBuilder = TouchDelegateBuilder(view, ancestor)

        @JvmStatic
        fun create(view: View, ancestor: View): TouchDelegateBuilder = forView(view, ancestor)

        @JvmStatic
        fun attach(view: View, ancestor: View): TouchDelegateBuilder = forView(view, ancestor)

        /** The view's parent (the view itself at the top). */
        @JvmStatic
        fun ancestorOf(view: View): View = view.parent as? View ?: view
    }
}
