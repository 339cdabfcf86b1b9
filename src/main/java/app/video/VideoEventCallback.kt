/*
 * Receives batches of video engine events; V2 batches also carry the event name.
 */
package app.video

import org.json.JSONArray

interface VideoEventCallback {
    fun onEvents(events: JSONArray)
    fun onEventsV2(events: JSONArray, type: String?)
}
