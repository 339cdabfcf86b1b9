/*
 * Adapts an engine VideoInfo to VideoStreamInfo, reading the bitrate, definition and file hash
 * from its fields on each call.
 */
package legend.video.model

import abr.strategy.VideoStreamInfo
import com.ss.ttvideoengine.model.VideoInfo

class VideoInfoWrapper(val videoInfo: VideoInfo) : VideoStreamInfo {

    override fun getBitRate(): Int {
        return videoInfo.mBitrate
    }

    override fun getDefinition(): String {
        return videoInfo.mDefinition
    }

    fun getFileHash(): String {
        return videoInfo.mFileHash
    }

}
