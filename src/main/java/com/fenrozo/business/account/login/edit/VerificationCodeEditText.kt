package com.fenrozo.business.account.login.edit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import app.ui.timer.CursorBlinkTask
import java.util.Timer

/**
 * Code input drawn as one cell per figure, each with an underline; the cell to type next shows a
 * blinking cursor. The underline takes the colour set by setBottomSelectedColor.
 */
class VerificationCodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /** Toggled by CursorBlinkTask. */
    @JvmField
    var cursorVisible = false

    private var figures = 4
    private var bottomColor = Color.DKGRAY
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 4f }
    private val cursorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 4f }
    private var timer: Timer? = null

    init {
        isCursorVisible = false
        setBackgroundColor(Color.TRANSPARENT)
        inputType = InputType.TYPE_CLASS_NUMBER
        setFigures(figures)
    }

    fun setFigures(count: Int) {
        figures = count
        filters = arrayOf(InputFilter.LengthFilter(count))
        invalidate()
    }

    fun getFigures() = figures

    /** [colorRes] is a colour resource id. */
    fun setBottomSelectedColor(colorRes: Int) {
        bottomColor = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        timer = Timer("code-cursor", true).also { it.schedule(CursorBlinkTask(this), 500L, 500L) }
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        timer = null
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val cell = (width - paddingLeft - paddingRight).toFloat() / figures
        val text = text?.toString() ?: ""
        val textPaint = paint.apply { color = currentTextColor; textAlign = Paint.Align.CENTER }
        val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        linePaint.color = bottomColor
        cursorPaint.color = bottomColor
        for (i in 0 until figures) {
            val left = paddingLeft + i * cell
            val gap = cell * 0.1f
            canvas.drawLine(left + gap, height - 2f, left + cell - gap, height - 2f, linePaint)
            if (i < text.length) {
                canvas.drawText(text[i].toString(), left + cell / 2f, baseline, textPaint)
            } else if (i == text.length && cursorVisible && isFocused) {
                canvas.drawLine(left + cell / 2f, height * 0.25f, left + cell / 2f, height * 0.75f, cursorPaint)
            }
        }
    }
}
