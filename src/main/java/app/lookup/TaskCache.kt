/*
 * Keeps BaseDialogParams in one shared, insertion-ordered map keyed by Int, and reads them back
 * cast to a caller-chosen subtype.
 */
package app.lookup

import java.util.concurrent.atomic.AtomicInteger

object TaskCache {

    private val seed = AtomicInteger(1)

    @JvmField
    val cache: MutableMap<Int, BaseDialogParams> = LinkedHashMap()

    fun <T : BaseDialogParams> getCache(key: Int): T? {
        return cache[key] as? T
    }
}
