/*
 * Drives the video part of a solution detail page: bindData sets the page margin, and onRestore
 * turns the item's first video JSON into a VideoConfig, then binds it to the fragment's video view
 * with quality, log and play listeners and a cover layer. onRestore fills videoId and
 * videoDuration; reportProgress returns early while videoId is null. A progress report goes to the
 * library service, and its success consumer receives a ReportProgressAction built from the watched
 * percentage.
 */
package com.fenrozo.business.solution.detail

import android.net.Uri
import app.channel.ChannelUtil
import app.settings.getVideoSettings
import app.common.threads.AppExecutors
import app.base.BaseApplication
import app.env.MetaReader
import app.solution.teacher.PathUtils
import app.video.widgets.LoadingConfig
import app.video.widgets.VideoConfig
import legend.video.model.LegendVideoModel
import solution.cover.SolutionCoverLayer
import solution.detail.ai.AiDetailCallback
import solution.detail.ai.SolutionVideoDetailFragment
import solution.detail.ai.VideoEngineFactory
import solution.detail.ai.VideoLogReporter
import solution.detail.ai.VideoPlayQualityReporter
import solution.detail.ai.VideoPlayerCallback
import app.feedback.report.ReportProgressConsumer
import app.feedback.report.ReportProgressErrorConsumer
import app.service.locator.ServiceLocator
import app.common.state.StateBundle
import app.util.DensityUtils
import app.common.util.CommonUtils as Pb_In_Service
import app.common.util.homesubmit.getLibraryService
import app.util.StringUtils
import com.welsato.h.library.proto.PB_Library
import com.fenrozo.business.solution.detail.base.SolutionBaseDetailPresenter
import com.fenrozo.business.solution.widget.SolutionVideoLayout
import com.fenrozo.common.video.view.LegendVideoView
import com.fenrozo.commonbusiness.service.debug.IDebugService
import com.ss.android.tutoring.R
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject

