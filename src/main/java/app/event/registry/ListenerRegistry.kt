package app.event.registry

import app.lookup.event.HistoryChangeListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The history holders currently shown, so a screen that changes an item can update them all.
 */
object ListenerRegistry {
    private val listeners = CopyOnWriteArrayList<HistoryChangeListener>()

    val all: List<HistoryChangeListener> get() = listeners

    fun register(listener: HistoryChangeListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unregister(listener: HistoryChangeListener) {
        listeners.remove(listener)
    }
}
