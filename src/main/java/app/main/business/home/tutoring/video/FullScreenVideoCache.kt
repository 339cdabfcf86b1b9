package app.main.business.home.tutoring.video

import legend.video.model.LegendVideoModel

/**
 * The video that FullScreenVideoActivity plays, handed over by the screen that opens it (the
 * activity takes no extras). Null plays nothing.
 */
object FullScreenVideoCache {
    var videoModel: LegendVideoModel? = null
}
