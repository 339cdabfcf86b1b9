package com.fenrozo.common.video.view

import android.content.Context
import android.util.AttributeSet
import app.video.control.layer.BaseOralVideoHelper
import app.video.control.layer.DebugLayer
import app.video.control.layer.GestureLayer
import app.video.control.layer.ReplayLayer
import app.video.control.layer.SwitchingLayer
import app.video.control.layer.VideoControlPanelLayer
import app.video.control.layer.VideoControlPanelLayer2
import app.video.control.layer.VisibilityControlLayer
import app.video.widgets.PlaybackCallback
import app.video.widgets.PlayerSourceCallback
import app.video.widgets.VideoConfig
import com.ss.android.tutoring.R
import com.ss.android.videoshop.api.VideoStateInquirer
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.entity.PlayEntity
import com.ss.android.videoshop.mediaview.SimpleMediaView
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.utils.Error

/**
 * The app's video view: a media view bound to a VideoConfig (model, resolution, start position, loop,
 * engine factory, extra layer), with the app's layers over the picture: the tips, and from the first
 * bound config on the player controls (loading/replay, the panel's visibility, the top bar with speed and
 * quality told to the config's controller, the bottom bar with play and seek, and the gestures). It reports playback to a
 * PlaybackCallback (prepared, load start, errors, completion, pause with position) and play logs to a
 * PlayerSourceCallback (start, stall, end).
 */
class LegendVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleMediaView(context, attrs) {

    var config: VideoConfig? = null
        private set
    private var playListener: PlaybackCallback? = null
    private var logListener: PlayerSourceCallback? = null
    private var debugLayer: DebugLayer? = null
    private var controlsAdded = false

    /** Told when the view is attached to a window; null for none. */
    var attachListener: ((LegendVideoView) -> Unit)? = null
        @JvmName("attachListenerValue") set

    /** 0 fit inside, 1 fill and crop, 2 fit the width; the picture itself is the engine's. */
    var textureLayout = 0
        private set

    var isPrepared = false
        private set
    var isRenderStarted = false
        private set
    private var playStartMs = 0L

    init {
        addLayers(SwitchingLayer())
        registerVideoStateListener(StateBridge())
    }

    fun setAttachListener(listener: ((LegendVideoView) -> Unit)?) {
        attachListener = listener
    }

    fun setTextureLayout(layout: Int) {
        textureLayout = layout
    }

    fun setVideoPlayListener(listener: PlaybackCallback?) {
        playListener = listener
    }

    fun setVideoLogListener(listener: PlayerSourceCallback?) {
        logListener = listener
    }

    fun bindVideoConfig(config: VideoConfig) = bindConfig(config)

    /** Takes the config's video, quality, start position and loop; the next play uses them. */
    fun bindConfig(config: VideoConfig) {
        this.config = config
        val model = config.videoModel
        val entity = PlayEntity()
            .setVid(model?.vid)
            .setLocalUrl(model?.localUri)
            .setVideoModel(model?.videoModel)
            .setResolution(config.resolution)
            .setLoop(config.loopPlayback)
            .setTag(config.cacheKey)
        val start = config.position ?: config.startPosition?.toLong()
        if (start != null && start > 0) entity.setStartPosition(start)
        setPlayEntity(entity)
        config.playerOptions?.let { setEngineFactory(it) }
        config.playerCallbacks?.let { registerVideoStateListener(it) }
        config.listener?.let { addLayers(it) }
        if (!controlsAdded) {
            controlsAdded = true
            addLayers(
                ReplayLayer(context.getString(R.string.video_load_error)),
                VisibilityControlLayer(),
                VideoControlPanelLayer(config.controller as? BaseOralVideoHelper),
                VideoControlPanelLayer2(),
                GestureLayer((model?.duration ?: 0L).toInt())
            )
        }
        if (config.fullScreenOnPlay && debugLayer == null) {
            debugLayer = DebugLayer().also { addLayers(it) }
        }
        isPrepared = false
        isRenderStarted = false
    }

    /** Takes the screen's mute state and, when asked, starts playing. */
    fun applyMuteAndPlay(play: Boolean) {
        playEntity?.setMuted(VideoContext.a(context)?.getCurrent()?.playEntity?.isMuted ?: false)
        if (play) play2()
    }

    fun play2() {
        if (playEntity == null) return
        playEntity?.vid?.let { playListener?.onError(it) }
        playStartMs = System.currentTimeMillis()
        play()
    }

    fun pausePlayback() {
        pause()
    }

    fun resume() {
        play()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachListener?.invoke(this)
    }

    override fun onDetachedFromWindow() {
        reportEnd()
        release()
        super.onDetachedFromWindow()
    }

    private fun vid(): String = playEntity?.vid ?: ""

    private fun resolution(): Resolution = playEntity?.resolution ?: Resolution.Auto

    private fun reportEnd() {
        if (playStartMs == 0L) return
        val state = videoStateInquirer
        val played = (System.currentTimeMillis() - playStartMs).toInt()
        logListener?.playSourceWithResolution(vid(), state.duration, 0, resolution(), played, state.currentPosition)
        playStartMs = 0L
    }

    private inner class StateBridge : com.ss.android.videoshop.api.VideoStateListener {
        override fun onVideoPrepared(vb: VideoStateInquirer, entity: PlayEntity?) {
            isPrepared = true
            playListener?.onPrepared()
        }

        override fun onRenderStart(vb: VideoStateInquirer, entity: PlayEntity?) {
            isRenderStarted = true
            logListener?.playSourceAtPosition(vid(), videoStateInquirer.duration.toLong(), "1.0", resolution(), 0)
        }

        override fun onLoadingChanged(vb: VideoStateInquirer, entity: PlayEntity?, loading: Boolean) {
            if (loading && isRenderStarted) logListener?.playSource(vid(), videoStateInquirer.duration, 0, 0, resolution())
        }

        override fun onVideoPaused(vb: VideoStateInquirer, entity: PlayEntity?) {
            playListener?.onPlayerState(this@LegendVideoView, vb)
        }

        override fun onVideoCompleted(vb: VideoStateInquirer, entity: PlayEntity?) {
            playListener?.onPlayerEvent(this@LegendVideoView, vb)
            if (config?.loopPlayback != true) reportEnd()
        }

        override fun onError(vb: VideoStateInquirer, entity: PlayEntity?, error: Error?) {
            // Network failures go to the internal-error callback, the rest to the status-error one.
            val code = error?.code ?: -1
            if (error?.domain?.contains("net", ignoreCase = true) == true) playListener?.onBuffer(code)
            else playListener?.onProgress(code)
        }
    }
}
