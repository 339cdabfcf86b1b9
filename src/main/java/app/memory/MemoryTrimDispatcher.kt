package app.memory

import app.infra.collection.ListenerList
import app.memory.trim.TrimListener
import app.memory.trim.TrimListenerRegistry
import app.memory.trim.TrimType

object MemoryTrimDispatcher : TrimListenerRegistry {
    val listeners = ListenerList<TrimListener>()

    /**
     * A null listener is ignored, so callers may pass an optional one directly.
     */
    override fun addListener(listener: TrimListener?) {
        if (listener != null) {
            listeners.add(listener)
        }
    }

    /**
     * Each listener is called synchronously on the caller's thread.
     */
    fun dispatchTrim(trimType: TrimType) {
        for (listener in listeners) {
            listener.onTrim(trimType)
        }
    }
}
