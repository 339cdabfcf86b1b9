/*
 * Keeps or removes a single resume record in response to playback callbacks from a full-screen
 * video activity. Each player state callback takes a snapshot of position, duration, vid and
 * possibly the current frame. Then, on AppExecutors.single, it either stores a JSON VideoRecord
 * with a saved frame image or deletes the stored record, depending on the VideoConfig progress
 * range. Any player event queues ClearRecordTask on that same executor. Every record shares one
 * key in the VIDEO_RECORD repo.
 */
package app.tutoring.video.player

import app.base.BaseApplication
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.detail.model.VideoRecord
import com.ss.android.videoshop.api.VideoStateInquirer
import com.ss.android.videoshop.state.VideoPlayState
import com.ss.android.videoshop.mediaview.SimpleMediaView
import app.settings.getVideoSettings
import a.r.a.track.TrackEvent
import app.util.bitmap.BitmapSaver
import app.util.device.DeviceInfo
import app.util.keva.KevaManager
import app.solution.teacher.PathUtils
import app.video.widgets.PlaybackCallback
import app.video.widgets.VideoConfig
import com.bytedance.common.utility.Logger
import com.google.gson.Gson
import com.fenrozo.business.home.tutoring.video.FullScreenVideoActivity

class VideoPlayerListener(
    private val activity: FullScreenVideoActivity,
    private val progressRange: VideoConfig
) : PlaybackCallback {

    override fun onPrepared() {
        getVideoSettings().videoReactionShowAfter.takeIf { it.toInt() > 0 }?.toInt()
    }

    override fun onError(vid: String?) {
        Logger.i("FullScreenVideoActivity", "onVideoPlayLog")
        CommonUtils.dispatchEvent(
            null,
            TrackEvent.of("video_play_load_start").apply {
                addString("search_id", "tutor_search_id")
                addString("video_id", vid)
            }
        )
    }

    override fun onProgress(progress: Int) {
        Logger.i("FullScreenVideoActivity", "onStatusError")
    }

    override fun onBuffer(buffer: Int) {
        Logger.i("FullScreenVideoActivity", "onInternalError")
    }

    override fun onPlayerEvent(
        simpleMediaView: SimpleMediaView,
        videoStateInquirer: VideoStateInquirer
    ) {
        AppExecutors.single.submit(ClearRecordTask)
    }

    override fun onPlayerState(
        simpleMediaView: SimpleMediaView,
        videoStateInquirer: VideoStateInquirer
    ) {
        (videoStateInquirer as VideoPlayState).run {
            // These values are read on the callback thread and captured by the task, so the
            // executor works on this snapshot rather than querying the live player later.
            val currentPlayPosition = currentPosition
            val duration = duration
            // Fraction watched: a completed video counts as 1, and otherwise it is position over
            // duration, so 30000 of 120000 gives 0.25. A zero duration yields NaN or infinity,
            // which fails the range check and clears the record.
            val layerOrBelow = if (isCompleted) 1f else currentPlayPosition / duration.toFloat()
            // A frame is taken only when getSdkInt() returns at least 10; otherwise no image is
            // saved.
            val videoFrame = if (DeviceInfo.getSdkInt() >= 10) simpleMediaView.videoFrame else null
            val vid = simpleMediaView.playEntity?.vid
            // Keeps a resume record while the progress is inside the configured range, otherwise drops it
            AppExecutors.single.submit(Runnable {
                if (layerOrBelow <= progressRange.saveMaxProgress && layerOrBelow >= progressRange.saveMinProgress) {
                    val videoRecord = VideoRecord(
                        vid ?: "", duration.toLong(), currentPlayPosition.toLong(),
                        activity.videoId ?: 0L, "")
                    videoFrame?.let {
                        // The file name depends only on the vid, so saving the same video again
                        // overwrites its earlier frame; frameName is set only after the save call
                        // returns.
                        var frameName: String = "video_frame_${videoRecord.vid}.png"
                        BitmapSaver.saveToUri(it,
                            PathUtils.getTempFile(frameName), 80)
                        videoRecord.frameName = frameName
                    }
                    Logger.i("FullScreenVideoActivity", "do save video record")
                    // One fixed key holds the record, so each save replaces the previous one,
                    // whatever video it belonged to.
                    KevaManager.openRepo(
                        BaseApplication.appContext, "VIDEO_RECORD").putString("VIDEO_RECORD_KEY",
                        Gson().toJson(videoRecord))
                    Logger.d("VideoResumeManager", "save video record")
                } else {
                    KevaManager.openRepo(
                        BaseApplication.appContext,
                        "VIDEO_RECORD").getString("VIDEO_RECORD_KEY", null)?.let {
                        KevaManager.openRepo(
                            BaseApplication.appContext,
                            "VIDEO_RECORD").remove("VIDEO_RECORD_KEY")
                        Gson().fromJson(it, VideoRecord::class.java)
                    }
                }
            })
        }
    }

    private object ClearRecordTask : Runnable {

        override fun run() {
            Logger.i("FullScreenVideoActivity", "delete record")
            KevaManager.openRepo(
                BaseApplication.appContext, "VIDEO_RECORD").getString("VIDEO_RECORD_KEY", null)?.let {
                KevaManager.openRepo(
                    BaseApplication.appContext,
                    "VIDEO_RECORD").remove("VIDEO_RECORD_KEY")
                Gson().fromJson(it, VideoRecord::class.java)
            }
        }
    }
}
