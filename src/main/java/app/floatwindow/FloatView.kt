/*
 * The overlay window itself, a FrameLayout added through WindowManager with its own LayoutParams.
 * show adds the content and the window while hidden, and onSizeChanged makes it visible and builds
 * the FloatingViewDragger that receives the touch events. hide cancels the dragger's animator and
 * removes the window, and attached guards both against repeated calls.
 */
package app.floatwindow

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import app.util.DensityUtils
import kotlin.math.max
import kotlin.math.min

/**
 * 悬浮窗实际View
 */
@SuppressLint("ViewConstructor")
class FloatView(
        context: Context,
        private val config: FloatConfig) : FrameLayout(context, null, 0) {
    /**
     * Created in onSizeChanged, so it exists only after the attached window has been sized.
     */
    private lateinit var touchHelper: FloatingViewDragger
    private val screenRect = Rect()
    private val statusBarHeight = DensityUtils.getStatusBarHeight(context)
    private lateinit var windowManager: WindowManager
    private lateinit var params: WindowManager.LayoutParams
    /**
     * True from addView until removeView; show and hide return early when it already holds the
     * value they would set.
     */
    private var attached = false

    init {
        windowManager = context.applicationContext.getSystemService(
                Context.WINDOW_SERVICE) as WindowManager
        this.params = WindowManager.LayoutParams()
                .apply {
                    // App overlays must use TYPE_APPLICATION_OVERLAY from Android O on; older
                    // versions use TYPE_PHONE.
                    type =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            } else WindowManager.LayoutParams.TYPE_PHONE

                    // With START|TOP gravity, params.x/y are offsets from the top-left corner, and
                    // getLastPosition returns these offsets.
                    gravity = Gravity.START or Gravity.TOP
                    // The window never takes focus, and touches outside it pass to the windows
                    // behind.
                    flags =
                            (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    format = PixelFormat.TRANSLUCENT
                }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun hide() {
        if (!attached) return
        if (::touchHelper.isInitialized) {
            // Listeners are removed first because cancel() still delivers cancel and end
            // callbacks, which would otherwise run for a window that is being removed.
            touchHelper.snapAnimator?.removeAllListeners()
            touchHelper.snapAnimator?.cancel()
        }
        windowManager.removeView(this)
        attached = false
    }

    fun getLastPosition(): Pair<Int, Int> = params.x to params.y

    fun show() {
        if (attached) return
        if (config.layoutId != 0) {
            val view = LayoutInflater.from(context.applicationContext)
                    .inflate(config.layoutId, this, true)
            config.onContentInflate?.invoke(view)
        } else {
            config.contentView?.get()?.let {
                (it.parent as? ViewGroup)?.removeView(it)
                addView(it)
                config.onContentInflate?.invoke(it)
            }
        }
        // Stays invisible until onSizeChanged, so the window is not seen before its size is known.
        visibility = View.INVISIBLE
        windowManager.addView(this, params)
        attached = true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!attached) return super.onInterceptTouchEvent(ev)
        touchHelper.handleTouch(ev)
        // While config.isDrag is true, the gesture is taken from the children and kept here.
        return config.isDrag || super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!attached) return super.onTouchEvent(ev)
        touchHelper.handleTouch(ev)
        return config.isDrag || super.onTouchEvent(ev)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        visibility = View.VISIBLE
        windowManager.defaultDisplay.getRectSize(screenRect)
        val screenWidth = screenRect.width()
        val screenHeight = screenRect.height()
        val minScreenSide = min(screenWidth, screenHeight)
        val maxScreenSide = max(screenWidth, screenHeight)
        val maxContainerSide = max(config.floatContainerWidth,
                config.floatContainerHeight)
        // Example: a 1080x2340 screen with a 63 px status bar and a 0x0 container gives
        // minScreenSide 1080 and 2340-63=2277; a 1080x2200 container gives 2137 instead.
        val containercanMoveSide = if (maxContainerSide == 0) {
            maxScreenSide - statusBarHeight
        } else {
            maxContainerSide - statusBarHeight
        }
        // Each size change builds a new dragger, which replaces the previous one.
        touchHelper = FloatingViewDragger(context,
                config,
                this,
                windowManager,
                params,
                minScreenSide,
                containercanMoveSide)
    }
}
