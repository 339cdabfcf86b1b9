/*
 * Turns a JSON video description into a configured, muted, looping player view. bindView parses
 * the item into a VideoRef and falls back to backVid when no video id is found. It then builds a
 * VideoConfig from video settings with VideoEngineFactory as player options. The view's height is
 * sized from the video's aspect ratio within fixed bounds. It attaches a VideoLogger, which reads
 * itemId and observer, and a VideoPlayListener, then starts playback.
 */
package app.question.tracking

import android.view.View
import app.base.BaseApplication
import app.channel.ChannelUtil
import app.util.DensityUtils
import app.service.locator.ServiceLocator
import app.settings.getVideoSettings
import app.env.MetaReader
import app.video.widgets.LoadingConfig
import app.video.widgets.VideoConfig
import com.bytedance.common.utility.Logger
import com.fenrozo.common.video.view.LegendVideoView
import com.fenrozo.commonbusiness.service.debug.IDebugService
import com.ss.android.tutoring.R
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import legend.video.model.LegendVideoModel
import org.json.JSONObject

class VideoItemModel(
    json: String,
    var backVid: String,
    var observer: VideoReportObserver
) : DetailModel<String?>(json) {

    var videoView: LegendVideoView? = null

    /**
     * VideoLogger adds this to its events only when it is non-null.
     */
    var itemId: Long? = null

    /**
     * After bindView this holds either the parsed video id or backVid.
     */
    var vid: String? = null

    override fun getLayoutRes(): Int = R.layout.tutor_detail_video_model

    override fun bindView(view: View?) {
        // Requires a non-null view; the !! throws otherwise.
        videoView = view!!.findViewById(R.id.video_layout)
        // A null or empty item gives no ref. A parse error is printed, and the VideoRef is still
        // returned with whatever fields were filled, so its id decides the fallback below.
        val parsedRef = item?.takeIf { it.isNotEmpty() }?.run {
            VideoRef().apply {
                try {
                    extractFields(JSONObject(this@run))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        vid = parsedRef?.mVideoId
        // With no usable id, vid becomes backVid and the ref is dropped, so the VideoModel gets a
        // null ref and only vid identifies the video.
        val videoRef = if (vid.isNullOrEmpty()) {
            vid = backVid
            null
        } else {
            parsedRef
        }
        videoRef?.mVideoDuration
        val legendVideoModel = LegendVideoModel()
        legendVideoModel.vid = vid
        legendVideoModel.duration = videoRef?.mVideoDuration?.toLong()
        val videoModel = VideoModel()
        videoModel.setVideoRef(videoRef)
        legendVideoModel.videoModel = videoModel
        val videoConfig = VideoConfig()
        videoConfig.videoModel = legendVideoModel
        videoConfig.enableAutoRotate = true
        videoConfig.resumeFromLastPosition = true
        // Picks the first resolution whose video-type name contains the configured string; if none
        // matches, High is used.
        videoConfig.resolution =
            Resolution.getAllResolutions().firstOrNull {
                (it.toString(VideoRef.TYPE_VIDEO).contains((getVideoSettings().videoDefaultResolutionStr)))
            } ?: Resolution.High
        videoConfig.loadingConfig = LoadingConfig(
            getVideoSettings().videoInitialLoadingMaxTime,
            getVideoSettings().videoLoadingMaxTime
        )
        videoConfig.playerOptions = VideoEngineFactory
        videoConfig.cacheKey = CACHE_KEY
        videoConfig.loopPlayback = true
        videoConfig.startPosition = getVideoSettings().videoGestureProgressMax
        val listener = VideoPlayListener(this, videoConfig)
        val logger = VideoLogger(this)

        // Debug mode is only on for the local_test and automation channels
        val context = BaseApplication.instance
        // This is the same once-only channel check as in VideoEngineFactory, sharing the
        // ChannelUtil flags.
        if (!ChannelUtil.isDebugChecked) {
            val channel = MetaReader.getInstance(context).get("meta_umeng_channel")
            ChannelUtil.isDebugEnable = "local_test" == channel || "automation" == channel
            ChannelUtil.isDebugChecked = true
        }
        Logger.d("ChannelUtil", "isDebugEnable: " + ChannelUtil.isDebugEnable)
        // Because && short-circuits, the debug service is queried only when debug is enabled.
        videoConfig.fullScreenOnPlay =
            ChannelUtil.isDebugEnable && ServiceLocator.getService(IDebugService::class.java).isVideoDebugLayerShow()

        // Height over width of the first video info; adding 0f forces float division. For example,
        // 720/1280 = 0.5625 lies within [3/7, 0.75] and is kept, while 1920/1080 ≈ 1.78 is
        // rejected and falls back to 9/16, as does a missing ref.
        val scale = videoConfig.videoModel?.videoModel?.videoRef?.videoInfoList?.firstOrNull()?.let {
            ((it.mVHeight + 0.toFloat()) / it.mVWidth).takeIf { scale ->
                scale <= MAX_SCALE && scale >= MIN_SCALE
            }
        } ?: DEFAULT_SCALE
        val screenWidth = DensityUtils.getScreenWidth(this.view?.context)
        videoView?.layoutParams?.width = screenWidth
        // The pixel height is truncated, e.g. 1080 * 0.5625 = 607.5 gives 607.
        videoView?.layoutParams?.height = (screenWidth * scale).toInt()
        videoView?.setTextureLayout(2)
        videoView?.requestLayout()
        videoView?.bindConfig(videoConfig)
        videoView?.setVideoLogListener(logger)
        videoView?.setVideoPlayListener(listener)
        videoView?.attachListener = null
        videoView?.applyMuteAndPlay(true)
    }

    companion object {
        const val CACHE_KEY = "tutor"
        /**
         * MAX_SCALE and MIN_SCALE bound the accepted height-to-width ratio, from about 0.43 to
         * 0.75.
         */
        const val MAX_SCALE = 0.75f
        const val MIN_SCALE = 3.0f / 7
        const val DEFAULT_SCALE = 9.0f / 16
    }
}
