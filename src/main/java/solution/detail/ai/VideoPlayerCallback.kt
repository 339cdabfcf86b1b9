/*
 * Reacts to player callbacks for a video solution detail. Preparation schedules a delayed bind of
 * the reaction view, and the error-style callbacks send tracking events. State updates report
 * progress to the presenter and then, on AppExecutors.single, either save a resume record or
 * remove the stored one. Records live under one key in the VIDEO_RECORD repository, so each save
 * replaces the previous record whatever the video. Player events also queue a record-deleting task
 * on that same executor.
 */
package solution.detail.ai

import app.base.BaseApplication
import app.util.device.DeviceInfo
import app.solution.teacher.PathUtils
import app.util.bitmap.BitmapSaver
import app.util.keva.KevaManager
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.service.locator.ServiceLocator
import app.settings.getVideoSettings
import a.r.a.track.EventParams
import a.r.a.track.TrackEvent
import app.video.widgets.PlaybackCallback
import app.video.widgets.VideoConfig
import app.detail.model.VideoRecord
import com.bytedance.common.utility.Logger
import com.google.gson.Gson
import com.fenrozo.business.solution.detail.SolutionVideoDetailPresenter
import com.fenrozo.business.solution.widget.DetailReactionView
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.android.tutoring.R
import com.ss.android.videoshop.api.VideoStateInquirer
import com.ss.android.videoshop.state.VideoPlayState
import com.ss.android.videoshop.mediaview.SimpleMediaView
import unnamed.VideoRecordCleaner
import app.solution.detail.related.SolutionDetailBaseFragment
import java.lang.ref.WeakReference

