/*
 * Shows gesture feedback over the video: one of three panels for volume, brightness or progress,
 * plus a toast with enter and exit animations. Code 100021 picks the gesture type, 100018 updates
 * and shows the matching panel, and 100022 hides it. Code 100023 plays the toast and schedules its
 * exit; 300 and 111 switch between a centered and a top-offset layout; 406 cancels pending hides.
 * The view fields are lateinit, so createViews must run with a context before these codes arrive.
 */
package app.video.control.layer

import android.content.Context
import android.os.Message
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import app.base.BaseApplication
import app.video.state.event.ModeEvent
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.CodeEvent
import com.ss.android.videoshop.event.FullscreenChangeEvent
import com.ss.android.videoshop.layer.BaseLayer
import com.bytedance.common.utility.collection.WeakHandler
import com.ss.android.tutoring.R

class VideoGestureLayer : BaseLayer(), WeakHandler.IHandler {
    private lateinit var rootLayout:FrameLayout
    private lateinit var brightLayout:FrameLayout
    private lateinit var volumeLayout:FrameLayout
    private lateinit var brightSeekBar:SeekBar
    private lateinit var volumeSeekBar:SeekBar
    private lateinit var volumeIcon: ImageView
    private lateinit var progressLayout:FrameLayout
    private lateinit var progressSeekBar:SeekBar
    private lateinit var progressText:TextView

    lateinit var toastLayout:LinearLayout


    /**
     * Gesture picked by 100021 and cleared by hideRunnable; while null, 100018 hides every panel
     * instead of showing one.
     */
    private var currentType:GestureType? = null

    /**
     * Both icons are loaded from application resources on the first volume update and reused after
     * that.
     */
    private val volumeNormalDrawable by lazy {
        return@lazy BaseApplication.instance.resources.getDrawable(R.drawable.video_ic_player_volume)
    }
    private val volumeMuteDrawable by lazy {
        return@lazy BaseApplication.instance.resources.getDrawable(R.drawable.video_ic_player_volume_mute)
    }

    /**
     * Used only to post and cancel the runnables below; handleMsg does nothing since no messages
     * are sent.
     */
    private val handler=WeakHandler(this)

    override fun handleMsg(msg: Message?) {
    }
    override fun getHandledEventCodes(): ArrayList<Int> = arrayListOf(100021,100022,
            100018,
            300,
            100023,
            111,
            406)

