/*
 * Carries mutable playback options for one video, covering rotation, resolution, start position,
 * model, caching, engine options, controller, loading limits, saved-progress bounds, callbacks and
 * looping. As a plain class rather than a data class, it compares by identity.
 */
package app.video.widgets

import app.video.control.layer.GestureMarker
import com.ss.android.videoshop.layer.BaseLayer
import com.ss.ttvideoengine.Resolution
import legend.video.model.LegendVideoModel
import com.ss.android.videoshop.api.VideoStateListener
import com.ss.android.videoshop.api.EngineFactory

class VideoConfig(
    var enableAutoRotate: Boolean = true,
    var resolution: Resolution = Resolution.Auto,
    var position: Long? = null,
    var videoModel: LegendVideoModel? = null,
    var resumeFromLastPosition: Boolean = false,
    var enableCache: Boolean = false,
    var playerOptions: EngineFactory? = null,
    var controller: GestureMarker? = null,
    var loadingConfig: LoadingConfig? = null,
    var saveMaxProgress: Float = 0.95f,
    var saveMinProgress: Float = 0.05f,
    var cacheKey: String? = null,
    var playerCallbacks: VideoStateListener? = null,
    var listener: BaseLayer? = null,
    var loopPlayback: Boolean = false
) {
    /**
     * It is nullable and kept out of the constructor, so it can only be assigned after
     * construction.
     */
    var startPosition: Int? = null

    /** Set by the callers (debug channels with the video debug layer on): the view then shows its debug layer. */
    var fullScreenOnPlay: Boolean = false

    /**
     * Prints only seven fields, leaving out the cache, engine, controller, loading, callback,
     * start and looping settings.
     */
    override fun toString(): String =
        "VideoConfig(enableAutoRotate=$enableAutoRotate, resolution=$resolution, position=$position, " +
            "videoModel=$videoModel, resumeFromLastPosition=$resumeFromLastPosition, " +
            "saveMaxProgress=$saveMaxProgress, saveMinProgress=$saveMinProgress)"
}
