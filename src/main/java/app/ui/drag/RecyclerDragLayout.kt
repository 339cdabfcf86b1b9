/*
 * Holds a RecyclerView inside a FrameLayout along with expand and collapse animators, drag flags
 * and a list of CashierFragment items. Of that state, only the detach hook acts on the animators.
 * Reading recyclerView returns mRv, which is lateinit, so it throws until mRv is assigned.
 */
package app.ui.drag

import cashier.ui.fragment.CashierFragment
import android.animation.ValueAnimator
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

class RecyclerDragLayout protected constructor() : FrameLayout(null) {
    private var collapseAnimator: ValueAnimator? = null
    private var dragging: Boolean = false
    private var dragEnabled: Boolean = false

    // The callback is not stored; the getter always returns null.
    var dragLayoutCallback: DragLayoutCallback?
        get() = null
        set(value) {}
    private var expandAnimator: ValueAnimator? = null
    private var items: List<CashierFragment<*>>? = null
    lateinit var mRv: RecyclerView

    val recyclerView: RecyclerView
        get() = mRv

    /**
     * Both animators are cancelled on detach so neither keeps running for a view that has left the
     * window; a null animator is skipped.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (this.expandAnimator != null) {
            expandAnimator!!.cancel()
        }
        if (this.collapseAnimator != null) {
            collapseAnimator!!.cancel()
        }
    }
}