class SolutionVideoDetailPresenter(viewSolution: AiDetailCallback) :
    SolutionBaseDetailPresenter<AiDetailCallback>(viewSolution) {
    /**
     * Read back from the saved state, then used for the cover image and passed to both reporters
     * and the play callback.
     */
    @JvmField
    var videoFrameUri: String? = null

    /**
     * Nothing happens without a view. A single page (totalCount of 1 or less) gets 16 dp rounded
     * to pixels; more pages or no solution get 0. At density 2.75, 16 * 2.75 + 0.5 = 44.5, which
     * truncates to 44 px.
     */
    override fun bindData() {
        val view = currentView ?: return

        val solution = this.solution

        if(solution != null) {
            val marginValue: Int = if(totalCount <= 1) {
                val  appDensity = BaseApplication.instance.resources.displayMetrics.density
                (16 * appDensity + 0.5f).toInt()
            } else {
                val  appDensity = BaseApplication.instance.resources.displayMetrics.density
                (0 * appDensity + 0.5f).toInt()
            }

            view.onPageChanged(marginValue)
        } else {
            val  appDensity = BaseApplication.instance.resources.displayMetrics.density
            val marginValue = (0 * appDensity + 0.5f).toInt()

            view.onPageChanged(marginValue)
        }
    }


    override fun onRestore(bundle: StateBundle) {
        // The base restore runs first, so getItemEntity below sees the restored item.
        super.onRestore(bundle)

        videoFrameUri = bundle.bundle.getString("solution_detail_video_frame_uri")

        val solution = getItemEntity()

        // 初始化Video控制器
        val videoUri: String? = videoFrameUri
        // Only the first video entry is used; a missing or empty string ends the restore with no
        // player set up.
        val videoData: String? = solution?.videos?.firstOrNull()?.takeIf { it.isNotEmpty() }
        videoData ?: return

        var videoRef: VideoRef?
        videoRef = VideoRef()
        // Malformed JSON makes the JSONObject constructor throw JSONException, which is not caught
        // here.
        videoRef.extractFields(JSONObject(videoData))

        // update video info
        this.videoId = videoRef.mVideoId
        // videoDuration keeps the value times 1000, while the play model gets it unscaled: 90
        // gives 90000 here and 90 there.
        this.videoDuration = (videoRef.mVideoDuration * 1000L).toLong()

        val playModel = LegendVideoModel().apply {
            vid = videoRef.mVideoId
            duration = videoRef.mVideoDuration.toLong()

            val model = VideoModel().apply {
                setVideoRef(videoRef)
            }
            videoModel = model
        }

        val videoController = VideoPlayQualityReporter(this@SolutionVideoDetailPresenter, videoUri)

        // Null when no frame path was restored or no temp file comes back.
        val uri = videoUri?.let { PathUtils.getTempFile(it) }?.let { Uri.fromFile(it) }?.toString()
        val description: String? = getItemEntity()?.contentText?.content
        val coverController = SolutionCoverLayer(uri, description)

        val videoConfig = VideoConfig().apply {
            this.videoModel = playModel

            this.enableAutoRotate = true

            resumeFromLastPosition = true

            // Takes the first resolution whose video-type description contains the configured
            // default string, or Resolution.High when none does.
            val expect = Resolution.getAllResolutions().find {
                val desc = it.toString(VideoRef.TYPE_VIDEO)
                desc.contains(getVideoSettings().videoDefaultResolutionStr)
            } ?: Resolution.High

            // 默认清晰度
            this.resolution = expect

            this.loadingConfig = LoadingConfig(getVideoSettings().videoInitialLoadingMaxTime, getVideoSettings().videoLoadingMaxTime)

            this.playerOptions = VideoEngineFactory()
            this.cacheKey = if(hasDetail) {
                "pai_sou"
            } else {
                null
            }

            loopPlayback = true

            this.controller = videoController

            this.listener = coverController

            startPosition = getVideoSettings().startPosition
        }


        val logReporter = VideoLogReporter(this, videoUri)
        val playerCallback = VideoPlayerCallback(videoConfig, this, videoUri)

        // The debug layer is only available on test and automation channels
        val context = BaseApplication.instance
        // The channel meta lookup runs only while isDebugChecked is false; the result is then kept
        // in ChannelUtil and reused.
        if (!ChannelUtil.isDebugChecked) {
            val channel = MetaReader.from(context).getMetaValue("meta_umeng_channel")
            ChannelUtil.isDebugEnable = "local_test" == channel || "automation" == channel
            ChannelUtil.isDebugChecked = true
        }
        StringUtils.appendAndLog(StringBuilder("isDebugEnable: "), ChannelUtil.isDebugEnable, "ChannelUtil")
        videoConfig.fullScreenOnPlay = ChannelUtil.isDebugEnable && ServiceLocator.getService(IDebugService::class.java).isVideoDebugLayerShow()

        // If the view is gone by now, the config is built but never bound.
        val viewController = currentView ?: return
        val showClickPlayFromCover: Boolean = !hasDetail

        val selfCover: Boolean = hasDetail && !isHistory
        val coverText = getItemEntity()?.contentText?.content ?: ""

        // Any AiDetailCallback that is not this fragment type throws ClassCastException here.
        val fragment = viewController as SolutionVideoDetailFragment
        fragment.videoReady = true

        // Height to width ratio of the player, taken from the first stream when it is within bounds
        var heightRatio = 0.5625f
        val firstInfo = videoConfig.videoModel?.videoModel?.videoRef?.videoInfoList?.firstOrNull()
        if (firstInfo != null) {
            val infoRatio = (firstInfo.mVHeight + 0.0f) / firstInfo.mVWidth
            if (infoRatio <= 0.75f && infoRatio >= 0.42857143f) {
                heightRatio = infoRatio
            }
        }

        val screenWidth = DensityUtils.getScreenWidth(fragment.requireContext())
        // Width is the screen width and height is width * ratio, truncated: 1080 * 0.5625 = 607.5
        // gives 607. Each lookup is null-safe, so a missing view skips that step.
        fragment.view?.findViewById<LegendVideoView>(R.id.video_layout)?.layoutParams?.width = screenWidth
        fragment.view?.findViewById<LegendVideoView>(R.id.video_layout)?.layoutParams?.height = (screenWidth * heightRatio).toInt()
        fragment.view?.findViewById<LegendVideoView>(R.id.video_layout)?.setTextureLayout(2)
        fragment.view?.findViewById<LegendVideoView>(R.id.video_layout)?.requestLayout()
        fragment.view?.findViewById<LegendVideoView>(R.id.video_layout)?.bindVideoConfig(videoConfig)
        fragment.view?.findViewById<LegendVideoView>(R.id.video_layout)?.setVideoLogListener(logReporter)
        fragment.view?.findViewById<LegendVideoView>(R.id.video_layout)?.setVideoPlayListener(playerCallback)
        fragment.view?.findViewById<LegendVideoView>(R.id.video_layout)?.setAttachListener(null)

        fragment.view?.findViewById<SolutionVideoLayout>(R.id.video_container)?.setCover(selfCover, coverText)
        // Without detail the layout switches to video at once; otherwise only a pending request
        // does, and the pending flag is cleared once it has.
        if(showClickPlayFromCover || fragment.videoPending) {
            fragment.view?.findViewById<SolutionVideoLayout>(R.id.video_container)?.switchVideo()
            fragment.videoPending = false
        }
    }

    /**
     * 上报进度
     */
    fun reportProgress(currentDuration: Long, targetDuration: Long) {
        // Returns without reporting when videoId or itemId is null or targetDuration is 0, which
        // keeps the percentage from dividing by zero.
        val id = videoId ?: return
        val currentItemId = itemId ?: return
        if(targetDuration == 0L) {
            return
        }

        // This is a whole percentage by integer division: 45 of 120 gives 4500 / 120 = 37. The
        // request instead carries the raw currentDuration narrowed to Int.
        val action = ReportProgressAction(currentItemId, currentDuration * 100 / targetDuration)

        val req = PB_Library.ReportVideoProgressReq()
        req.itemId = currentItemId
        req.vid = id
        req.lastWatchAt = currentDuration.toInt()

        // The call runs on the network scheduler and its result is handled on the main thread.
        // Errors go to ReportProgressErrorConsumer.
        val dis = Pb_In_Service.getLibraryService().reportVideoProgress(req)
            .subscribeOn(AppExecutors.networkScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ReportProgressConsumer(
                    action
                ), ReportProgressErrorConsumer
            )

        dis.disposeOnDetach()
    }
}
