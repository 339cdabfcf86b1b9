/*
 * Draws two concentric circles in circleColor that keep growing and fading, over an optional solid
 * disc in bgColor. Four infinite animators in one AnimatorSet write the radius and alpha fields
 * that onDraw reads, and the inner pair lags by 500 ms. The radii derive from the width, so
 * onSizeChanged rebuilds the animation. Detaching or pauseAnimation cancels it.
 */
package com.fenrozo.business.home

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import app.base.BaseApplication
import com.ss.android.tutoring.R

class CircleAnimView : View, LifecycleObserver {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Property initializers run before this body, so paint already exists here.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint.color = circleColor
        paint.style = Paint.Style.FILL
    }

    /**
     * onDraw paints the disc only when this colour's alpha is above zero, so the default 0 draws
     * none.
     */
    var bgColor = 0
    /**
     * Set only in onSizeChanged. Inside this class these hide View's width and height, which is
     * why onDraw calls getWidth() and getHeight() for the disc.
     */
    private var width: Int = 0
    private var height: Int = 0
    private var halfWidth: Float = 0f
    private var outerRadius: Float = 0f
    private var innerRadius: Float = 0f
    private var circleColor: Int = ContextCompat.getColor(BaseApplication.appContext, R.color.white)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var ringAlpha = 20
    private var innerAlpha = 20
    private val animatorSet = AnimatorSet()

    /**
     * Starts fresh animators from the beginning, since pauseAnimation cancels them rather than
     * pausing them.
     */
    fun resumeAnimation() {
        startAnimations()
    }

    fun pauseAnimation() {
        stopAnimations()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimations()
    }

    /**
     * Stripping listeners after cancel stops the old animators from writing the fields or
     * invalidating.
     */
    private fun stopAnimations() {
        animatorSet.cancel()
        animatorSet.removeAllListeners()
        animatorSet.childAnimations?.let { animators ->
            for (animator in animators) {
                animator.removeAllListeners()
                if (animator is ValueAnimator) {
                    animator.removeAllUpdateListeners()
                }
            }
        }
    }

    private fun startAnimations() {
        // The radius runs from 10/18 of half the width up to half the width, so a width of 180
        // gives 50 to 90. Before the first size change halfWidth is 0, so nothing shows until
        // onSizeChanged restarts the animation.
        val ringAnimator = ValueAnimator.ofFloat(halfWidth * 10 / 18, halfWidth).apply {
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                outerRadius = it.animatedValue as Float
                // Only this listener invalidates, and the other three rely on the redraw it
                // triggers on each frame.
                invalidate()
            }
            duration = 2_000
        }
        val ringAlphaAnimator = ValueAnimator.ofInt(60, 0).apply {
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                ringAlpha = it.animatedValue as Int
            }
            duration = 2_000
        }
        val innerRingAnimator = ValueAnimator.ofFloat(halfWidth * 10 / 18, halfWidth).apply {
            repeatCount = ValueAnimator.INFINITE
            startDelay = 500
            addUpdateListener {
                innerRadius = it.animatedValue as Float
            }
            duration = 2_000
        }
        val innerRingAlphaAnimator = ValueAnimator.ofInt(60, 0).apply {
            repeatCount = ValueAnimator.INFINITE
            startDelay = 500
            addUpdateListener {
                innerAlpha = it.animatedValue as Int
            }
            duration = 2_000
        }
        animatorSet?.apply {
            playTogether(ringAnimator, ringAlphaAnimator, innerRingAnimator, innerRingAlphaAnimator)
            // This also applies 2 000 ms to every child animator.
            duration = 2_000
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (Color.alpha(bgColor) > 0) {
            paint.color = bgColor
            paint.alpha = 255
            val w = getWidth()
            val h = getHeight()
            // The disc fits the shorter side: a 200 by 120 view gives a radius of 60.
            val t = if (w > h) h else w
            val ringRadius = t / 2.0f
            canvas.drawCircle(width * 1.0f / 2, height * 1.0f / 2, ringRadius, paint)
        }
        paint.color = circleColor
        // Alpha is set after the colour because setting the colour also replaces the alpha.
        paint.alpha = ringAlpha
        canvas.drawCircle(width * 1.0f / 2, height * 1.0f / 2, outerRadius, paint)
        paint.alpha = innerAlpha
        canvas.drawCircle(width * 1.0f / 2, height * 1.0f / 2, innerRadius, paint)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
        halfWidth = width.toFloat() / 2
        stopAnimations()
        startAnimations()
    }

}
