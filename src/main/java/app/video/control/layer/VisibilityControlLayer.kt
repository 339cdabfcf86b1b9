/*
 * Fades a full-size player overlay in and out in response to player event codes, and reports its
 * state by dispatching codes of its own. handleEvent maps each code to showControl, hideControl, a
 * flag change or a counter change. Both fades start from the shared controlAlpha, so an
 * interrupted fade carries on from where it stopped. A single Runnable posted on the layer's
 * handler hides the overlay 2.5 seconds after it is shown during playback, and hideControl reposts
 * it instead of hiding while loading, interacting, completed or unprepared. createViews must have
 * run with a non-null context before any call that touches mRoot.
 */
package app.video.control.layer

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.video.state.event.PlaybackStatus
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import com.ss.android.videoshop.state.VideoPlayState
import com.ss.android.videoshop.command.VideoEvent
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.CodeEvent
import com.ss.android.videoshop.layer.ActionDispatcherImpl

private const val TAG = "VisibilityControlLayer"

class VisibilityControlLayer : VideoStateLayer() {
    /**
     * The one fade currently running. Each new fade cancels it first, so at most one animator
     * drives controlAlpha.
     */
    private  var animator: Animator? = null
    private lateinit var mRoot : ViewGroup
    /**
     * Nesting depth of interaction start/end pairs. While it is above zero, showControl schedules
     * no auto-hide and hideControl defers.
     */
    private var interactingCount = 0
    private var controlShown = false
    /**
     * One-shot flag: when true, the next PLAY_PLAYING hides the overlay and clears the flag. It
     * starts true, so the first playback hides the controls.
     */
    private var hideOnPlaying = true
    /**
     * Current overlay alpha from 0 to 1. It is updated on every animation frame and used as the
     * start of the next fade.
     */
    private var controlAlpha = 1f

    override fun getLayerId(): Int {
        return 1001
    }

    override fun getLayerVersion(): Int {
        return 20200203
    }

    override fun getHandledEventCodes(): ArrayList<Int> {
        val list = super.getHandledEventCodes()
        list.add(304) // MEDIAVIEW_CLICK
        list.add(102) // PLAY_COMPLETE
        list.add(105) // PLAY_PLAYING
        list.add(106) // PLAY_PAUSE
        list.add(10009) // VIDEO_LOAD_ERROR
        list.add(100010) // VIDEO_LOAD_ERROR
        list.add(307) // FULLSCREEN_BACK_PRESSED
        list.add(207) // SEEK_START
        list.add(104) // PLAY_START
        list.add(101)
        list.add(10001) // REQUEST_SHOW_CONTROL
        list.add(10007) // REQUEST_HIDE_CONTROL
        list.add(100013) // INTERACTING_START
        list.add(100014) // INTERACTING_END
        list.add(406)
        list.add(202)
        return list
    }

