/*
 * Builds and drives the bottom control strip of a video player layer: a play/pause button, a
 * full-screen toggle, a draggable seek bar with elapsed and total time labels, and a thin mini
 * progress bar. createViews inflates these views once and hands this layer to helper listener
 * classes. handleEvent then reacts to numeric player event codes by updating progress, buffering,
 * the play icon and the layout. While userSeeking or seeking is true, playback progress stops
 * moving the seek bar and time labels. updateControlVisibility picks between the full strip and
 * the mini bar, and applyFullScreenLayout resizes the strip for full-screen or inline playback.
 */
package app.video.control.layer

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.Logger
import com.fenrozo.common.video.imageview.VideoPressImageView
import com.fenrozo.common.video.view.widget.seekbar.SeekBar
import com.ss.android.tutoring.R
import com.ss.android.videoshop.state.VideoPlayState
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.BufferEvent
import com.ss.android.videoshop.event.CodeEvent
import com.ss.android.videoshop.event.FullscreenChangeEvent
import com.ss.android.videoshop.event.ProgressEvent
import com.ss.android.videoshop.layer.ActionDispatcherImpl
import app.video.state.event.ModeEvent
import app.video.state.event.PlaybackStatus
import app.video.state.event.TipEvent
import app.video.widgets.DebouncedClickListener
import app.video.widgets.FunctionClickListener
import app.video.span.LinkSpan
import app.base.BaseApplication
import app.util.time.TimeFormatter
import app.common.view.TouchDelegateBuilder
import app.util.DensityUtils
import app.common.util.CommonUtils
import java.util.ArrayList

/**
 * 底部控制面板
 */
class VideoControlPanelLayer2 : AbsControlLayer() {

    companion object {
        private const val TAG = "VideoControlPanelLayer"
    }

    /**
     * Inflated once in createViews, and its isInitialized check is what prevents the views from
     * being inflated and wired again; every other lateinit view or drawable field is only usable
     * after a createViews call with a non-null context.
     */
    lateinit var rootLayout: FrameLayout

    lateinit var leftTimeText: TextView

    lateinit var rightTimeText: TextView

    lateinit var seekBar: SeekBar

    lateinit var bottomLayout: ViewGroup

    lateinit var bottomLayoutParent: ViewGroup

    lateinit var fullSwitchButton: ImageView

    /**
     * Thin bar shown in place of the full strip when controls are collapsed in inline mode; it
     * receives the same integer percentage as the main seek bar, and its secondary progress takes
     * the same raw buffer value.
     */
    lateinit var miniSeekBar: android.widget.SeekBar

    lateinit var playButton: VideoPressImageView

    lateinit var slidePressedDrawable: Drawable

    lateinit var slideDefaultDrawable: Drawable

    /**
     * Holds whichever icon updatePlayIcon set most recently.
     */
    var currentDrawable: Drawable? = null

    lateinit var playingDrawable: Drawable

    lateinit var pausedDrawable: Drawable

    lateinit var maskDrawable: Drawable

    /**
     * When true, the completion and progress-change branches leave seekBar and the time labels
     * untouched.
     */
    var userSeeking: Boolean = false

    /**
     * Set to true by gesture events 100021 and 100018 and cleared by 100022, so a progress gesture
     * and playback updates never write to the seek bar at the same time.
     */
    var seeking: Boolean = false

    // false keeps both bars hidden
    var controlsEnabled = true

    // 播放还未开始标志
    var playStartPending = true

    override fun getLayerId(): Int {
        return 1005
    }

    override fun getLayerLevel(): Int {
        return 1005
    }

    /**
     * Throws UninitializedPropertyAccessException if createViews has not yet inflated the views.
     */
    fun requireSeekBar(): SeekBar {
        return seekBar
    }

