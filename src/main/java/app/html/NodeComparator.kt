/*
 * Sorts elements by Node order ascending; non-Node arguments throw ClassCastException.
 */
package app.html

import java.util.Comparator

class NodeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Node).order, (o2 as Node).order)
    }
}
