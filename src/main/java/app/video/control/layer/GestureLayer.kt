/*
 * Turns touches on the video layer into brightness, volume and seek changes, plus tap commands.
 * onTouch resets per-gesture state on each down, keeps only the first pointer and feeds a
 * GestureDetectorCompat, whose callbacks in this class do the work. The first onScroll classifies
 * the gesture and records the starting value. Later scrolls recompute the value from the total
 * finger offset and report it to the host as ModeEvent dispatches. When the finger lifts, a
 * progress gesture sends the stored seekPosition to the texture surface. Taps and double taps
 * dispatch fixed command codes, and handleEvent logs a few player events and forwards one.
 */
package app.video.control.layer

import com.ss.android.videoshop.command.VideoEvent
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.CodeEvent
import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import android.util.Pair
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.GestureDetectorCompat
import app.base.BaseApplication
import app.brightness.BrightnessManager
import app.video.state.event.ModeEvent
import app.util.time.TimeFormatter
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R

/**
 * durationSeconds scales a horizontal drag: moving across the usable width shifts the position by
 * durationSeconds * 1000 progress units.
 */
class GestureLayer(private val durationSeconds: Int) : VideoStateLayer(), GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, View.OnTouchListener {
    private lateinit var rootView: ViewGroup
    private lateinit var gestureDetector: GestureDetectorCompat
    /**
     * Set by the first onScroll of a gesture. While it is false, the next onScroll classifies the
     * gesture instead of applying changes, and lifting the finger commits nothing.
     */
    private var scrollStarted = false
    private var gestureType: GestureType? = null
    /**
     * Start values are captured when the gesture is classified. Each later scroll adds its total
     * offset to these values, not to the previous scroll's result, so rounding does not
     * accumulate.
     */
    private var startVolume = 0
    private var startBrightness = 0F
    private var startProgress = 0
    /**
     * Target position, updated on each progress scroll and sent when the finger lifts. It starts
     * as startProgress, so a drag with no later scroll sends the start value.
     */
    private var seekPosition: Long = 0
    /**
     * True only when the down happened while prepared, not completed and not in error. Otherwise
     * nothing reaches the detector for the whole gesture.
     */
    private var gestureEnabled = false
    /**
     * Id of the gesture's first pointer. Other pointers are not fed to the detector, so a second
     * finger cannot drive the scroll.
     */
    private var pointerId = -1