    /**
     * Returns the root view with parameters that make it full width, wrap its content height and
     * align it to the bottom of the parent; a null context yields an empty list.
     */
    override fun createViews(
        context: Context?,
        inflater: LayoutInflater?
    ): MutableList<Pair<View, RelativeLayout.LayoutParams>>? {
        context?.run {
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            // On later calls the existing views are reused, so listeners and touch delegates are
            // not attached a second time.
            if (!this@VideoControlPanelLayer2::rootLayout.isInitialized) {
                rootLayout =
                    LayoutInflater.from(this).inflate(R.layout.video_bottom_layer, null) as FrameLayout
                leftTimeText = rootLayout.findViewById(R.id.tv_left_time)
                rightTimeText = rootLayout.findViewById(R.id.tv_right_time)
                seekBar = rootLayout.findViewById(R.id.seek_bar)
                fullSwitchButton = rootLayout.findViewById(R.id.iv_full)
                miniSeekBar = rootLayout.findViewById(R.id.sb_mini)
                bottomLayout = rootLayout.findViewById(R.id.ll_bottom)
                bottomLayoutParent = rootLayout.findViewById(R.id.fl_bottom_root)
                slideDefaultDrawable =
                    resources.getDrawable(R.drawable.video_ic_slide_default)
                slidePressedDrawable =
                    resources.getDrawable(R.drawable.video_ic_slide_pressed)

                // Removes the default padding of the framework SeekBar, so the thin bar's track
                // can span the full width.
                miniSeekBar.setPadding(0, 0, 0, 0)
                playButton = rootLayout.findViewById(R.id.iv_play)
                playingDrawable =
                    resources.getDrawable(R.drawable.video_control_playing)
                pausedDrawable =
                    resources.getDrawable(R.drawable.video_control_paused)
                maskDrawable =
                    resources.getDrawable(R.drawable.video_control_mask_bottom)

                // 全屏
                CommonUtils.setOnClickListenerSafe(fullSwitchButton, PlaybackToggleHandler(this@VideoControlPanelLayer2))
                // Enlarges the tappable area of the small icon by 8 on each side, using rootLayout
                // as the delegate's parent.
                TouchDelegateBuilder.create(fullSwitchButton, rootLayout)
                    .expand(
                        8f, 8f, 8f, 8f
                    )
                // 播放、暂停
                CommonUtils.setOnClickListenerSafe(
                    playButton,
                    DebouncedClickListener(
                        realObj = FunctionClickListener(PlayToggleAction(this@VideoControlPanelLayer2))
                    )
                )
                TouchDelegateBuilder.create(playButton, rootLayout)
                    .expand(
                        8f, 8f, 8f, 8f
                    )

                // 底部区域的触摸处理
                val rect = Rect()
                bottomLayout.setOnTouchListener(SeekAreaTouchListener(this@VideoControlPanelLayer2, rect))


                seekBar.setOnSeekBarChangeListener(ProgressSeekListener(this@VideoControlPanelLayer2))
            }
            // Every call builds a new list and new layout params, but it returns the same root
            // view each time.
            return mutableListOf(Pair<View, RelativeLayout.LayoutParams>(rootLayout, layoutParams))
        }
        return mutableListOf()
    }

    /**
     * These codes are added to the parent's list. Seven of them (116, 111, 104, 100011, 100010,
     * 10008, 101) have no branch in handleEvent, so for those it returns whatever the parent
     * returned.
     */
    override fun getHandledEventCodes(): ArrayList<Int> {
        return super.getHandledEventCodes().apply {
            add(108)
            add(200)
            add(300)
            add(102)
            add(116)
            add(111)
            add(105)
            add(104)
            add(106)
            add(100011)
            add(100010)
            add(10008)
            add(112)
            add(101)
            add(100021)
            add(100022)
            add(100018)
        }
    }

