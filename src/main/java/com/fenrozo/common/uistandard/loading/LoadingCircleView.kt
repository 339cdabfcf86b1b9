/*
 * Draws a looping spinner: a faint full circle as a track, with a rotating arc on top that grows
 * and shrinks. A ValueAnimator moves progress from 0 to 1 every 2 seconds, and onDraw turns
 * progress into the arc's start angle and sweep. onMeasure sizes the painted stroke and onLayout
 * sizes the radius. The animation starts on attach and is torn down on detach or by stopAnimation.
 */
package com.fenrozo.common.uistandard.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import kotlin.math.min
import kotlin.math.pow

class LoadingCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : View(context, attrs, defStyleAttr, defStyleRes) {
    private var progress = 0.0f
    private var displayPercent = 0.0f
    private var animator: ValueAnimator? = null
    private val paint = Paint()
    private var radius = 0f // 圆环半径

    private var drawRadius = 0f
    private var progressOffset = 0f  //进度偏移

    /**
     * Used only in the radius calculation; the stroke that is actually painted is set in
     * onMeasure.
     */
    private var strokeWidth = 3f * BaseApplication.instance.resources.displayMetrics.density + 0.5f     //描边宽度
    private var trackColor = ContextCompat.getColor(BaseApplication.instance, R.color.button_start_alpha_20)

    private var arcColor = ContextCompat.getColor(BaseApplication.instance, R.color.button_start)

    init {
        setWillNotDraw(false)
        paint.isAntiAlias = true
        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.STROKE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    /*
    停止转圈动画
     */
    fun stopAnimation() {
        animator?.cancel()
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
        animator = null
    }

    // 切换为白色配色
    fun useWhiteColors() {
        arcColor = ContextCompat.getColor(BaseApplication.instance, R.color.white)
        trackColor = ContextCompat.getColor(BaseApplication.instance, R.color.white_alpha_15)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
        animator = null
    }

    /*
    开始动画
     */
    fun startAnimation() {
        // Cancelling first means a repeated call restarts the existing animator from the
        // beginning. A new animator is built only after stopAnimation or detach has cleared the
        // field.
        animator?.cancel()
        if (null == animator) {
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 2000
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener {

                    progress = animator?.animatedFraction ?: 0f

                    // Shifts by the offset from setProgress and wraps past 1. For example, offset
                    // 0.3 at fraction 0.8 gives 1.1, which is drawn as 0.1.
                    progress += progressOffset
                    if (progress > 1)
                        progress -= 1
                    invalidate()
                }
            }
        }
        animator?.start()
    }

    /**
     * Values outside 0..1 are ignored. The ratio also becomes the offset added to every later
     * animation frame.
     */
    fun setProgress(ratio: Float) {
        if (ratio < 0 || ratio > 1) {
            return
        }
        progress = ratio
        progressOffset = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        val cx = width / 2.0f
        val cy = height / 2.0f
        paint.color = trackColor

        canvas.drawCircle(cx, cy, drawRadius, paint)
        paint.color = arcColor
        // The start angle is p×720−90, where −90 is the top. The sweep is (1−(1−p)²−p)×720 =
        // p(1−p)×720, so the arc makes two turns per cycle and is widest, at 180°, when p is 0.5.
        // For example, p=0.25 gives start 90° and sweep 135°, and p=0 or 1 draws no arc.
        displayPercent = 1 - (1f - progress).pow(2)
        Logger.d("LoadingCircleView", "percent:$progress,percent2:$displayPercent")
        canvas.drawArc(
            cx - radius,
            cy - radius,
            cx + radius,
            cy + radius,
            progress * 720f - 90f,
            (displayPercent - progress) * 720f,
            false,
            paint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // One tenth of the width, capped at 40dp. At density 2 the cap is 80px, so a view 100px
        // wide paints an 8px stroke.
        paint.strokeWidth = min(
            measuredWidth,
            (40.0f * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
        ) / 10f
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Leaves room for half the stroke field plus about 1.5dp. For example, 100×100px at
        // density 2 gives 50 − 3.25 − 3.5 = 43.25px.
        radius = min(width, height) / 2f - strokeWidth / 2f - (1.5f * BaseApplication.instance.resources.displayMetrics.density + 0.5f)
        drawRadius = radius
    }

}
