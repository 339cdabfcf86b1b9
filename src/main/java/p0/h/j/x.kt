/*
 * An index-based iterator over a ViewGroup's direct children that reads childCount afresh on each
 * hasNext.
 */
package p0.h.j

import android.view.View
import android.view.ViewGroup

class x(group: ViewGroup) : MutableIterator<View> {

    private val b: ViewGroup
    private var a: Int = 0

    init {
        this.b = group
        this.a = 0
    }

    override fun hasNext(): Boolean {
        return a < b.childCount
    }

    override fun next(): View {
        val child = b.getChildAt(a++) ?: throw IndexOutOfBoundsException()
        return child
    }

    override fun remove() {
        // Steps the index back so the next child is not skipped.
        b.removeViewAt(--a)
    }
}