    /**
     * super.handleEvent runs first for every event. Any code with its own branch below returns
     * true no matter what the parent returned, and any other code (or a null event, whose code is
     * null) returns the parent's result.
     */
    override fun handleEvent(event: BaseEvent?): Boolean {
        val parentHandled = super.handleEvent(event)
        val code = (event as CodeEvent?)?.code
        val isCtrl: Boolean = when (code) {
            106 -> {
                // Clearing the flag here means a later 105 event will not show the resume tip.
                playStartPending = false
                updatePlayIcon()
                true
            }
            // PLAY_PLAYING
            105 -> {
                Logger.i(TAG, "handleVideoEvent event type = PLAY_PLAYING params = ${(event as? CodeEvent)?.data}")
                // Only the first playing event after start does this work; later 105 events just
                // log the event and return true.
                if (playStartPending) {
                    playStartPending = false
                    updatePlayIcon()
                    val videoInfo = (videoStateInquirer as VideoPlayState).videoInfo
                    // The tip appears only when the video info has a non-zero start position, and
                    // a missing info or start position counts as 0.
                    if ((videoInfo?.startPosition ?: 0L) != 0L) {
                        val dispatcher = actionDispatcher
                        val position = (videoStateInquirer as VideoPlayState).position
                        val style = LinkSpan(
                            ContextCompat.getColor(
                                BaseApplication.instance,
                                R.color.brand_color
                            )
                        )
                        // The tip shows the player's current position rather than startPosition.
                        val timeString = TimeFormatter.formatDuration(position)
                        val tips = SpannableString(timeString)
                        tips.setSpan(style, 0, timeString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        val continueWatching =
                            context.resources.getString(R.string.video_continue_watching_from, "#")
                        val allSplit = continueWatching.split("#")
                        // Example: "A#B" splits into ["A","B"] and gives A + time + B; "A#" splits
                        // into ["A",""]. A result with no "#" has size 1 and puts the time at the
                        // end, and a result with more than one "#" produces an empty tip.
                        val showTip = if (allSplit.size == 2) {
                            SpannableStringBuilder(allSplit.first()).append(tips)
                                .append(allSplit[1])
                        } else if (allSplit.size == 1) {
                            SpannableStringBuilder(allSplit.first()).append(tips)
                        } else {
                            SpannableStringBuilder()
                        }
                        (dispatcher as ActionDispatcherImpl).dispatch(
                            TipEvent(
                                10002,
                                showTip,
                                true
                            )
                        )
                        // Posting defers the runner until after the current event dispatch has
                        // returned.
                        handler.post(LayerEventRunner(this))
                    }
                }
                true
            }
            // PLAY_COMPLETE
            102 -> {
                Logger.i(TAG, "handleVideoEvent event type = PLAY_COMPLETE params = ${(event as? CodeEvent)?.data}")
                playStartPending = false
                updatePlayIcon()
                // On completion the seek bar jumps to its max and both labels show the duration,
                // unless a drag or a progress gesture is still active.
                val duration = (videoStateInquirer as VideoPlayState).duration.toLong()
                // userSeeking: 如果在拖动的过程中被播完了
                if (!userSeeking && !seeking) {
                    updateProgress(seekBar.max, duration, duration)
                }
                true
            }
            // RENDER_START
            112 -> {
                Logger.i(TAG, "handleVideoEvent event type = RENDER_START")
                val isFullScreen = (videoStateInquirer as VideoPlayState).isFullScreen
                // Reapplies the size for the current mode. Passing the strip's current visibility
                // keeps the full strip shown if it was already shown, and otherwise shows the mini
                // bar when playback is inline.
                applyFullScreenLayout(isFullScreen)
                updateControlVisibility(bottomLayoutParent.visibility == View.VISIBLE)
                true
            }
            // PROGRESS_CHANGE
            200 -> {
                Logger.d(TAG, "handleVideoEvent event type = PROGRESS_CHANGE params = ${(event as? CodeEvent)?.data}")
                val progress = event as ProgressEvent
                val current = progress.current
                val duration = progress.duration
                // A zero duration is skipped, which avoids dividing by zero. Example: current
                // 30000 and duration 120000 give 25.0, which truncates to 25.
                if (duration != 0L) {
                    val percent = current.toFloat() / duration.toFloat() * 100
                    val percentInt = percent.toInt()
                    miniSeekBar.progress = percentInt
                    // 系统的Seek
                    if (!userSeeking && !seeking) {
                        updateProgress(percentInt, current, duration)
                    }
                }
                true
            }
            // BUFFER_UPDATE
            108 -> {
                Logger.d(TAG, "handleVideoEvent event type = BUFFER_UPDATE params = ${(event as? CodeEvent)?.data}")
                // A negative buffer value counts as absent, and the previous secondary progress is
                // kept. Unlike playback progress, the value is used as is, without a percentage
                // calculation.
                val secondary = (event as BufferEvent).secondary.let {
                    if (it.toInt() < 0) null else it
                }
                if (secondary != null) {
                    val number = secondary.toInt()
                    seekBar.secondaryProgress = number
                    miniSeekBar.secondaryProgress = number
                }
                true
            }
            // FULLSCREEN_CHANGE
            300 -> {
                Logger.i(TAG, "handleVideoEvent event type = FULLSCREEN_CHANGE params = ${(event as? CodeEvent)?.data}")
                applyFullScreenLayout((event as FullscreenChangeEvent).isFullScreen)
                updateControlVisibility(bottomLayoutParent.visibility == View.VISIBLE)
                true
            }
            100021 -> {
                // Only PROGRESS gesture data sets the flag; any other data is ignored, and the
                // seek bar is not moved here.
                when ((event as CodeEvent).data) {
                    is GestureType -> if ((event.data as GestureType) == GestureType.PROGRESS) {
                        seeking = true
                    }
                    else -> Unit
                }
                true
            }
            100018 -> {
                // The value is treated as a fraction of the duration. Example: 0.4 with a duration
                // of 200000 gives progress 40, position 80000 and total 200000.
                val gestureEvent = (event as ModeEvent).takeIf { it.mode == GestureType.PROGRESS }
                if (gestureEvent != null) {
                    val value = gestureEvent.value
                    if (videoStateInquirer != null) {
                        seeking = true
                        // seeking is already true at this point, so with a duration of zero or
                        // less the bar simply stays where it was.
                        val duration = (videoStateInquirer as VideoPlayState).duration.takeIf { it > 0 }
                        if (duration != null) {
                            updateProgress((value * 100).toInt(), (duration * value).toLong(), duration.toLong())
                        }
                    }
                }
                true
            }
            100022 -> {
                // Once this is cleared, the next progress events drive the seek bar again.
                seeking = false
                true
            }
            else -> parentHandled
        }
        return isCtrl
    }

    /**
     * Keeps the layer visible but collapses it to the mini bar in inline mode, or to nothing in
     * full screen.
     */
    override fun onGestureEnd() {
        rootLayout.visibility = View.VISIBLE
        updateControlVisibility(false)
    }

    /**
     * progress is in the seek bar's own units: a percentage from progress and gesture events, or
     * seekBar.max on completion.
     */
    fun updateProgress(progress: Int, position: Long, duration: Long) {
        seekBar.progress = progress
        leftTimeText.text = TimeFormatter.formatDuration(position)
        rightTimeText.text = TimeFormatter.formatDuration(duration)
    }

    /**
     * INIT_LOAD and ERROR collapse the strip. DEFAULT shows the full strip over the mask
     * background, and COMPLETE shows it with no background.
     */
    override fun onGestureEvent(reason: PlaybackStatus) {
        when (reason) {
            PlaybackStatus.INIT_LOAD -> onGestureEnd()
            PlaybackStatus.DEFAULT -> {
                rootLayout.visibility = View.VISIBLE
                bottomLayoutParent.background = maskDrawable
                updateControlVisibility(true)
            }
            PlaybackStatus.COMPLETE -> {
                rootLayout.visibility = View.VISIBLE
                bottomLayoutParent.background = null
                updateControlVisibility(true)
            }
            PlaybackStatus.ERROR -> onGestureEnd()
            else -> Unit
        }
    }

    /**
     * Fades only bottomLayoutParent, not the whole rootLayout.
     */
    override fun onGestureValue(value: Float) {
        bottomLayoutParent.alpha = value
    }

    /**
     * Paused and error states both show pausedDrawable; every other state shows playingDrawable.
     */
    fun updatePlayIcon() {
        if (paused) {
            playButton.setImageDrawable(pausedDrawable.also { currentDrawable = it })
        } else if (error) {
            playButton.setImageDrawable(pausedDrawable.also { currentDrawable = it })
        } else {
            playButton.setImageDrawable(playingDrawable.also { currentDrawable = it })
        }
    }

    override fun onStateChanged() {
        updatePlayIcon()
    }

    /**
     * Both bars are hidden first, so at most one ends up visible; while controlsEnabled is false
     * both stay hidden. A true argument shows the full strip, and a false one shows the mini bar,
     * in inline mode only.
     */
    fun updateControlVisibility(isForceUpdate: Boolean) {
        miniSeekBar.visibility = View.GONE
        bottomLayoutParent.visibility = View.GONE
        if (controlsEnabled) {
            if (isForceUpdate) {
                bottomLayoutParent.visibility = View.VISIBLE
            } else {
                if (!(videoStateInquirer as VideoPlayState).isFullScreen) {
                    miniSeekBar.visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Sizes are converted from dp to pixels as density times dp plus 0.5, then truncated. Example:
     * at density 3, 4 gives 12 (12.5), 16 gives 48 and 100 gives 300. Full screen uses a 4 dp
     * track, a 16 dp bottom margin and a 100 dp strip; inline uses 3, 2 and 50.
     */
    fun applyFullScreenLayout(fullScreen: Boolean) {
        // 全屏
        if(fullScreen){
            fullSwitchButton.setImageResource(R.drawable.video_control_exit_full)
            seekBar.maxHeight = (BaseApplication.instance.resources.displayMetrics.density * 4 + 0.5F).toInt()
            // 只修改底部边距
            DensityUtils.updateMargins(
                bottomLayout, -3, -3, -3,
                (BaseApplication.instance.resources.displayMetrics.density * 16 + 0.5F).toInt()
            )

            // The height is written into the existing layout params object rather than a new one.
            bottomLayoutParent.layoutParams.height =
                (BaseApplication.instance.resources.displayMetrics.density * 100 + 0.5F).toInt()
        } else {
            fullSwitchButton.setImageResource(R.drawable.video_control_enter_full)
            seekBar.maxHeight = (BaseApplication.instance.resources.displayMetrics.density * 3 + 0.5F).toInt()
            // 只修改底部边距
            DensityUtils.updateMargins(
                bottomLayout, -3, -3, -3,
                (BaseApplication.instance.resources.displayMetrics.density * 2 + 0.5F).toInt()
            )

            bottomLayoutParent.layoutParams.height =
                (BaseApplication.instance.resources.displayMetrics.density * 50 + 0.5F).toInt()
        }
    }
}
