/*
 * Declares the callbacks a playback owner implements for preparation, errors, progress and buffer
 * percentages, and player events and states with their media view.
 */
package app.video.widgets

import com.ss.android.videoshop.api.VideoStateInquirer
import com.ss.android.videoshop.mediaview.SimpleMediaView

interface PlaybackCallback {

    fun onPrepared()

    fun onError(error: String?)

    fun onPlayerEvent(mediaView: SimpleMediaView, event: VideoStateInquirer)

    fun onProgress(percent: Int)

    fun onBuffer(percent: Int)

    fun onPlayerState(mediaView: SimpleMediaView, event: VideoStateInquirer)
}