    /**
     * Returns true for every code listed in getHandledEventCodes and false for any other. The cast
     * assumes each event is a CodeEvent or null; a null event gives a null code and falls through
     * to else.
     */
    override fun handleEvent(baseEvent: BaseEvent?): Boolean {
        super.handleEvent(baseEvent)
        var handled = true
        val codeEvent = baseEvent as CodeEvent?
        var code = codeEvent?.code
        when (code) {
            307 -> {
                Logger.i(TAG, "handleVideoEvent event type = FULLSCREEN_BACK_PRESSED params = " + codeEvent?.params)
                (actionDispatcher as ActionDispatcherImpl).textureSurface?.send(VideoEvent(104))
            }
            304 -> {
                Logger.i(TAG, "handleVideoEvent event type = MEDIAVIEW_CLICK params = " + codeEvent?.params)
                // Clicks toggle the overlay only after preparation and outside the completed and
                // error states; in those states the overlay is left as it is.
                if (prepared && !completed && !error) {
                    if (controlShown) {
                        hideControl(true)
                    } else {
                        showControl(PlaybackStatus.DEFAULT)
                    }
                }
            }
            207 -> {
                Logger.i(TAG, "handleVideoEvent event type = SEEK_START params = " + codeEvent?.params)
            }

            102 -> {
                Logger.i(TAG, "handleVideoEvent event type = PLAY_COMPLETE params = " + codeEvent?.params)
                // Arming hideOnPlaying here means that when playback runs again, the first
                // PLAY_PLAYING fades the overlay out.
                hideOnPlaying = true
                showControl(PlaybackStatus.COMPLETE)
            }
            106 -> {
                Logger.i(TAG, "handleVideoEvent event type = PLAY_PAUSE params = " + codeEvent?.params)
                // Clearing the flag keeps a resume after pause from hiding the controls straight
                // away.
                hideOnPlaying = false
            }
            105 -> {
                Logger.i(TAG, "handleVideoEvent event type = PLAY_PLAYING params = " + codeEvent?.params)
                if (hideOnPlaying) {
                    hideOnPlaying = false
                    hideControl(true)
                }
            }
            104 -> {
                Logger.i(TAG, "handleVideoEvent event type = PLAY_START params = " + codeEvent?.params)
                val inquirer = videoStateInquirer
                // With no inquirer the loading overlay is shown. When the inquirer reports
                // playing, the start is ignored and the controls are not shown over a running
                // video.
                if (inquirer == null || !(inquirer as VideoPlayState).isPlaying) {
                    showControl(PlaybackStatus.INIT_LOAD)
                }
            }
            10001 -> {
                Logger.i(TAG, "handleVideoEvent event type = REQUEST_SHOW_CONTROL params = " + codeEvent?.params)
                showControl(PlaybackStatus.DEFAULT)
            }
            10007 -> {
                Logger.i(TAG, "handleVideoEvent event type = REQUEST_HIDE_CONTROL params = " + codeEvent?.params)
                hideControl(true)
            }
            100013 -> {
                Logger.i(TAG, "handleVideoEvent event type = INTERACTING_START")
                onInteractingChange(true)
            }
            100014 -> {
                Logger.i(TAG, "handleVideoEvent event type = INTERACTING_END")
                onInteractingChange(false)
            }
            10009, 100010 -> {
                Logger.i(TAG, "handleVideoEvent event type = VIDEO_LOAD_ERROR params = " + codeEvent?.params)
                showControl(PlaybackStatus.ERROR)
            }
            101 -> {
                hideOnPlaying = true
            }
            406 -> {
                // Only cancels a pending auto-hide; the overlay's current visibility is left
                // unchanged.
                handler.removeCallbacks(autoHideRunnable)
            }
            202 -> {
                showControl(PlaybackStatus.DEFAULT)
            }
            else -> handled = false
        }
        return handled
    }