    /**
     * Clearing currentType here means later 100018 updates keep the panels hidden until a new
     * 100021 sets a type.
     */
    private val hideRunnable= Runnable {
            currentType = null
            volumeLayout.visibility = View.GONE
            brightLayout.visibility = View.GONE
            progressLayout.visibility=View.GONE
    }
    /**
     * Does nothing without a context. The toast becomes GONE only when the exit animation ends;
     * clearAnimation stops a running enter animation first.
     */
    private val hideToastRunnable= Runnable {
        context?.let {
            val animation= AnimationUtils.loadAnimation(it, R.anim.video_gesture_paused_toast_exit)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(p0: Animation?) {
                    toastLayout.visibility=View.GONE
                }

                override fun onAnimationRepeat(p0: Animation?) {
                }

                override fun onAnimationStart(p0: Animation?) {
                }
            })
            toastLayout.clearAnimation()
            toastLayout.startAnimation(animation)
        }
    }

    private fun hideInfo(isImmediately:Boolean){
        if (isImmediately){
            // Removing the pending post first keeps a queued delayed hide from firing again later.
            handler.removeCallbacks(hideRunnable)
            hideRunnable.run()
        }else{
            // Earlier posts are not removed here; the next 100018 or 406 cancels all of them.
            handler.postDelayed(hideRunnable,1500)
        }
    }

    /**
     * Centered: toast at full scale and the volume and brightness panels centered without margins.
     * Otherwise the toast shrinks to 0.8 and those panels sit at the top center with a top margin;
     * the progress panel keeps its own layout either way.
     */
    private fun setToastCentered(centered: Boolean) {
        if (centered) {
            toastLayout.let {
                it.scaleX = 1f
                it.scaleY = 1f
            }
            (volumeLayout.layoutParams as FrameLayout.LayoutParams).let {
                it.gravity = Gravity.CENTER
                it.setMargins(0, 0, 0, 0)
            }
            (brightLayout.layoutParams as FrameLayout.LayoutParams).let {
                it.gravity = Gravity.CENTER
                it.setMargins(0, 0, 0, 0)
            }
        } else {
            toastLayout.let {
                it.scaleX = 0.8f
                it.scaleY = 0.8f
            }
            (volumeLayout.layoutParams as FrameLayout.LayoutParams).let {
                it.gravity = Gravity.CENTER_HORIZONTAL
                // 16dp converted to pixels
                it.setMargins(0, (BaseApplication.instance.resources.displayMetrics.density * 16 + 0.5f).toInt(), 0, 0)
            }
            (brightLayout.layoutParams as FrameLayout.LayoutParams).let {
                it.gravity = Gravity.CENTER_HORIZONTAL
                // Example: density 2.0 gives 2.0 × 16 + 0.5 = 32.5, truncated to 32 px; density
                // 1.5 gives 24.5, so 24 px.
                it.setMargins(0, (BaseApplication.instance.resources.displayMetrics.density * 16 + 0.5f).toInt(), 0, 0)
            }
        }
    }


    override fun handleEvent(event: BaseEvent?): Boolean {
        if (event!=null&&event is CodeEvent){
            when(event.code){
                300->{
                    // Code 300 is cast straight to FullscreenChangeEvent; full screen centers the
                    // panels, otherwise they move to the top.
                    setToastCentered((event as FullscreenChangeEvent).isFullScreen)
                }
                100021->{
                    // Data that is not a GestureType leaves the previous type in place.
                    event.data.takeIf { it is GestureType }?.let {
                        currentType = (it as GestureType)
                    }
                }
                100018->{
                    (event as? ModeEvent)?.let {
                        // Cancelling the pending hide keeps the panel up while updates keep
                        // arriving.
                        handler.removeCallbacks(hideRunnable)
                        if (currentType==null){
                            volumeLayout.visibility = View.GONE
                            progressLayout.visibility = View.GONE
                            brightLayout.visibility = View.GONE
                        }else{
                            when(currentType!!){
                                GestureType.VOLUME-> {
                                    volumeLayout.visibility = View.VISIBLE
                                    brightLayout.visibility = View.GONE
                                    progressLayout.visibility = View.GONE
                                    // The value is scaled by 100 and truncated: 0.37 gives 37,
                                    // 0.004 gives 0. The icon is chosen from the progress after
                                    // the SeekBar clamps it, so zero or negative values show the
                                    // mute icon.
                                    volumeSeekBar.progress = (it.value * 100).toInt()
                                    if (volumeSeekBar.progress<=0){
                                        volumeIcon.background = volumeMuteDrawable
                                    }else{
                                        volumeIcon.background = volumeNormalDrawable
                                    }
                                }
                                GestureType.BRIGHTNESS->{
                                    volumeLayout.visibility = View.GONE
                                    progressLayout.visibility = View.GONE
                                    brightLayout.visibility = View.VISIBLE
                                    brightSeekBar.progress = (it.value * 100).toInt()
                                }
                                GestureType.PROGRESS->{
                                    volumeLayout.visibility = View.GONE
                                    progressLayout.visibility = View.VISIBLE
                                    brightLayout.visibility = View.GONE
                                    progressSeekBar.progress = (it.value * 100).toInt()
                                    progressText.text = it.label
                                }
                            }
                        }
                    }
                }
                100022->{
                    // Volume and brightness panels stay 1500 ms after the gesture ends; a progress
                    // panel, or no type at all, hides at once.
                    currentType.takeIf { it == GestureType.VOLUME || it == GestureType.BRIGHTNESS }?.let {
                            hideInfo(false)
                    } ?: hideInfo(true)
                }
                100023->{
                    // Cancelling first lets a repeated 100023 restart the 1500 ms exit timer.
                    handler.removeCallbacks(hideToastRunnable)
                    val animation = AnimationUtils.loadAnimation(
                            context,
                            R.anim.video_gesture_paused_toast_enter
                    )
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                            // Visibility is set when the animation starts, so a hidden toast shows
                            // for the enter animation.
                            toastLayout.visibility = View.VISIBLE
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                        }
                    })
                    toastLayout.clearAnimation()
                    toastLayout.startAnimation(animation)
                    // The delay counts from this call, not from the end of the enter animation.
                    handler.postDelayed(hideToastRunnable, 1500)
                }
                111->{
                    // Centered while playing; offset when not playing or when no state inquirer is
                    // available.
                    setToastCentered(videoStateInquirer?.isPlaying() ?: false)
                }
                406->{
                    // Cancels both pending hides, leaving the panels and toast as they are now.
                    handler.removeCallbacks(hideToastRunnable)
                    handler.removeCallbacks(hideRunnable)
                }
            }

            // Every CodeEvent counts as handled, even codes outside the list above; null or other
            // events return false.
            return true
        }

        return false

    }

    /**
     * The root is inflated once and reused, but child references are looked up again on every
     * call. With a null context nothing is built, the list is empty and the lateinit fields stay
     * unset.
     */
    override fun createViews(context: Context?, inflater: LayoutInflater): List<Pair<View, RelativeLayout.LayoutParams>> {
        return context?.let {
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            if (!this::rootLayout.isInitialized) {
                rootLayout =
                        LayoutInflater.from(it).inflate(R.layout.video_gesture_info_layer, null) as FrameLayout
            }
            brightLayout = rootLayout.findViewById(R.id.fl_bright)
            volumeLayout = rootLayout.findViewById(R.id.fl_volume)
            brightSeekBar = rootLayout.findViewById(R.id.pb_bright)
            volumeSeekBar = rootLayout.findViewById(R.id.pb_volume)
            volumeIcon = rootLayout.findViewById(R.id.iv_volume)
            progressLayout = rootLayout.findViewById(R.id.fl_progress)
            progressSeekBar = rootLayout.findViewById(R.id.pb_progress)
            progressText = rootLayout.findViewById(R.id.tv_progress)
            toastLayout = rootLayout.findViewById(R.id.ll_toast)
            return@let listOf(Pair(rootLayout, params))
        } ?: arrayListOf()
    }

    override fun getLayerId(): Int {
        return 1006
    }
}
