package app.common.util

import android.util.Log
import org.json.JSONObject

/**
 * Tracks an event of the pay SDK with its params as JSON.
 */
fun trackEvent(event: String, params: JSONObject) {
    Log.i("TrackEvent", "$event $params")
}
