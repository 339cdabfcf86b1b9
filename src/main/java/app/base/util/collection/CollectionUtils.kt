package app.base.util.collection

import java.util.Collections

object CollectionUtils {
    /** Sorts the list in place; lists of fewer than two items are left as they are. */
    @JvmStatic
    fun <T> sort(list: MutableList<T>?, comparator: Comparator<in T>) {
        if (list == null || list.size < 2) return
        Collections.sort(list, comparator)
    }
}
