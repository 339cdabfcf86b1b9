package app.main.business.home.tutoring.video

import app.tutoring.video.player.DebugConfig
import legend.video.model.LegendVideoModel

/**
 * The video that FullScreenVideoActivity plays, handed over by the screen that opens it (the
 * activity takes no extras): the teacher's intro video (DebugConfig's vid) unless another is set.
 */
object FullScreenVideoCache {
    var videoModel: LegendVideoModel? = null
        get() = field ?: DebugConfig.CONFIG
}
