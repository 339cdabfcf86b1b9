/*
 * A (String) -> Unit callback that takes the key from before the upload and sends one
 * back_photo_upload event with the request id, both keys and the given handler.
 */
package app.photo.search.track

import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler

class BackPhotoUploadCallback (
    private val requestId: String,
    private val afterToskey: String,
    private val eventHost: TrackHandler?
) : (String) -> Unit {

    override fun invoke(tosKey: String) {
        TrackEvent.create("back_photo_upload").apply {
            addString("request_id", requestId)
            addString("before_toskey", tosKey)
            addString("after_toskey", afterToskey)
        }.track(eventHost)
    }
}
