package app.common.util

/**
 * List helpers of the service locator: drain an iterator into a list, take a list's first item.
 */
object CollectionUtils {

    @JvmStatic
    fun <T> toList(iterator: Iterator<T>): List<T> {
        val list = ArrayList<T>()
        while (iterator.hasNext()) {
            list.add(iterator.next())
        }
        return list
    }

    /**
     * Throws NoSuchElementException on an empty list.
     */
    @JvmStatic
    fun <T> first(list: List<T>): T = list.first()
}
