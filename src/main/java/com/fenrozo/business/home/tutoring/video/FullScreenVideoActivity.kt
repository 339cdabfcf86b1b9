/*
 * Opens a looping, auto-rotating player for the video model held in FullScreenVideoCache, since
 * the activity reads no intent extras. onCreate builds a VideoConfig from that model and the video
 * settings, creates the playback and stats listeners, and resolves a debug flag from the app
 * channel. It then calls setupVideoView, which works out a height-to-width ratio from the model's
 * last video info entry. requestLayout sizes the view to screen width times that ratio, binds the
 * config and listeners, and starts playback when initPlay is true.
 */
package com.fenrozo.business.home.tutoring.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.base.BaseApplication
import app.env.MetaReader
import app.video.widgets.LoadingConfig
import app.video.widgets.PlaybackCallback
import app.video.widgets.PlayerSourceCallback
import app.video.widgets.VideoConfig
import app.main.business.home.tutoring.video.FullScreenVideoCache
import app.tutoring.video.player.TTVideoEngineFactory
import app.tutoring.video.player.VideoPlayerListener
import app.tutoring.video.player.VideoStatsReporter
import app.settings.getVideoSettings
import app.base.ui.BaseActivity
import app.base.ui.GlobalFlags
import app.service.locator.ServiceLocator
import app.util.DensityUtils
import com.fenrozo.commonbusiness.service.debug.IDebugService
import com.ss.android.tutoring.R
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoRef
import kotlinx.android.synthetic.main.home_full_video_activity.*

class FullScreenVideoActivity : BaseActivity() {

    companion object {
        /**
         * The intent carries nothing, so the video played is whatever FullScreenVideoCache holds
         * when onCreate runs.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, FullScreenVideoActivity::class.java))
        }
    }

    var videoId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tool_bar.setLeftIconClick { finish() }

        val videoModel = FullScreenVideoCache.videoModel

        val videoConfig = VideoConfig()

        videoConfig.videoModel = videoModel
        videoConfig.enableAutoRotate = true
        videoConfig.resumeFromLastPosition = true

        // Uses the first resolution whose video-type name contains the configured default string,
        // matched case-sensitively; if none match, High is used.
        videoConfig.resolution = Resolution.getAllResolutions().find {
            it.toString(VideoRef.TYPE_VIDEO).contains(getVideoSettings().videoDefaultResolutionStr, false)
        } ?: Resolution.High

        videoConfig.loadingConfig =
            LoadingConfig(getVideoSettings().videoInitialLoadingMaxTime, getVideoSettings().videoLoadingMaxTime)
        videoConfig.playerOptions = TTVideoEngineFactory
        videoConfig.cacheKey = "tutor"
        videoConfig.loopPlayback = true
        videoConfig.listener = videoConfig.listener
        videoConfig.startPosition = getVideoSettings().startPosition


        val playbackCallback = VideoPlayerListener(this, videoConfig)
        val statsCallback = VideoStatsReporter(this)

        val appContext = BaseApplication.instance

        // The debug flag is resolved once from the channel in the app meta data
        if (!GlobalFlags.isForeground) {
            // Only the local_test and automation channels set the flag; any other channel, or
            // none, leaves it false.
            val channel = MetaReader.from(appContext).read("meta_umeng_channel")
            GlobalFlags.isInitialized = channel == "local_test" || channel == "automation"
            GlobalFlags.isForeground = true
        }
        Log.i("ChannelUtil", "isDebugEnable: ${GlobalFlags.isInitialized}")

        // Because && short-circuits, the debug service is queried only when the channel flag is
        // already true.
        videoConfig.fullScreenOnPlay = GlobalFlags.isInitialized && ServiceLocator.getService(
            IDebugService::class.java).isVideoDebugLayerShow()
        setupVideoView(videoConfig, playbackCallback, statsCallback, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.home_full_video_activity
    }

    private fun setupVideoView(
        videoConfig: VideoConfig,
        playbackCallback: PlaybackCallback,
        statsCallback: PlayerSourceCallback,
        initPlay: Boolean
    ) {
        // Height divided by width; 0.5625 is 9:16, the fallback when no video info exists or the
        // measured ratio is out of range.
        var ratio: Float? = 0.5625f
        // The video's own aspect ratio is used only when it lies between 9:21 and 3:4
        videoConfig.videoModel?.videoModel?.videoRef?.videoInfoList?.lastOrNull()?.apply {
            // Adding 0.0f forces float division; a 1280x720 entry gives 720/1280 = 0.5625 and is
            // kept, while a 720x1280 entry gives about 1.78 and falls back to 0.5625.
            ratio =
                (mVHeight + 0.0f) / mVWidth
            // A zero width yields NaN or Infinity, both fail this range test, so the ratio falls
            // back to 0.5625.
            if (!(ratio!! <= 0.75f && ratio!! >= 9 / 21f)) {
                ratio = 0.5625f
            }
        }
        val screenWidth = DensityUtils.getScreenWidth(this)
        requestLayout(
            videoConfig,
            playbackCallback,
            statsCallback,
            initPlay,
            screenWidth,
            ratio
        )
    }

    private fun requestLayout(
        videoConfig: VideoConfig,
        playbackCallback: PlaybackCallback,
        statsCallback: PlayerSourceCallback,
        initPlay: Boolean,
        width: Int, ratio: Float?
    ) {
        // All calls go through safe calls, so if video_layout is absent nothing is sized, bound or
        // played.
        video_layout?.layoutParams?.width = width
        // A 1080-pixel-wide screen with ratio 0.5625 gives a height of 607.5, truncated to 607.
        video_layout?.layoutParams?.height = (width * ratio!!).toInt()
        video_layout?.setTextureLayout(2)
        video_layout?.requestLayout()
        video_layout?.bindConfig(videoConfig)
        video_layout?.setVideoLogListener(statsCallback)
        video_layout?.setVideoPlayListener(playbackCallback)
        video_layout?.setAttachListener(null)
        if (initPlay) {
            // onCreate passes true, so playback starts as soon as the activity is created.
            video_layout?.play2()
        }
    }

}
