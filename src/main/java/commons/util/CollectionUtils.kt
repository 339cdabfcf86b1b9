package commons.util

/**
 * Small collection helpers the video code calls.
 */
object CollectionUtils {
    /** A lazily built value (synchronized, built once). */
    fun <T> lazy(init: () -> T): Lazy<T> = kotlin.lazy(init)

    /** Sorts the list in place with the comparator. */
    fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) {
        list.sortWith(comparator)
    }

    /** The first element, or null when the list is null or empty. */
    fun <T> selectOrNull(list: List<T>?): T? = list?.firstOrNull()

    /** The first element, or null when the array is null or empty. */
    fun <T> selectOrNull(array: Array<T>?): T? = array?.firstOrNull()

    /** The position of [value] in [array], or -1. */
    fun <T> indexOf(array: Array<T>?, value: T?): Int = array?.indexOf(value) ?: -1

    /** Compares two ints: negative, zero or positive. */
    fun compareValues(a: Int, b: Int): Int = a.compareTo(b)
}
