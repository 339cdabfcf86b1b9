package app.video.control.layer

import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoInfo
import commons.util.CollectionUtils

/**
 * Orders video infos by the position of their resolution in [Resolution.getAllResolutions].
 */
internal class ResolutionComparator : Comparator<VideoInfo> {
  /**
   * Subtracts positions in Resolution.getAllResolutions(), so a resolution listed earlier sorts
   * first.
   */
  override fun compare(info1: VideoInfo, info2: VideoInfo) = CollectionUtils.indexOf(
    Resolution.getAllResolutions(),
    info1.resolution
  ) - CollectionUtils.indexOf(Resolution.getAllResolutions(), info2.resolution)
}
