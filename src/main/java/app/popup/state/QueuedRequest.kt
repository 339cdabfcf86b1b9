/*
 * Wraps a request with its enqueue time, so priority queues can order it by priority and then by
 * age, and so queue removal can find it by value.
 */
package app.popup.state

class QueuedRequest(
    val timeMillis: Long,
    val request: PopupRequest,
    val controller: PopupController,
) : Comparable<QueuedRequest>, RequestTag {


    override fun toString(): String {
        return "time: $timeMillis , controller: $controller"
    }

    /**
     * Example: two Common requests at 100 and 250 ms give -150, hence -1, so the older one is
     * polled first. Important against Weak is decided by enum order before time is looked at.
     */
    override fun compareTo(other: QueuedRequest): Int {
        val l = request.priority.compareTo(other.request.priority)
        if (l != 0) {
            return l
        }
        // Only the sign of the Long difference is returned, so no narrowing to Int is needed.
        val before = timeMillis - other.timeMillis
        return if (before > 0) {
            1
        } else if (before < 0) {
            -1
        } else {
            0
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QueuedRequest) return false
        // PriorityQueue.remove relies on this; requests with equal time, PopupRequest and
        // controller are treated as the same entry.
        return (timeMillis == other.timeMillis) && request == other.request && controller == other.controller
    }

    override fun hashCode(): Int {
        var result = timeMillis.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + controller.hashCode()
        return result
    }

}