    private fun showControl(status: PlaybackStatus) {
        Logger.d(TAG, "show Control")
        handler.removeCallbacks(autoHideRunnable)
        // Cancelling must come before setting VISIBLE, because cancelling a running hide fade
        // still fires its end listener, which sets the root GONE.
        animator?.cancel()
        mRoot.visibility = View.VISIBLE
        val start = controlAlpha
        val end = 1f
        // Duration scales with the distance left to fade: from alpha 0.3 it is 400 * 0.7 = 280 ms,
        // and from 0 it is the full 400 ms.
        val duration = (400 * (end - start)).toLong()
        // Fades of 10 ms or less are skipped. At alpha 0.99 the duration is 4 ms, so the else
        // branch snaps to 1 and sends the same events at once.
        if (duration > 10.toLong()) {
            val animator = ValueAnimator.ofFloat(start, end).setDuration(duration)
            animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    controlAlpha = animation.animatedValue as Float
                    // 100017: control alpha changed
                    (actionDispatcher as ActionDispatcherImpl).dispatch(CodeEvent(100017, controlAlpha))
                }
            })
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) { }
                override fun onAnimationEnd(animation: Animator) {
                    Logger.d(TAG, this@VisibilityControlLayer.toString() + " onShowEnd")
                }
                override fun onAnimationCancel(animation: Animator) { }
                override fun onAnimationStart(animation: Animator) {
                    Logger.d(TAG, this@VisibilityControlLayer.toString() + " onShowStart")
                    // 100015: control shown
                    (actionDispatcher as ActionDispatcherImpl).dispatch(CodeEvent(100015, status))
                    // controlShown turns true when the fade starts, so a click during the fade-in
                    // already toggles toward hiding.
                    controlShown = true
                }
            })
            this.animator = animator
            this.animator?.start()
        } else {
            controlAlpha = 1f
            (actionDispatcher as ActionDispatcherImpl).dispatch(CodeEvent(100017, 1f))
            Logger.d(TAG, this@VisibilityControlLayer.toString() + " onShowEnd")
            (actionDispatcher as ActionDispatcherImpl).dispatch(CodeEvent(100015, status))
            controlShown = true
        }

        // Auto-hide is armed only for active, prepared playback with no interaction in progress.
        // Paused or completed playback keeps the controls up until another event hides them.
        if (!paused && !completed && prepared && interactingCount <= 0) {
            Logger.d(TAG, "auto hide Control")
            handler.removeCallbacks(autoHideRunnable)
            handler.postDelayed(autoHideRunnable, 2500)
        }
    }

    private fun onInteractingChange(interacting: Boolean) {
        // Each start must be matched by one end. Every change, including the end of an
        // interaction, shows the overlay again; once the count is back to zero during active
        // playback, this also restarts the 2.5 s auto-hide.
        if (interacting) interactingCount ++ else interactingCount --
        Logger.i(TAG, "kmt doOnInteractingChange start = $interacting, count = $interactingCount")
        showControl(PlaybackStatus.DEFAULT)
    }

    private fun hideControl(animate: Boolean = true) {
        Logger.i(TAG, "kmt hideControl isLoading = " + loading + ", count = " + interactingCount)
        // Instead of hiding, the hide is retried every 2.5 s until none of these conditions holds,
        // so a hide requested during loading or interaction takes effect later.
        if (loading || interactingCount > 0 || completed || !prepared) {
            handler.removeCallbacks(autoHideRunnable)
            handler.postDelayed(autoHideRunnable, 2500)
            return
        }

        Logger.d(TAG, "hide control now")
        // Listeners are removed before cancel so that a cancelled hide fade does not fire its end
        // callback, set the root GONE or report hidden early.
        animator?.removeAllListeners()
        animator?.cancel()
        val start = controlAlpha
        val end = 0f
        // Mirror of the show duration: from alpha 1 the fade takes 400 ms, and from 0.5 it takes
        // 200 ms.
        val duration = (400 * (start - end)).toLong()
        if (duration > 10.toLong() && animate) {
            val animator = ValueAnimator.ofFloat(start, end).setDuration(duration)
            animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    controlAlpha = animation.animatedValue as Float
                    (actionDispatcher as ActionDispatcherImpl).dispatch(CodeEvent(100017, controlAlpha))
                }
            })
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) { }
                override fun onAnimationEnd(animation: Animator) {
                    Logger.d(TAG, this@VisibilityControlLayer.toString() + " onHideEnd")
                    // 100016: control hidden
                    (actionDispatcher as ActionDispatcherImpl).dispatch(CodeEvent(100016))
                    mRoot.visibility = View.GONE
                    // controlShown stays true during the whole fade-out and turns false only here.
                    controlShown = false
                }
                override fun onAnimationCancel(animation: Animator) { }
                override fun onAnimationStart(animation: Animator) {
                    Logger.d(TAG, this@VisibilityControlLayer.toString() + " onHideStart")
                }
            })
            this.animator = animator
            this.animator?.start()
        } else {
            // Without animation, or for fades of 10 ms or less, the alpha and the hidden state are
            // reported at once.
            controlAlpha = 0f
            (actionDispatcher as ActionDispatcherImpl).dispatch(CodeEvent(100017, controlAlpha))
            (actionDispatcher as ActionDispatcherImpl).dispatch(CodeEvent(100016))
            controlShown = false
        }
    }

    override fun createViews(context: Context?, inflater: LayoutInflater?): MutableList<Pair<View, RelativeLayout.LayoutParams>> {
        context?.let { context_ ->
            val rootParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT)
            // The root is inflated only once; later calls return the same view with fresh layout
            // params.
            if (!this::mRoot.isInitialized) {
                mRoot = LayoutInflater.from(context_).inflate(R.layout.video_root_bg, null) as FrameLayout
            }
            return mutableListOf(Pair(mRoot, rootParam))
        }
        // Without a context no view is added, and mRoot stays uninitialized.
        return arrayListOf()
    }

    /**
     * A single instance, so every removeCallbacks call matches the one that was posted.
     */
    private val autoHideRunnable: Runnable = object : Runnable {
        override fun run() {
            hideControl(true)
        }
    }
}
