/*
 * Draws a camera capture overlay: a FrameLayout that holds one hint label with centered text and,
 * when enabled, paints a rule-of-thirds grid over its visible area. The hint text comes from the
 * hint_text XML attribute or from the hintText property. The label is created in initView, which
 * every constructor calls, and the property setter pushes later changes into it. onDraw recomputes
 * the visible rectangle on each pass, so the grid follows clipping by parents. Toggling
 * showGuideLine triggers a redraw.
 */
package com.fenrozo.business.submit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ss.android.tutoring.R
import app.base.BaseApplication
import app.util.DensityUtils

class CaptureOverLayView : FrameLayout {

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(attrs)
    }

    /**
     * Built on first draw. The stroke is half a dp plus 0.5 px, so density 3 gives 0.5*3+0.5 = 2
     * px.
     */
    private val guidelinePaint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(BaseApplication.instance, R.color.white_alpha_50) // 淡白50%
            strokeWidth = 0.5f * BaseApplication.instance.resources.displayMetrics.density + 0.5f
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
    }

    /**
     * Reused on every draw so onDraw allocates nothing; getLocalVisibleRect fills it in this
     * view's own coordinates.
     */
    private val visibleRect = Rect()

    /**
     * Equal values are skipped. While initView reads the XML attribute the label is still null, so
     * the ?. call only stores the text, and the label takes it from hintText when it is created.
     */
    var hintText = ""
        set(value) {
            if (value == field) return
            field = value
            hintTextView?.text = field
        }

    /**
     * Readable from outside so callers can style the label; it is null only until initView runs.
     */
    var hintTextView: TextView? = null
        private set

    /**
     * Invalidates only on a real change, because onDraw is the only reader of this flag.
     */
    var showGuideLine: Boolean = true
        set(value) {
            if (value == field) return
            field = value
            invalidate()
        }

    private fun initView(attr: AttributeSet?) {
        // FrameLayout skips onDraw by default; without this call the grid would never be painted.
        setWillNotDraw(false)
        if (attr != null) {
            val attrsArray =
                context.obtainStyledAttributes(
                    attr,
                    R.styleable.CaptureOverLayView
                )

            hintText = attrsArray.getString(
                R.styleable.CaptureOverLayView_hint_text
            ) ?: ""

            // The TypedArray is returned to the pool here and must not be read afterwards.
            attrsArray.recycle()
        }

        hintTextView = TextView(context).apply {
            setTextColor(
                ContextCompat.getColor(BaseApplication.instance, R.color.white)
            )

            textSize = 18f
            typeface = Typeface.DEFAULT_BOLD
            text = hintText
            gravity = Gravity.CENTER

            // 12dp of side padding keeps the text off the edges of any background set through
            // setBackground.
            val horizontalPadding = DensityUtils.dpToPx(BaseApplication.instance, 12f).toInt()
            setPadding(
                horizontalPadding, 0, horizontalPadding, 0
            )
        }

        addView(
            hintTextView,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (showGuideLine) {
            // getLocalVisibleRect returns false when no part of the view is on screen, and then no
            // grid is drawn.
            if (this.getLocalVisibleRect(visibleRect)) {
                // 把可见区域横竖各切成3份
                val lineXOffset = visibleRect.width() / 3
                val lineYOffset = visibleRect.height() / 3

                // 竖向的线，从中间切2刀，2条线
                val left = (visibleRect.left + lineXOffset).toFloat()
                // The second line is measured back from the right edge so both lines are placed
                // symmetrically: for a visible span of 0 to 1000 the offset is 333, giving lines
                // at 333 and 667.
                val right = (visibleRect.right - lineXOffset).toFloat()
                canvas?.drawLine(
                    left,
                    visibleRect.top.toFloat(),
                    left,
                    visibleRect.bottom.toFloat(),
                    guidelinePaint
                )

                canvas?.drawLine(
                    right,
                    visibleRect.top.toFloat(),
                    right,
                    visibleRect.bottom.toFloat(),
                    guidelinePaint
                )

                // 横着切2刀
                val top = (visibleRect.top + lineYOffset).toFloat()
                // Same split vertically: a height of 1500 gives an offset of 500 and lines at 500
                // and 1000 from the top of the visible area.
                val bottom = (visibleRect.bottom - lineYOffset).toFloat()

                canvas?.drawLine(
                    visibleRect.left.toFloat(),
                    top,
                    visibleRect.right.toFloat(),
                    top,
                    guidelinePaint
                )
                canvas?.drawLine(
                    visibleRect.left.toFloat(),
                    bottom,
                    visibleRect.right.toFloat(),
                    bottom,
                    guidelinePaint
                )
            }
        }
    }

    /**
     * 需要动态改背景的时候用这个方法去塞资源id
     */
    fun setBackground(resId : Int) {
        // This overload takes an Int and sets the label's background, not this view's own
        // background.
        hintTextView?.background = ContextCompat.getDrawable(BaseApplication.instance, resId)
    }
}
