/*
 * Exposes a ViewGroup's direct children as a lazy Sequence, iterated through x.
 */
package p0.h.j

import android.view.View
import android.view.ViewGroup

class w(private val a: ViewGroup) : Sequence<View> {

    override fun iterator(): Iterator<View> {
        return x(a)
    }
}
