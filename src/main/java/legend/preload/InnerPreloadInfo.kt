/*
 * Groups the key, video model, resolution and preload size of one preload task.
 */
package legend.preload

import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel

data class InnerPreloadInfo(
    val key: String,
    val videoModel: VideoModel,
    val resolution: Resolution,
    val preloadSize: Long
)
