/*
 * Process-wide entry point for popups. It registers the lifecycle tracker, keeps one holder per
 * live activity and owns the global priority queue that every holder's context reads. enqueue
 * routes a request either to one activity's bounded local queue or to the shared global queue,
 * then nudges the relevant state machine.
 */
package app.popup.state

import android.app.Activity
import android.app.Application
import java.util.PriorityQueue
import java.util.WeakHashMap

/**
 * Ordered by QueuedRequest.compareTo, so the head is the highest-priority request and, among
 * equals, the oldest.
 */
typealias PopupRequestQueue = PriorityQueue<QueuedRequest>

class PopupManager(application: Application) {

    companion object {
        private var instance: PopupManager? = null
        /**
         * Double-checked creation; the application argument is only used on the first call.
         */
        fun getInstance(application: Application): PopupManager {
            return instance ?: synchronized(this) {
                instance ?: PopupManager(application).also { instance = it }
            }
        }
    }

    // Weak keys let a collected activity's holder disappear even if onActivityDestroyed never
    // removed it.
    internal val activityManagers = WeakHashMap<Activity, ActivityPopupHolder>()
    internal val lifecycleTracker = LifecycleTracker(this)
    internal val pendingRequests = PopupRequestQueue()

    init {
        application.registerActivityLifecycleCallbacks(lifecycleTracker)
    }

    // Returns false when the request is rejected. That happens when no holder is registered for
    // its activity, or when the target queue is full (64 entries local, 256 global).
    fun enqueue(request: PopupRequest): Boolean {
        val q = QueuedRequest(System.currentTimeMillis(), request, request.controller)
        val activity = request.activity
        return if (activity != null) {
            val controller = activityManagers[activity]
            if (controller == null) {
                false
            } else {
                if (controller.stateContext.localQueue.size >= 64) {
                    false
                } else {
                    controller.stateController.apply {
                        stateContext.localQueue.offer(q)
                        // Pokes that activity's machine; what CancelEvent does depends on the
                        // transitions registered for its current state.
                        dispatch(PopupStateMachine.StateEvent.CancelEvent)
                    }
                    true
                }
            }
        } else {
            if (pendingRequests.size >= 256) {
                false
            } else {
                pendingRequests.offer(q)
                // Only the last resumed activity is notified; other contexts see the request only
                // when they next read the shared queue in showNextRequest.
                lifecycleTracker.currentActivity.get()?.apply {
                    activityManagers[this]?.apply {
                        stateController.notifyShown()
                    }
                }
                true
            }
        }
    }

}
