/*
 * Forwards every tracker call to a replaceable delegate. The delegate starts as
 * SilentEventTracker, so reports are dropped until another tracker is assigned.
 */
package share.event

import org.json.JSONObject

internal object EventTrackerDelegate : EventTracker {
    var delegate: EventTracker = SilentEventTracker

    override fun reportError(e: Throwable) {
        delegate.reportError(e)
    }

    override fun reportWarning(e: Throwable) {
        delegate.reportWarning(e)
    }

    override fun onEvent(tag: String, param: JSONObject) {
        delegate.onEvent(tag, param)
    }
}
