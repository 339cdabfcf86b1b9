/*
 * Routes events to subscribers by the event's exact class name, so a subclass instance never
 * reaches subscribers of its parent class. Register and unregister read each subscriber's
 * subscribedEvents list to add or remove it under every class name. Post looks up the list and
 * queues one task per subscriber on the main looper, so onEvent always runs on the main thread
 * after post returns. The shared map is guarded by the singleton's monitor, which both the
 * synchronized block and the @Synchronized methods lock.
 */
package app.eventbus

import android.os.Handler
import android.os.Looper
import java.util.HashMap
import java.util.LinkedList

/**
 * Simple EventBus for components communication
 */
object EventBus {
    private val mainHandler: Handler
    private val subscribers: HashMap<String, LinkedList<Subscriber>>
    fun post(event: Event) {
        synchronized(this) {
            val subscribers = subscribers[event.javaClass.name]
            if (subscribers != null) {
                for (subscriber in subscribers) {
                    // The task is already queued, so unregistering after this point still lets the
                    // subscriber receive this event.
                    mainHandler.post(DeliverTask(subscriber, event))
                }
            }
        }
    }

    @Synchronized
    fun unregister(subscriber: Subscriber?) {
        if (subscriber == null) return
        // Removal depends on subscribedEvents returning the same classes as at registration,
        // otherwise the old entries stay.
        val subscribeEvents = subscriber.subscribedEvents()
        if (subscribeEvents != null) {
            for (clazz in subscribeEvents) {
                val subscribers = subscribers[clazz.name]
                // Register never adds duplicates, so at most one entry per class is removed.
                subscribers?.removeLastOccurrence(subscriber)
            }
        }
    }

    @Synchronized
    fun register(subscriber: Subscriber?) {
        if (subscriber == null) return
        val subscribeEvents = subscriber.subscribedEvents()
        if (subscribeEvents != null) {
            for (clazz in subscribeEvents) {
                var subscribers = subscribers[clazz.name]
                if (subscribers == null) {
                    subscribers = LinkedList()
                    this.subscribers[clazz.name] = subscribers
                }
                // Registering the same subscriber twice leaves one entry and so one delivery per
                // post.
                if (!subscribers.contains(subscriber)) {
                    subscribers.add(subscriber)
                }
            }
        }
    }

    private class DeliverTask(private val subscriber: Subscriber, private val event: Event) :
        Runnable {
        override fun run() {
            subscriber.onEvent(event)
        }
    }

    init {
        mainHandler = Handler(Looper.getMainLooper())
        subscribers = HashMap()
    }
}