class VideoPlayerCallback(
    val config: VideoConfig,
    val presenter: SolutionVideoDetailPresenter,
    source: String?
) :
    PlaybackCallback {
    override fun onPrepared() {
        // The setting is a delay in seconds; 0 or below skips the reaction view entirely, while 5
        // posts the bind 5000 ms later.
        val show = getVideoSettings().videoReactionShowAfter
        if (show > 0) {
            val showPresenter = presenter.currentView
            if (showPresenter != null) {
                // The weak reference keeps the delayed runnable from holding the fragment; if it
                // is collected before the delay ends, nothing is bound.
                val fragent = WeakReference(showPresenter)
                val videoId = presenter.videoId
                if (videoId != null) {
                    // ext is 1 when the presenter has detail and 2 otherwise.
                    val ext = if (presenter.hasDetail) 1 else 2
                    val extInfo = EventParams().apply {
                        val isLogin =
                            ServiceLocator.findService(ILoginService::class.java)?.isLogin(BaseApplication.instance)
                        dataMap["is_login"] = if (isLogin == true) 1 else 0
                        dataMap["item_id"] = presenter.getItemEntity()?.itemId ?: 0L
                        dataMap["video_id"] = presenter.videoId ?: ""
                        dataMap["video_duration"] = presenter.videoDuration
                    }
                    // Ids and extInfo are captured now, at prepare time, so the delayed bind uses
                    // these values even if the presenter changes meanwhile.
                    val itemId = presenter.itemId ?: 0L
                    val searchId = presenter.searchId?.toLong()
                    AppExecutors.postOnMainDelayed(Runnable {
                        // The fragment is cast to SolutionVideoDetailFragment; if its view is
                        // already gone, the bind is skipped.
                        fragent.get()?.let {
                            (it as SolutionVideoDetailFragment).view
                                ?.findViewById<DetailReactionView>(R.id.video_reaction)?.bind(
                                    videoId,
                                    itemId,
                                    searchId,
                                    ext,
                                    extInfo,
                                    it
                                )
                        }
                    }, show * 1000L)
                }
            }
        }
    }

    override fun onProgress(msec: Int) {
        Logger.i("SolutionVideoDetailPresenter", "onStatusError")
        // The msec argument is sent as error_code, directly through sendEvent rather than through
        // the fragment.
        val event = TrackEvent.of("video_play_failed")
        presenter.solution?.searchId?.let { event.addLong("search_id", it) }
        event.addInt("error_code", msec)
        event.addString("video_id", presenter.videoId ?: "")
        CommonUtils.sendEvent(event)
    }

    override fun onError(vid: String?) {
        Logger.i("SolutionVideoDetailPresenter", "onVideoPlayLog")
        val event = TrackEvent.of("video_play_load_start")
        presenter.solution?.searchId?.let { event.addLong("search_id", it) }
        event.addString("video_id", vid ?: "")
        // The load event is dispatched only while the presenter has a current view.
        presenter.currentView?.let {
            CommonUtils.dispatchEvent(it as SolutionDetailBaseFragment<*>, event)
        }
    }

    override fun onBuffer(what: Int) {
        Logger.i("SolutionVideoDetailPresenter", "onInternalError")
        // Two events go out in order, network_fail then video_play_failed with what as error_code,
        // each only if a current view exists.
        presenter.currentView?.let {
            CommonUtils.dispatchEvent(it as SolutionDetailBaseFragment<*>, TrackEvent.of("network_fail"))
        }
        val event = TrackEvent.of("video_play_failed")
        presenter.solution?.searchId?.let { event.addLong("search_id", it) }
        event.addInt("error_code", what)
        event.addString("video_id", presenter.videoId ?: "")
        presenter.currentView?.let {
            CommonUtils.dispatchEvent(it as SolutionDetailBaseFragment<*>, event)
        }
    }

    override fun onPlayerEvent(simpleMediaView: SimpleMediaView, videoStateInquirer: VideoStateInquirer) {
        // The deletion task is queued on AppExecutors.single, the executor that also saves
        // records.
        AppExecutors.single.submit(VideoRecordCleaner.deleteRecordTask)
    }

    override fun onPlayerState(simpleMediaView: SimpleMediaView, videoStateInquirer: VideoStateInquirer) {
        // The inquirer must be a VideoPlayState; the cast throws otherwise and smart-casts it for
        // the following lines.
        videoStateInquirer as VideoPlayState
        val current = videoStateInquirer.currentPosition.toLong()
        val duration = videoStateInquirer.duration.toLong()
        presenter.reportProgress(current, duration)
        // A completed video counts as 1.0; otherwise 30000 of 120000 ms gives 0.25. With both
        // values zero the result is NaN, which fails the range check and takes the removal branch.
        val progress = if (videoStateInquirer.isCompleted) 1.0f else current.toFloat() / duration
        // The frame is grabbed here, before the hand-off, and only when getSdkInt() returns 10 or
        // more.
        val bitmap = if (DeviceInfo.getSdkInt() >= 10) simpleMediaView.videoFrame else null
        val vid = simpleMediaView.playEntity?.vid
        val text = presenter.getItemEntity()?.contentText?.content
        AppExecutors.single.submit(Runnable {
            // A resume record is kept only while the progress is inside the configured range
            if (progress <= config.saveMaxProgress && progress >= config.saveMinProgress) {
                // A missing vid or text becomes an empty string and a missing item id becomes 0.
                val record = VideoRecord(
                    vid ?: "", duration, current,
                    presenter.itemId ?: 0, text ?: ""
                )
                bitmap?.let {
                    // The name depends only on vid, so a later save for the same video overwrites
                    // the earlier frame.
                    val fileName = "video_frame_${record.vid}.png"
                    BitmapSaver.saveToUri(it, PathUtils.getTempFile(fileName), 80)
                    record.frameName = fileName
                }
                "do save video record".let { Logger.i("SolutionVideoDetailPresenter", it) }
                val repoEx = KevaManager.openRepo(
                    BaseApplication.instance, "VIDEO_RECORD"
                )
                val recordJson = Gson().toJson(record)
                repoEx.putString("VIDEO_RECORD_KEY", recordJson)
                "save video record".let { Logger.d("VideoResumeManager", it) }
            } else {
                val repo = KevaManager.openRepo(
                    BaseApplication.instance, "VIDEO_RECORD"
                )
                // Outside the range, any stored record is read and, if present, removed.
                val jsonEx = repo.getString("VIDEO_RECORD_KEY", null)
                if (jsonEx != null) {
                    KevaManager.openRepo(BaseApplication.instance, "VIDEO_RECORD").remove("VIDEO_RECORD_KEY")
                    Gson().fromJson(jsonEx, VideoRecord::class.java)
                }
            }
        })
    }
}
