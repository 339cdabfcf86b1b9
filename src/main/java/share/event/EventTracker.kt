/*
 * Receives reported errors, warnings and named events with JSON parameters.
 */
package share.event

import org.json.JSONObject

interface EventTracker {
    fun reportError(e: Throwable)

    fun reportWarning(e: Throwable)

    fun onEvent(tag: String, param: JSONObject)
}
