/*
 * Draws the video player's top bar and lets the user change playback speed and resolution from it.
 * Player events reach handleEvent and decide what the bar shows: fullscreen changes swap a short
 * bar that has only a gear for a taller bar with back, speed and quality controls; speed changes
 * update the label and post a tip; stream changes finish a pending resolution switch. Taps open
 * VideoSettingsDialog menus, whose choices run commands on the host's command handler and report
 * to the optional listener. The switching and pendingResolution fields connect switchResolution,
 * which runs when a choice is made, to the later stream-change event that confirms it.
 */
package app.video.control.layer

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import app.common.threads.AppExecutors
import app.common.view.TouchDelegateBuilder
import app.device.util.DeviceUtils
import com.ss.android.videoshop.command.ResolutionEvent
import com.ss.android.videoshop.command.VideoEvent
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.CodeEvent
import com.ss.android.videoshop.event.FullscreenChangeEvent
import com.ss.android.videoshop.layer.ActionDispatcherImpl
import com.ss.android.videoshop.state.VideoPlayState
import app.common.util.setOnClickListenerSafe
import app.video.dialog.DialogConfig
import app.video.dialog.SelectionMode
import app.video.dialog.VideoSettingsDialog
import app.video.span.LinkSpan
import app.video.state.event.PlaybackStatus
import app.video.state.event.TipEvent
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoInfo
import com.ss.ttvideoengine.model.VideoRef
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.Locale

/**
 * 播放控制栏的浮层视图
 */
