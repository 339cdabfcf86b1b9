package share.event

import org.json.JSONObject

/**
 * Tracker that ignores every call. EventTrackerDelegate uses it until another delegate is set.
 */
internal object SilentEventTracker: EventTracker {
    override fun reportError(e: Throwable) {
    }

    override fun reportWarning(e: Throwable) {
    }

    override fun onEvent(tag: String, param: JSONObject) {
    }
}