    // larger margin while the player is in full screen
    val verticalMargin: Int
        get() = ((if (videoStateInquirer?.isFullScreen == true) 70 else 50) * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * 20 dp converted to pixels with rounding. For example, density 3.0 gives 60.5, which
     * truncates to 60.
     */
    val horizotalMargin: Int
        get() = (20 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()

    override fun getLayerLevel(): Int {
        return 999
    }

    /**
     * Extends the parent's list rather than replacing it, so codes the base layer registers still
     * arrive.
     */
    override fun getHandledEventCodes(): ArrayList<Int> {
        val eventCodes = super.getHandledEventCodes()
        eventCodes.add(304)
        eventCodes.add(102)
        eventCodes.add(307)
        eventCodes.add(208)
        eventCodes.add(109)
        return eventCodes
    }

    /**
     * Lets the parent handle the event first, then returns true only for codes that have a branch
     * here. Every branch just logs, except the 307 one.
     */
    override fun handleEvent(event: BaseEvent?): Boolean {
        super.handleEvent(event)
        var handled = true
        when (event?.code) {
            102 -> {
                Logger.d("GestureLayer", "handleVideoEvent event type = PLAY_COMPLETE params = ${(event as CodeEvent).params}")
            }
            106 -> {
                Logger.d("GestureLayer", "handleVideoEvent event type = PLAY_PAUSE params = ${(event as CodeEvent).params}")
            }
            307 -> {
                Logger.d("GestureLayer", "handleVideoEvent event type = FULLSCREEN_BACK_PRESSED params = ${(event as CodeEvent).params}")
                // Forwards the back press to the texture surface as VideoEvent 104.
                host.textureSurface?.dispatchEvent(VideoEvent(104))
            }
            207 -> {
                Logger.d("GestureLayer", "handleVideoEvent event type = SEEK_START params = ${(event as CodeEvent).params}")
            }
            208 -> {
                Logger.d("GestureLayer", "handleVideoEvent event type = SEEK_COMPLETE params = ${(event as CodeEvent).params}")
            }
            else -> {
                handled = false
            }
        }
        return handled
    }

    /**
     * Returns an empty list when there is no context. Otherwise it makes sure a VideoGestureLayer
     * is registered under key 1006 on the host, then returns the root view at full size.
     */
    override fun createViews(context: Context?, inflater: LayoutInflater): List<Pair<View, RelativeLayout.LayoutParams>> {
        return if (context != null) {
            val controller = host
            if (controller.layers?.get(1006) == null) {
                val guideLayer = VideoGestureLayer()
                controller.addLayer(guideLayer)
            }
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT)
            // The view is inflated once and reused on later calls, while the touch listener and
            // detector are rebuilt each time with the new context.
            if (!::rootView.isInitialized) {
                rootView = LayoutInflater.from(context).inflate(R.layout.video_gesture_layer, null) as FrameLayout
            }
            rootView.setOnTouchListener(this)
            val detector = GestureDetectorCompat(context, this)
            // onSingleTapConfirmed and onDoubleTap are only delivered once a double-tap listener
            // is attached.
            detector.setOnDoubleTapListener(this)
            gestureDetector = detector
            listOf(Pair<View, RelativeLayout.LayoutParams>(rootView, params))
        } else {
            ArrayList()
        }
    }

    /**
     * Always returns true, so this layer consumes every touch on its view, even when gestures are
     * disabled.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            // Clears everything the previous gesture left behind before deciding whether this one
            // may drive gestures.
            MotionEvent.ACTION_DOWN -> {
                gestureEnabled = false
                scrollStarted = false
                gestureType = null
                startVolume = 0
                startBrightness = 0F
                startProgress = 0
                seekPosition = 0
                pointerId = -1
                gestureEnabled = prepared && !completed && !error
                pointerId = event.getPointerId(0)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_UP -> {
                // A started gesture ends only when the tracked pointer lifts. CodeEvent 100022 is
                // dispatched first, whatever the gesture type.
                if (scrollStarted && (event.getPointerId(event.actionIndex)) == pointerId) {
                    Logger.i(TAG, "onGestureUp")
                    host.dispatch(CodeEvent(100022))
                    //拖动视频
                    if (gestureType == GestureType.PROGRESS) {
                        if (!(videoStateInquirer.isPlaying && seekPosition == videoStateInquirer.duration.toLong())) {
                            if (videoStateInquirer.isPlaying && seekPosition == videoStateInquirer.duration.toLong()) {
                                host.textureSurface?.dispatchEvent(VideoEvent(214))
                            }
                            // Sends the seekPosition stored by the last progress scroll to the
                            // texture surface as VideoEvent 209.
                            host.textureSurface?.dispatchEvent(VideoEvent(209, seekPosition))
                        }
                    }
                }
            }
        }
        if (gestureEnabled) {
            // Stops parent views from intercepting the rest of the gesture, so scrolling
            // containers cannot take over the drag.
            rootView.requestDisallowInterceptTouchEvent(true)
            // Events from other pointers are dropped, which keeps the detector's start event tied
            // to the first finger.
            if (event != null && (event.getPointerId(event.actionIndex) == pointerId)) {
                gestureDetector.onTouchEvent(event)
            }
        }

        return true
    }

    override fun onDown(event: MotionEvent?): Boolean {
        return true
    }

    override fun onShowPress(event: MotionEvent?) {

    }

    override fun onSingleTapUp(event: MotionEvent?): Boolean {
        return true
    }

    /**
     * Returns true for every scroll that starts inside the margins. A scroll that starts too close
     * to an edge returns false and leaves gestureType unset for the whole gesture.
     */
    override fun onScroll(startEvent: MotionEvent?, currentEvent: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        Logger.i(TAG, "onScroll $startEvent   $currentEvent  $distanceX $distanceY")
        if (currentEvent != null && startEvent != null) {
            // gestures starting near the edges of the container are ignored
            if (!(startEvent.x >= horizotalMargin && startEvent.y >= verticalMargin
                            && startEvent.x <= (host.getLayerMainContainer()).width - horizotalMargin && startEvent.y <= (host.getLayerMainContainer()).height - verticalMargin)) {
                return false
            }
            // Offsets are totals from the gesture's start in raw screen coordinates, so each
            // update is the start value plus the total offset.
            val offsetY = currentEvent.rawY - startEvent.rawY
            val offsetX = currentEvent.rawX - startEvent.rawX
            // The first scroll only classifies the gesture and records start values. Its own
            // distance is not applied.
            if (!scrollStarted) {
                val absScrollX = Math.abs(distanceX)
                val absScrollY = Math.abs(distanceY)
                scrollStarted = true
                // Ties go to the vertical branch: equal absolute distances choose brightness or
                // volume.
                if (absScrollX > absScrollY) {
                    gestureType = GestureType.PROGRESS
                    startProgress = videoStateInquirer?.progress ?: 0
                    seekPosition = startProgress.toLong()
                } else {
                    // The left half of the root view, up to and including the midpoint, controls
                    // brightness. The right half controls volume.
                    if (startEvent.x <= rootView.measuredWidth / 2) {
                        gestureType = GestureType.BRIGHTNESS
                        val brightness = BrightnessManager.getBrightness(context as Activity)
                        // A negative value from BrightnessManager falls back to the system
                        // setting, scaled from its 0..255 range. For example, 128 gives about
                        // 0.502.
                        if (brightness >= 0) {
                            startBrightness = brightness
                        } else {
                            val contentResolver = context.contentResolver
                            try {
                                val systemBrightness = Settings.System.getInt(contentResolver,
                                        Settings.System.SCREEN_BRIGHTNESS)
                                startBrightness = systemBrightness / 255f
                            } catch (e: Exception) {
                                e.printStackTrace()
                                startBrightness = 0f
                            }
                        }
                    } else {
                        gestureType = GestureType.VOLUME
                        val audioManager = (context as Activity).getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                        startVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
                    }
                }
                // CodeEvent 100021 carries the chosen type to the host once per gesture.
                host.dispatch(CodeEvent(100021, gestureType))
            } else {
                gestureType?.let {
                    when (it) {
                        GestureType.BRIGHTNESS -> {
                            val start = startBrightness
                            // Dragging up makes offsetY negative, so delta is positive. The usable
                            // height excludes both vertical margins. For example, offsetY -200,
                            // height 1000 and margin 100 give delta = 200 / 800 = 0.25, so a start
                            // of 0.5 becomes 0.75.
                            var delta = -offsetY / ((host.textureSurface?.getTextureViewHeight()
                                    ?: 0) - 2 * verticalMargin)

                            // Clamped to 0..1 before it is stored and applied to the window.
                            val cur = Math.min(Math.max(start + delta, 0f), 1f)
                            Logger.i(TAG, "gesture brightness start = $start cur = $cur")
                            val activity = context as Activity
                            // BrightnessManager and the window attribute both receive the same
                            // clamped value.
                            BrightnessManager.setBrightness(cur)
                            // values outside 0..1 fall back to the system brightness
                            val screenBrightness = if (cur < 0 || cur > 1) -1f else cur
                            try {
                                val attributes = activity.window.attributes
                                attributes.screenBrightness = screenBrightness
                                Logger.d("BrightnessUtils", "set  lp.screenBrightness == ${attributes.screenBrightness}")
                                activity.window.attributes = attributes
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            host.dispatch(ModeEvent(100018, GestureType.BRIGHTNESS, cur))
                        }
                        GestureType.VOLUME -> {
                            val start = startVolume
                            val delta = -offsetY / ((host.textureSurface?.getTextureViewHeight() ?: 0) - 2 * verticalMargin)
                            val audioManager = (context as Activity).getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                            val max = (audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0).toFloat()

                            // Delta is a fraction of the usable height, scaled by the stream's
                            // maximum. For example, start 5, max 15 and delta 0.2 give cur 8.0 and
                            // a percent of about 0.533. The reported percent is clamped to 0..1,
                            // and cur.toInt() truncates, so 8.9 sets 8.
                            val cur = delta * max + start
                            val volumePercent = Math.min(Math.max(cur * 1.0f / max, 0f), 1f)
                            ((context as Activity).getSystemService(Context.AUDIO_SERVICE) as? AudioManager)
                                    ?.setStreamVolume(AudioManager.STREAM_MUSIC, cur.toInt(), AudioManager.FLAG_PLAY_SOUND)
                            Logger.i(TAG, "gesture volume start = $start cur = $cur")
                            host.dispatch(ModeEvent(100018, GestureType.VOLUME, volumePercent))
                        }
                        GestureType.PROGRESS -> {
                            val start = startProgress
                            // The horizontal offset is divided by the width between the two
                            // horizontal margins, then multiplied by durationSeconds * 1000. For
                            // example, offsetX 300, width 1040, margin 20 and durationSeconds 600
                            // give 300 / 1000 * 600000 = 180000 added to the start.
                            val delta = (offsetX / ((host.textureSurface?.getTextureViewWidth() ?: 0) - 2 * horizotalMargin) * durationSeconds.toLong() * 1000).toLong()

                            // Clamped at 0, then capped at the reported duration, or at 0 when the
                            // duration is unavailable.
                            var cur = start + delta
                            if (cur < 0) {
                                cur = 0
                            }
                            cur = Math.min(cur, videoStateInquirer?.duration?.toLong() ?: 0L)
                            // Reports the fraction of the duration, dividing by 1 when the
                            // duration is unavailable, plus a formatted position / duration label.
                            host.dispatch(ModeEvent(100018, GestureType.PROGRESS, cur * 1.0f /
                                    (videoStateInquirer?.duration?.toLong() ?: 1L), TimeFormatter.formatDuration(cur) + " / " +
                                    TimeFormatter.formatDuration(videoStateInquirer?.duration?.toLong() ?: 0L)))

                            // Only stored here. The seek itself is dispatched when the finger
                            // lifts, in onTouch.
                            seekPosition = cur
                        }
                    }
                }
            }
            return true
        }
        return true
    }

    override fun onLongPress(event: MotionEvent?) {

    }

    /**
     * Flings are not handled, but a progress drag still commits when the finger lifts.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    /**
     * Dispatches code 304, which this layer also registers in getHandledEventCodes.
     */
    override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
        Logger.i(TAG, "onSingleTapConfirmed")
        host.dispatch(CodeEvent(304))
        return true
    }

    /**
     * Ignored, returning false, when completed or not prepared. Otherwise the paused flag picks
     * the commands to send: surface event 207 with host code 10007, or surface event 208 with host
     * codes 100023 and 10001.
     */
    override fun onDoubleTap(event: MotionEvent?): Boolean {
        Logger.i(TAG, "onDoubleTap")
        if (completed || !prepared) {
            return false
        } else {
            if (paused) {
                host.textureSurface?.dispatchEvent(VideoEvent(207))
                host.dispatch(CodeEvent(10007))
            } else {
                host.textureSurface?.dispatchEvent(VideoEvent(208))
                host.dispatch(CodeEvent(100023))
                host.dispatch(CodeEvent(10001))
            }
        }
        return true
    }

    override fun onDoubleTapEvent(event: MotionEvent?): Boolean {
        return false
    }

    override fun getLayerOrder(): Int {
        return 999
    }

    companion object {
        private const val TAG = "GestureLayer108"
    }
}