class VideoControlPanelLayer(private val listener: BaseOralVideoHelper? = null, private val showAutoQuality: Boolean = true)
    : AbsControlLayer() {
    /**
     * Type and id return the same constant.
     */
    override fun getLayerType(): Int {
        return 1003
    }

    override fun getLayerId(): Int {
        return 1003
    }


    private lateinit var rootView: FrameLayout
    private lateinit var ivBack: ImageView//返回按钮
    private lateinit var ivSetting: ImageView//设置按钮
    /**
     * Row that holds tvSpeed and tvQuality. It is visible only in fullscreen; in the small bar,
     * ivSetting takes its place.
     */
    private lateinit var layoutSetting: LinearLayout//全屏设置布局
    private lateinit var tvSpeed: TextView//全屏的速度
    private lateinit var tvQuality: TextView//全屏的清晰度
    private lateinit var maskDrawable: Drawable//渐变遮罩
    /**
     * Starts at 1f, which is also an entry in speedOptions, so that entry is the one marked in the
     * first speed menu. It is updated only by the SPEED_CHANGE event, not by the menu tap itself.
     */
    private var speed = 1f//倍速
    /**
     * Set true only by switchResolution when a real change starts. While it is true,
     * updateQualityText leaves the label alone, so the old resolution stays shown until
     * STREAM_CHANGED confirms the new one.
     */
    private var switching = false//记录是否正在切换清晰度
    /**
     * Target of the switch in progress. STREAM_CHANGED compares it with the player's
     * autoResolution to decide when the switch has finished.
     */
    private var pendingResolution: Resolution? = null //记录切换的清晰度

    /**
     * Values offered by the speed menu, in display order.
     */
    private val speedOptions = arrayOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
    /**
     * Holds every dialog opened here, so a fullscreen change can dismiss whichever ones are still
     * open. The references are weak, so this list does not keep closed dialogs alive, and cleared
     * entries give null and are skipped.
     */
    private val dialogs = arrayListOf<WeakReference<Dialog>>()

    override fun onGestureEnd() {
        rootView.visibility = View.GONE
    }

    override fun onGestureValue(alpha: Float) {
        rootView.alpha = alpha
    }

    /**
     * INIT_LOAD and ERROR hide the bar. DEFAULT shows it over the gradient mask. COMPLETE shows it
     * with no background. Other states leave it unchanged.
     */
    override fun onGestureEvent(event: PlaybackStatus) {
        when (event) {
            PlaybackStatus.INIT_LOAD -> onGestureEnd()
            PlaybackStatus.DEFAULT -> {
                show()
                rootView.background = maskDrawable
            }
            PlaybackStatus.COMPLETE -> {
                show()
                rootView.background = null
            }
            PlaybackStatus.ERROR -> onGestureEnd()
            else -> {
            }
        }
    }

    /**
     * Shared by all three menus. Opening a dialog can take the activity out of immersive mode, so
     * when any menu closes while the player is fullscreen, immersive mode is entered again.
     */
    private val dismissListener = DialogInterface.OnDismissListener {
        if ((videoStateInquirer as VideoPlayState).isFullscreen()) {
            DeviceUtils.enterImmersiveMode(DeviceUtils.getActivityFromContext(context))
        }
    }


    /**
     * Does nothing before the layer is attached, because rootView and the player state are not
     * ready then. It also reapplies the fullscreen layout, so the controls match the current mode
     * each time the bar reappears.
     */
    private fun show() {
        if (isAttached) {
            rootView.visibility = View.VISIBLE
            //全屏状态切换
            setFullscreen((videoStateInquirer as VideoPlayState).isFullscreen())
        }
    }

    /**
     * Converts dp to pixels and rounds, for example 100 dp at density 3 gives 300.5, which becomes
     * 300 px. Speed and quality labels are refreshed only when switching to fullscreen, because
     * the small bar does not show them.
     */
    private fun setFullscreen(fullscreen: Boolean) {
        if (fullscreen) {
            layoutSetting.visibility = View.VISIBLE
            ivSetting.visibility = View.GONE
            ivBack.visibility = View.VISIBLE
            // Float formatting gives "1.0x" for normal speed and "1.25x" for 1.25f.
            tvSpeed.text = "$speed" + "x"
            tvQuality.text = qualityText
            rootView.layoutParams.height = (100 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
        } else {
            layoutSetting.visibility = View.GONE
            ivSetting.visibility = View.VISIBLE
            ivBack.visibility = View.GONE
            rootView.layoutParams.height = (50 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
        }
    }


    /**
     * super.handleEvent runs first for every event, so the parent always sees it. Codes handled
     * below report true; any other code, including a null event, returns the parent's result.
     */
    override fun handleEvent(event: BaseEvent?): Boolean {
        val parentHandled = super.handleEvent(event)
        var handled = true
        when ((event as CodeEvent?)?.code) {
            // FULLSCREEN_CHANGE
            300 -> {
                Logger.i("VideoControlPanelLayer", "handleVideoEvent event type = FULLSCREEN_CHANGE params = ${(event as CodeEvent).data}")
                //全屏状态切换
                dialogs.forEach {
                    it.get()?.dismiss()
                }
                setFullscreen((event as FullscreenChangeEvent).fullscreen)
            }
            // SPEED_CHANGE
            209 -> {
                Logger.i("VideoControlPanelLayer", "handleVideoEvent event type = SPEED_CHANGE params = ${(event as CodeEvent).data}")
                // The event data must be a Float. Any other type makes this cast throw.
                speed = (event as CodeEvent).data as Float
                tvSpeed.text = "$speed" + "x"
                val spannable = LinkSpan(ContextCompat.getColor(BaseApplication.instance, R.color.brand_color))
                // Builds text such as "1.25 " plus the faster, slower or normal label, picked by
                // comparing the speed with 1f. It is then coloured with the brand colour span.
                var speedDesc = "$speed "
                speedDesc += if (speed == 1f) {
                    context.resources.getString(R.string.video_speed_normal)
                } else {
                    if (speed < 1f) {
                        context.resources.getString(R.string.video_speed_slower)
                    } else {
                        context.resources.getString(R.string.video_speed_faster)
                    }
                }
                val spannableString = SpannableString(speedDesc)
                spannableString.setSpan(spannable, 0, speedDesc.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // The template is formatted with "#" as a marker and split around it, so the
                // coloured text can be inserted where the placeholder was. Two parts means prefix
                // + span + suffix. One part, when the string has no marker, means the span is
                // added at the end. Any other count gives an empty tip.
                var descStr = context.resources.getString(R.string.video_switching_success, "#")
                val descArr: List<String> = descStr.split("#")
                val text = when (descArr.size) {
                    2 -> {
                        SpannableStringBuilder(descArr.first()).append(spannableString).append(descArr[1])
                    }
                    1 -> {
                        SpannableStringBuilder(descArr.first()).append(spannableString)
                    }
                    else -> {
                        SpannableStringBuilder()
                    }
                }
                (host as ActionDispatcherImpl).notifyEvent(TipEvent(10002, text, true))
            }
            // STREAM_CHANGED
            117 -> {
                Logger.i("VideoControlPanelLayer", "handleVideoEvent event type = STREAM_CHANGED params = ${(event as CodeEvent).data}")
                ((event as CodeEvent).data as? Int)?.takeIf { 0 == it }?.let {
                    val current = (videoStateInquirer as VideoPlayState).autoResolution
                    // Finishes a switch only when the player now reports the resolution that was
                    // requested. current cannot be null here, because pendingResolution is set to
                    // a non-null value before switching becomes true.
                    if (switching && current == pendingResolution) {
                        //清晰度切换已完成，更新清晰度 显示为亮色 toast浮层显示成功
                        switching = false
                        val text = buildSwitchingText(false, current!!)
                        (host as ActionDispatcherImpl).notifyEvent(TipEvent(10002, text, true))
                    }
                    // Runs after switching may have been cleared above, so the label can now show
                    // the new resolution.
                    AppExecutors.runOnMainThread {
                        updateQualityText()
                    }
                }
            }
            // PLAY_PLAYING
            105 -> {
                Logger.i("VideoControlPanelLayer", "handleVideoEvent event type = PLAY_PLAYING params = ${(event as CodeEvent).data}")
                updateQualityText()
            }
            // FULLSCREEN_BACK_PRESSED
            307 -> {
                Logger.i("VideoControlPanelLayer", "handleVideoEvent event type = FULLSCREEN_BACK_PRESSED params = ${(event as CodeEvent).data}")
                //退出全屏
                (host as ActionDispatcherImpl).commandHandler?.execute(VideoEvent(104))
            }
            102 -> {
                tvQuality.text = qualityText
            }
            else -> {
                handled = parentHandled
            }
        }
        return handled
    }


    /**
     * Views and click handlers are created only once, guarded by isInitialized, and later calls
     * reuse them. New 50 dp top-aligned layout params are returned on every call. A null context
     * gives an empty list.
     */
    public override fun createViews(context: Context?, layoutInflater: LayoutInflater?): List<Pair<View, RelativeLayout.LayoutParams>> {
        context?.let {
            val height = (50 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
            val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }
            if (!this::rootView.isInitialized) {
                rootView = LayoutInflater.from(context).inflate(R.layout.video_title_layer, null) as FrameLayout
                ivBack = rootView.findViewById(R.id.iv_back)
                ivSetting = rootView.findViewById(R.id.iv_setting)
                layoutSetting = rootView.findViewById(R.id.ll_s_q)
                tvSpeed = rootView.findViewById(R.id.tv_speed)
                tvQuality = rootView.findViewById(R.id.tv_quality)
                maskDrawable = context.resources.getDrawable(R.drawable.video_control_mask_top)
                ivBack.setOnClickListenerSafe {
                    if ((videoStateInquirer as VideoPlayState).isFullscreen()) {
                        (host as ActionDispatcherImpl).commandHandler?.execute(VideoEvent(104))
                    }
                }
                // Each control's touch area is enlarged by 16 on every side inside the host's
                // touch parent, so small icons are easier to tap.
                TouchDelegateBuilder.create(ivBack, (host as ActionDispatcherImpl).touchParent()).expand(16f, 16f, 16f, 16f)
                ivSetting.setOnClickListenerSafe {
                    showMainMenu()
                }
                TouchDelegateBuilder.create(ivSetting, (host as ActionDispatcherImpl).touchParent()).expand(16f, 16f, 16f, 16f)
                tvQuality.setOnClickListenerSafe {
                    showQualityMenu()
                }
                TouchDelegateBuilder.create(tvQuality, (host as ActionDispatcherImpl).touchParent()).expand(16f, 16f, 16f, 16f)
                tvSpeed.setOnClickListenerSafe {
                    showSpeedMenu()
                }
                TouchDelegateBuilder.create(tvSpeed, (host as ActionDispatcherImpl).touchParent()).expand(16f, 16f, 16f, 16f)
            }
            return mutableListOf(Pair<View, RelativeLayout.LayoutParams>(rootView, layoutParams))
        }
        return ArrayList()
    }

    /**
     * Adds this layer's six codes to the parent's list. handleEvent handles these six codes
     * itself.
     */
    override fun getHandledEventCodes(): ArrayList<Int> {
        return super.getHandledEventCodes().apply {
            add(300) // FULLSCREEN_CHANGE
            add(209) // SPEED_CHANGE
            add(117) // STREAM_CHANGED
            add(307) // FULLSCREEN_BACK_PRESSED
            add(102)
            add(105) // PLAY_PLAYING
        }
    }

    /**
     * Top-level menu with two rows. Each row's button shows the current value, and tapping a row
     * opens the speed or quality submenu and then closes this menu.
     */
    private fun showMainMenu() {
        val dialog = VideoSettingsDialog(context, null, listOf(
                DialogConfig(SelectionMode.NORMAL).apply {
                    title = context.resources.getString(R.string.video_speed)
                    showIcon = true
                    iconRes = R.drawable.video_icon_speed
                    buttonText = "$speed" + " " + if (speed == 1f) {
                        context.resources.getString(R.string.video_speed_normal)
                    } else {
                        if (speed < 1f) {
                            context.resources.getString(R.string.video_speed_slower)
                        } else {
                            context.resources.getString(R.string.video_speed_faster)
                        }
                    }
                    showListener = {
                        showSpeedMenu()
                        it.dismiss()
                    }
                },
                DialogConfig(SelectionMode.NORMAL).apply {
                    title = context.resources.getString(R.string.video_quality)
                    showIcon = true
                    iconRes = R.drawable.video_icon_quality
                    buttonText = qualityText
                    showListener = {
                        showQualityMenu()
                        it.dismiss()
                    }
                }), (videoStateInquirer as VideoPlayState).isFullscreen())
        dialogs.add(WeakReference(dialog))
        dialog.setOnDismissListener(dismissListener)
        dialog.show()
    }

    /**
     * One checkable row per entry in speedOptions. A tap runs VideoEvent 217 with the chosen speed
     * and closes the dialog. When a listener exists, it also receives the new speed, the position
     * and the playing resolution, where autoResolution is preferred, currentResolution is the
     * fallback, and Resolution.High is used if both are null.
     */
    private fun showSpeedMenu() {
        val dialog = VideoSettingsDialog(context,
                context.resources.getString(R.string.video_speed),
                speedOptions.map {
                    DialogConfig(SelectionMode.CHECK).apply {
                        title = "$it" + " " + if (it == 1f) {
                            context.resources.getString(R.string.video_speed_normal)
                        } else {
                            if (it < 1f) {
                                context.resources.getString(R.string.video_speed_slower)
                            } else {
                                context.resources.getString(R.string.video_speed_faster)
                            }
                        }
                        showIcon = false
                        // Set only on the row that matches the current speed.
                        dismissable = it == speed
                        showListener = { dialog ->
                            (host as ActionDispatcherImpl).commandHandler?.execute(VideoEvent(217, it))
                            dialog.dismiss()
                            listener?.let { video ->
                                val position = (videoStateInquirer as VideoPlayState).currentPosition()
                                val resolution = (videoStateInquirer as VideoPlayState).autoResolution
                                        ?: (videoStateInquirer as VideoPlayState).currentResolution
                                video.reportPlayChange(it.toString(), resolution
                                        ?: Resolution.High, position.toLong())
                            }
                        }
                    }
                }, (videoStateInquirer as VideoPlayState).isFullscreen())
        dialogs.add(WeakReference(dialog))
        dialog.setOnDismissListener(dismissListener)
        dialog.show()
    }

    /**
     * Builds the resolution menu in two parts. An auto row comes first if the caller allows it and
     * the player offers it. Then comes one row per concrete resolution. If both parts are empty,
     * configs becomes null and no dialog is shown.
     */
    private fun showQualityMenu() {
        var configs: List<DialogConfig>? = arrayListOf()

        //是否显示动态档
        val autoAvailable = showAutoQuality && (videoStateInquirer as VideoPlayState).isAutoQualityAvailable()
        var autoSelected = false
        //当前播放清晰度 包括动态档
        var playingResolution: Resolution? = (videoStateInquirer as VideoPlayState).autoResolution
                ?: (videoStateInquirer as VideoPlayState).currentResolution
        //动态清晰度選項
        if (autoAvailable) {
            val dynamicRes = (videoStateInquirer as VideoPlayState).currentResolution
            // In auto mode the size shown is that of the resolution actually playing, so
            // autoResolution is used instead of Auto itself.
            val actualRes = if (dynamicRes == Resolution.Auto) {
                (videoStateInquirer as VideoPlayState).autoResolution
            } else {
                (videoStateInquirer as VideoPlayState).currentResolution
            }
            val size: String = if (actualRes != null) {
                try {
                    // Looks up videoInfos by ordinal minus one, the same key-to-Resolution offset
                    // that the filter below undoes with key + 1. A failed lookup gives an empty
                    // size.
                    val size = (videoStateInquirer as VideoPlayState).videoInfos[actualRes.ordinal - 1]
                            .mSize
                    if (size != 0L) {
                        // Sizes are in bytes. Below 1024 the text is "1K". Below 1 MiB it is whole
                        // kilobytes, for example 2048 gives "2K". Otherwise it is megabytes
                        // rounded by DecimalFormat("#"), for example 3,500,000 / 1,048,576 ≈ 3.34
                        // gives "3M". Zero or negative sizes give "".
                        val df = DecimalFormat("#")
                        if (size > 0L) {
                            if (size < 1 * 1024L) {
                                "1K"

                            } else if (size < 1 * 1024 * 1024L) {
                                "${size / (1 * 1024L)}K"
                            } else {
                                "${df.format(size.toDouble() / (1 * 1024 * 1024L))}M"
                            }
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                } catch (e: Throwable) {
                    ""
                }
            } else {
                ""
            }
            // Auto counts as selected when the label text contains the auto string, as qualityText
            // produces when currentResolution is Auto.
            autoSelected = qualityText.contains(context.resources.getString(R.string.video_quality_auto))
            configs = configs!!.toMutableList().apply {
                add(DialogConfig(SelectionMode.CHECK).apply {
                    // When auto is active, the row shows the full label such as auto(<resolution>)
                    // with the size of the playing stream. Otherwise it shows only the auto word.
                    if (autoSelected) {
                        title = qualityText
                        message = size
                    } else {
                        title = context.resources.getString(R.string.video_quality_auto)
                    }
                    showIcon = false
                    dismissable = autoSelected
                    // switchResolution runs before the command, so its checks see the player state
                    // from before the change was requested.
                    showListener = {
                        switchResolution(Resolution.Auto)
                        (host as ActionDispatcherImpl).commandHandler?.execute(ResolutionEvent("", true).apply {
                            resolution = Resolution.Auto
                        })
                        it.dismiss()
                        listener?.let { video ->
                            val position = (videoStateInquirer as VideoPlayState).currentPosition()
                            val resolution = (videoStateInquirer as VideoPlayState).autoResolution
                                    ?: (videoStateInquirer as VideoPlayState).currentResolution
                            video.reportPlayChange(speed.toString(), resolution
                                    ?: Resolution.High, position.toLong())
                        }
                    }
                })
            }
        }

        // 只保留有效且非动态档的清晰度
        val videoInfos = (videoStateInquirer as VideoPlayState).videoInfos
        val infos = arrayListOf<VideoInfo>()
        for (index in 0 until videoInfos.size()) {
            val key = videoInfos.keyAt(index)
            val info = videoInfos.valueAt(index)
            // Keeps only keys whose key + 1 is a valid Resolution index other than Auto. For
            // example, key -1 gives index 0 and is dropped, and keys at or beyond values().size -
            // 1 are dropped.
            if (key + 1 > 0 &&
                    key + 1 < Resolution.values().size &&
                    Resolution.values()[key + 1] != Resolution.Auto) {
                infos.add(info)
            }
        }
        infos.sortWith(ResolutionComparator())
        // associateBy keeps the comparator's order and, if two infos share a resolution, keeps the
        // later one. An empty map becomes null so that no rows are added.
        val map = infos.associateBy { it.resolution }.let {
            if (it.isEmpty()) null else it
        }

        configs = configs?.toMutableList()?.apply {
            map?.forEach {
                val resolution = it.key
                val videoInfo = it.value
                add(DialogConfig(SelectionMode.CHECK).apply {
                    // Row title is the resolution name in lowercase. The message uses the same
                    // byte-size rules as the auto row.
                    title = it.key.toString(VideoRef.TYPE_VIDEO).lowercase(Locale.getDefault())
                    val size = videoInfo.mSize
                    message = if (size <= 0L) {
                        ""
                    } else {
                        val df = DecimalFormat("#")
                        if (size < 1 * 1024L) {
                            "1K"
                        } else if (size < 1 * 1024 * 1024L) {
                            "${size / (1 * 1024L)}K"
                        } else {
                            "${df.format(size.toDouble() / (1 * 1024 * 1024L))}M"
                        }
                    }
                    showIcon = false
                    // A concrete row is marked only when auto is not active and it matches the
                    // resolution playing now.
                    dismissable = !autoSelected && playingResolution == resolution
                    showListener = {
                        switchResolution(resolution)
                        (host as ActionDispatcherImpl).commandHandler?.execute(ResolutionEvent("", true).apply {
                            this.resolution = resolution
                        })
                        it.dismiss()
                        listener?.let { video ->
                            val position = (videoStateInquirer as VideoPlayState).currentPosition()
                            video.reportPlayChange(speed.toString(), resolution, position.toLong())
                        }
                    }
                })
            }
        }?.let {
            // An empty list, meaning no auto row and no resolutions, becomes null, so the dialog
            // below is skipped.
            if (it.isEmpty()) null else it
        }

        configs?.let { items ->
            val dialog = VideoSettingsDialog(context,
                    context.resources.getString(R.string.video_quality),
                    items, (videoStateInquirer as VideoPlayState).isFullscreen())

            dialog.setOnDismissListener(dismissListener)
            dialogs.add(WeakReference(dialog))
            dialog.show()
        }

    }

    /**
     * Returns "" before the layer is attached. In auto mode it gives the auto label, followed by
     * the actual resolution in parentheses once the player has picked a concrete one. Otherwise it
     * gives autoResolution's lowercase name, or "" if that is null.
     */
    private val qualityText: String
        get() {
            if (!isAttached) {
                return ""
            }
            val current = (videoStateInquirer as VideoPlayState).currentResolution
            val actual = (videoStateInquirer as VideoPlayState).autoResolution
            return if (current == Resolution.Auto) {
                if (actual != Resolution.Auto && actual != null) {
                    context.resources.getString(R.string.video_quality_auto) + "(" +
                            actual.toString(VideoRef.TYPE_VIDEO).lowercase(Locale.getDefault()) + ")"
                } else {
                    context.resources.getString(R.string.video_quality_auto)
                }
            } else {
                actual?.toString(VideoRef.TYPE_VIDEO)?.lowercase(Locale.getDefault()) ?: ""
            }
        }

    /**
     * Skipped while a switch is pending, so the label does not move ahead of the confirmation from
     * STREAM_CHANGED.
     */
    fun updateQualityText() {
        if (switching) return
        tvQuality.text = qualityText
    }

    //开始切换
    private fun switchResolution(res: Resolution) {
        // Auto needs no confirmation. It clears any pending switch, sets the label at once, posts
        // code 10007 and shows the success tip right away.
        if (res == Resolution.Auto) {
            //动态档
            switching = false
            tvQuality.text = context.resources.getString(R.string.video_quality_auto)
            (host as ActionDispatcherImpl).notifyEvent(CodeEvent(10007))
            (host as ActionDispatcherImpl).notifyEvent(TipEvent(10002,
                    buildSwitchingText(false, Resolution.Auto),
                    true))
            return
        }
        // While the player is busy, nothing starts and no tip is shown. The caller still runs its
        // ResolutionEvent command afterwards.
        if ((videoStateInquirer as VideoPlayState).isBusy()) {
            switching = false
            return
        }
        val current = (videoStateInquirer as VideoPlayState).autoResolution
        // When the requested resolution is already playing, it behaves like the Auto case: no
        // pending state, and an immediate success tip.
        if (current == res) {
            switching = false
            (host as ActionDispatcherImpl).notifyEvent(CodeEvent(10007))
            (host as ActionDispatcherImpl).notifyEvent(TipEvent(10002,
                    buildSwitchingText(false, res),
                    true))
            return
        }
        // Otherwise the switch is recorded and a "switching to" tip is posted with a false flag.
        // The success tip follows from STREAM_CHANGED once autoResolution equals
        // pendingResolution.
        switching = true
        pendingResolution = res
        (host as ActionDispatcherImpl).notifyEvent(TipEvent(10002,
                buildSwitchingText(true, res),
                false))
    }

    /**
     * needChange picks the "switching to" template over the "success" template. The resolution
     * name, or the auto label, is coloured and placed at the "#" marker, following the same split
     * rules used for the speed tip.
     */
    private fun buildSwitchingText(needChange: Boolean, res: Resolution): SpannableStringBuilder {
        val spannable = LinkSpan(ContextCompat.getColor(BaseApplication.instance, R.color.brand_color))
        val resText = if (res == Resolution.Auto) {
            context.getString(R.string.video_quality_auto)
        } else {
            res.toString(VideoRef.TYPE_VIDEO).lowercase(Locale.getDefault())
        }
        val spannableString = SpannableString(resText)
        spannableString.setSpan(spannable, 0, resText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        var descStr = if (needChange) {
            context.resources.getString(R.string.video_switching_to, "#")
        } else {
            context.resources.getString(R.string.video_switching_success, "#")
        }
        val descArr: List<String> = descStr.split("#")
        val text = when (descArr.size) {
            2 -> {
                SpannableStringBuilder(descArr.first()).append(spannableString).append(descArr[1])
            }
            1 -> {
                SpannableStringBuilder(descArr.first()).append(spannableString)
            }
            else -> {
                SpannableStringBuilder()
            }
        }
        return text
    }

}
