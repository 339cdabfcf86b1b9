/*
 * Mutable holder for a video's local URI, vid, duration and engine model; as a plain class it
 * compares by identity.
 */
package legend.video.model

import com.ss.ttvideoengine.model.VideoModel

class LegendVideoModel(
        var localUri: String? = null,
        var vid: String? = null,
        var duration: Long? = null,
        var videoModel: VideoModel? = null
) {
    override fun toString(): String {
        return "LegendVideoModel(localUri=$localUri, vid=$vid, duration=$duration, videoModel=$videoModel)"
    }
}
