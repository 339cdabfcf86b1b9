/*
 * Per-activity popup bookkeeping: the local queue, a reference to the shared global queue, the
 * popup currently shown, and the controllers whose timers follow it. showNextRequest prunes both
 * queues, picks the better head and passes it to show. show starts the popup and arms each
 * controller's watcher and timeout, and clearCurrent undoes that.
 */
package app.popup.state

import androidx.fragment.app.FragmentActivity

class PopupStateContext(internal val activity: FragmentActivity) {

    /**
     * Every entry is cast to PopupStateController in show and clearCurrent, so only controllers
     * may be added.
     */
    internal val popupHandlers = mutableListOf<PopupListener>()
    internal val localQueue = PopupRequestQueue()

    internal var currentRequest: QueuedRequest? = null
    /**
     * Assigned by ActivityPopupHolder right after construction; while it is null, only the local
     * queue is used.
     */
    internal var globalQueue: PopupRequestQueue? = null

    /**
     * Does nothing when no popup is current. Otherwise it dismisses the popup if still visible and
     * clears each controller's current request, so a watcher or timeout that is already queued
     * sees a mismatch and returns.
     */
    fun clearCurrent() {
        currentRequest?.apply {
            if (controller.isShowing()) {
                controller.dismiss()
            }
            currentRequest = null
            for (h in popupHandlers) {
                (h as PopupStateController).apply {
                    handler.removeCallbacks(showWatcher)
                    showWatcher = null
                    handler.removeCallbacks(timeoutTask)
                    timeoutTask = null
                    currentRequest = null
                }
            }
        }
    }

    /**
     * Discards from the head every request whose controller says it cannot show, and returns the
     * first showable one without removing it. Example: for [A refuses, B accepts], A is polled and
     * logged, and B is returned while still queued.
     */
    internal fun pollValid(queue: PopupRequestQueue?): QueuedRequest? {
        queue ?: return null
        while (!queue.isEmpty()) {
            val q = queue.peek()
            if (q.controller.canShow()) {
                return q
            }
            queue.poll().apply {
                PopupStateController.log("give up request: $this")
            }
        }
        return null
    }

    /**
     * The popup is shown before the timers are armed; clearPending first drops any timers left
     * from a previous request.
     */
    internal fun show(request: QueuedRequest) {
        request.controller.show(activity)
        currentRequest = request
        for (h in popupHandlers) {
            (h as PopupStateController).apply {
                clearPending()
                currentRequest = request
                showWatcher = RequestShowWatcher(request)
                // First visibility check after 500 ms; the watcher then repeats every 500 ms while
                // the popup stays up.
                handler.postDelayed(showWatcher, 500)
                request.request.timeout.apply {
                    // A timeout of zero or less arms no timeout task.
                    if (this > 0) {
                        timeoutTask = RequestTimeoutTask(request)
                        handler.postDelayed(timeoutTask, this)
                    }
                }
            }
        }
    }

    /**
     * Returns true when a popup was shown. The two heads are compared by priority, then by enqueue
     * time, and an exact tie favours the local queue because of <=.
     */
    internal fun showNextRequest(): Boolean {
        val localFirst = pollValid(localQueue)
        val globalFirst = pollValid(globalQueue)
        if (localFirst == null && globalFirst == null) {
            return false
        } else if (localFirst == null) {
            // PriorityQueue.remove matches by equals, which QueuedRequest bases on time, request
            // and controller.
            globalQueue?.remove(globalFirst)
            show(globalFirst!!)
            return true
        } else if (globalFirst == null) {
            localQueue.remove(localFirst)
            show(localFirst)
            return true
        } else {
            if (localFirst <= globalFirst) {
                localQueue.remove(localFirst)
                show(localFirst)
                return true
            } else {
                globalQueue?.remove(globalFirst)
                show(globalFirst)
                return true
            }
        }
        throw IllegalStateException("can not reach here")
    }


}
