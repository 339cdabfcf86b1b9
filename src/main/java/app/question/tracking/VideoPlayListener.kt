/*
 * Handles playback callbacks for one video item. Error and buffer callbacks send tracking events,
 * and state updates keep a single resume record in the VIDEO_RECORD repo. onPlayerState computes
 * progress and takes the frame on the calling thread, then hands storage to AppExecutors.single,
 * the same executor that runs VideoRecordDeleteTask. A record is written only while progress lies
 * inside the VideoConfig save range, and it is removed otherwise.
 */
package app.question.tracking

import android.graphics.Bitmap
import android.os.Build
import app.base.BaseApplication
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.detail.model.VideoRecord
import app.settings.getVideoSettings
import app.util.bitmap.BitmapSaver
import app.util.device.DeviceInfo
import app.solution.teacher.PathUtils
import app.util.keva.KevaManager
import com.ss.android.videoshop.api.VideoStateInquirer
import com.ss.android.videoshop.state.VideoPlayState
import com.ss.android.videoshop.mediaview.SimpleMediaView
import app.video.widgets.PlaybackCallback
import app.video.widgets.VideoConfig
import com.bytedance.common.utility.Logger
import com.google.gson.Gson
import a.r.a.track.TrackEvent

class VideoPlayListener(
    private val videoInfo: VideoItemModel,
    private val range: VideoConfig
) : PlaybackCallback {

    override fun onPrepared() {
        if ((getVideoSettings().count ?: 0) > 0) {

        }
    }

    /**
     * Sends video_play_load_start through dispatchEvent with a fixed search id and the vid
     * argument.
     */
    override fun onError(vid: String?) {
        Logger.i("tutor", "onVideoPlayLog")
        val event = TrackEvent.of("video_play_load_start")
        event.addString("search_id", "tutor_search_id")
        event.addString("video_id", vid)

        CommonUtils.dispatchEvent(null, event)
    }

    /**
     * errCode becomes error_code of a video_play_failed event; a null vid on the model is sent as
     * an empty string.
     */
    override fun onProgress(errCode: Int) {
        Logger.i("tutor", "onStatusError")
        val options = TrackEvent.of("video_play_failed")
        options.addString("search_id", "tutor_search_id")
        options.addInt("error_code", errCode)
        options.addString("video_id", videoInfo.vid ?: "")
        CommonUtils.reportTrackEvent(options)
    }

    /**
     * Sends the same event as onProgress, with bufferStatus as error_code, but through
     * dispatchEvent instead of reportTrackEvent.
     */
    override fun onBuffer(bufferStatus: Int) {
        Logger.i("tutor", "onInternalError")
        val options = TrackEvent.of("video_play_failed")
        options.addString("search_id", "tutor_search_id")
        options.addInt("error_code", bufferStatus)
        options.addString("video_id", videoInfo.vid ?: "")
        CommonUtils.dispatchEvent(null, options)
    }

    override fun onPlayerEvent(
        videoView: SimpleMediaView,
        inquirer: VideoStateInquirer
    ) {
        // Deletion runs on the same executor as the saves submitted by onPlayerState.
        val executor = AppExecutors.single
        executor.submit(VideoRecordDeleteTask)
    }

    override fun onPlayerState(
        videoView: SimpleMediaView,
        stateInquirer: VideoStateInquirer
    ) {
        val videoPlayState = stateInquirer as VideoPlayState
        val pos = videoPlayState.currentPosition
        val dur = videoPlayState.duration
        // A completed video counts as 1 whatever the position. Otherwise pos 30000 and dur 120000
        // give 0.25. With pos and dur both 0, the float division yields NaN, which fails both
        // range checks below and removes the stored record.
        val progress =
            if (videoPlayState.isCompleted) 1f else (pos + 0f) / dur
        // The frame is read here, before the background task, and only on API level
        // GINGERBREAD_MR1 or later.
        var bitmap: Bitmap? = null
        if (DeviceInfo.getSdkInt() >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            bitmap = videoView.videoFrame
        }
        val vid = videoView.playEntity?.vid
        AppExecutors.single.submit {
            // Keep a resume record only while progress lies within the configured range,
            // otherwise drop any stored record
            if (progress <= range.saveMaxProgress && progress >= range.saveMinProgress) {
                val record = VideoRecord(
                    vid ?: "",
                    dur.toLong(),
                    pos.toLong(),
                    videoInfo.itemId ?: 0L,
                    ""
                )
                if (bitmap != null) {
                    // The PNG goes to a temp file with quality argument 80, and the record keeps
                    // only the file name.
                    val fileName =
                        "video_frame_" + record.vid + ".png"
                    BitmapSaver
                        .saveToUri(
                            bitmap,
                            PathUtils.getTempFile(fileName),
                            80
                        )
                    record.frameName = fileName
                }
                Logger.i("tutor", "do save video record")
                // Saves and deletes all share the VIDEO_RECORD repo and VIDEO_RECORD_KEY; the
                // record is stored as Gson JSON.
                KevaManager.openRepo(BaseApplication.getAppContext(), "VIDEO_RECORD")
                    .putString(
                        "VIDEO_RECORD_KEY",
                        Gson().toJson(record)
                    )
                Logger.d("VideoResumeManager", "save video record")
            } else {
                val stored = KevaManager
                    .openRepo(BaseApplication.getAppContext(), "VIDEO_RECORD")
                    .getString("VIDEO_RECORD_KEY", null)
                if (stored != null) {
                    KevaManager
                        .openRepo(BaseApplication.getAppContext(), "VIDEO_RECORD")
                        .remove("VIDEO_RECORD_KEY")
                    val record = Gson().fromJson(
                        stored, VideoRecord::class.java
                    )
                }
            }
        }
        // On completion both reported durations are dur, for example "120000" for each.
        if (videoPlayState.isCompleted) {
            val info = HashMap<String, String>()
            info["video_total_duration"] = dur.toString()
            info["video_play_duration"] = dur.toString()
            videoInfo.observer.reportBlock(info)
        }
    }

    /**
     * Removes the stored resume record only if reading the key first returns a value.
     */
    object VideoRecordDeleteTask : Runnable {
        override fun run() {
            Logger.i("tutor", "delete record")
            val srt = KevaManager
                .openRepo(BaseApplication.getAppContext(), "VIDEO_RECORD").getString(
                    "VIDEO_RECORD_KEY", null
                )
            if (srt != null) {
                KevaManager
                    .openRepo(BaseApplication.getAppContext(), "VIDEO_RECORD")
                    .remove("VIDEO_RECORD_KEY")
                val record = Gson().fromJson(
                    srt, VideoRecord::class.java
                )
            }
        }
    }
}
