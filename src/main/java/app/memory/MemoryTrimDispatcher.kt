/*
 * Keeps a registry of MemoryTrimmable objects and passes each trim request to all of them in
 * registration order.
 */
package app.memory

import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.MemoryTrimmableRegistry
import java.util.concurrent.CopyOnWriteArrayList

object MemoryTrimDispatcher : MemoryTrimmableRegistry {
    /**
     * Copy-on-write lets threads register or unregister while dispatchTrim iterates over a
     * snapshot; duplicates are kept, so an object registered twice is trimmed twice.
     */
    val listeners = CopyOnWriteArrayList<MemoryTrimmable>()

    fun register(listener: MemoryTrimmable?) {
        if (listener != null) {
            listeners.add(listener)
        }
    }

    override fun registerMemoryTrimmable(trimmable: MemoryTrimmable) = register(trimmable)

    override fun unregisterMemoryTrimmable(trimmable: MemoryTrimmable) {
        listeners.remove(trimmable)
    }

    fun dispatchTrim(trimType: MemoryTrimType) {
        for (listener in listeners) {
            listener.trim(trimType)
        }
    }
}
