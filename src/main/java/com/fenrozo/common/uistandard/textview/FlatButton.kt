/*
 * A text view that draws its own background and text colors from per-state values: pressed,
 * disabled and normal colors, a stroke, and either one corner radius or four separate ones. The
 * init block reads these from XML, then builds a ColorStateList for the text and a
 * StateListDrawable of GradientDrawables for the background. The public properties can be changed
 * afterwards, but they take effect only when updateTextColor or updateBackground runs again. A
 * value of 0 counts as "not set" throughout, so an explicit transparent color falls back just like
 * an absent one.
 */
package com.fenrozo.common.uistandard.textview

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import app.common.touch.TouchDelegateBuilder
import app.common.util.CommonUtils
import com.ss.android.tutoring.R

open class FlatButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * These zero values are what the update methods compare against to detect values that were
     * never set.
     */
    private val defaultTextColor = 0
    private val defaultBackgroundColor = 0
    private val defaultCornerRadius = 0f

    var pressedTextColor = defaultTextColor
    var normalTextColor = defaultTextColor
    var disabledTextColor = defaultTextColor

    var normalBackgroundColor = defaultBackgroundColor
    var pressedBackgroundColor = defaultBackgroundColor
    var disabledBackgroundColor = defaultBackgroundColor

    var cornerRadius = defaultCornerRadius
    var topLeftRadius = defaultCornerRadius
    var topRightRadius = defaultCornerRadius
    var bottomRightRadius = defaultCornerRadius
    var bottomLeftRadius = defaultCornerRadius

    var strokeWidth = 0f
    var strokeColor = 0

    init {
        // Attributes are read by index into the FlatButton styleable; without attrs the array
        // stays null and every property keeps its zero default.
        var typedArray: TypedArray? = null
        try {
            if (attrs != null) {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlatButton)
            }
            typedArray?.run {
                cornerRadius = getDimension(7, cornerRadius)
                strokeColor = getColor(12, strokeColor)
                disabledBackgroundColor = getColor(
                        1, disabledBackgroundColor
                )
                strokeWidth = getDimension(13, strokeWidth)

                pressedTextColor = getColor(6, defaultTextColor)
                normalTextColor = getColor(4, defaultTextColor)
                disabledTextColor = getColor(2, defaultTextColor)

                pressedBackgroundColor = getColor(
                        3, defaultTextColor
                )
                normalBackgroundColor = getColor(
                        5, defaultTextColor
                )

                topLeftRadius = getDimension(10, 0f)
                topRightRadius = getDimension(11, 0f)
                bottomRightRadius = getDimension(9, 0f)
                bottomLeftRadius = getDimension(8, 0f)
            }
        } finally {
            // Recycled in finally, so the array is released even if a read throws.
            typedArray?.recycle()
        }

        isClickable = true
        gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
        updateTextColor()
        updateBackground()
        // Runs last, after the colors and background exist; an override in a subclass runs before
        // that subclass's own property initializers.
        onInit()
    }

    open fun onInit() {}

    private fun setCornersRadii(drawable: GradientDrawable) {
        // A non-zero single radius wins over the four per-corner ones; the array holds an x and a
        // y radius for each corner, going clockwise from the top left.
        if (cornerRadius != defaultCornerRadius) {
            drawable.cornerRadius = cornerRadius
        } else {
            drawable.cornerRadii = floatArrayOf(
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius
            )
        }
    }

    fun createNormalDrawable(): Drawable {
        val normalDrawable = GradientDrawable()
        setCornersRadii(normalDrawable)
        normalDrawable.setColor(normalBackgroundColor)
        normalDrawable.setStroke(strokeWidth.toInt(), strokeColor)
        return normalDrawable
    }

    fun updateTextColor() {
        // Unset text colors fall back in a chain: normal falls back to the current text color, and
        // pressed and disabled fall back to normal. E.g. if only the XML text color red is set,
        // all three states are red.
        val textNormal = if (defaultTextColor == normalTextColor) currentTextColor else normalTextColor
        val textPressed = if (defaultTextColor == pressedTextColor) textNormal else pressedTextColor
        val textDisabled = if (defaultTextColor == disabledTextColor) textNormal else disabledTextColor
        // A ColorStateList uses the first state set that matches, so pressed-and-enabled comes
        // before disabled, and the empty set comes last to act as the default.
        val states = arrayOf(
                intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf()
        )
        val colors = intArrayOf(textPressed, textDisabled, textNormal)
        setTextColor(
                ColorStateList(states, colors)
        )
    }

    fun updateBackground() {
        // StateListDrawable also takes the first matching entry, so the order of the addState
        // calls sets priority, with the empty state last as the fallback.
        val stateList = StateListDrawable()
        /* 状态1:按钮被按 Pressed */
        stateList.addState(
                intArrayOf(android.R.attr.state_pressed),
                createNormalDrawable()
        )
        /* 状态2:按钮focused  */
        stateList.addState(
                intArrayOf(android.R.attr.state_focused),
                createNormalDrawable()
        )
        /* 状态3:按钮不可用状态*/
        stateList.addState(
                intArrayOf(-android.R.attr.state_enabled),
                GradientDrawable().apply {
                    setCornersRadii(this)
                    setColor(disabledBackgroundColor)
                    setStroke(strokeWidth.toInt(), strokeColor)
                })
        /* 状态4：Selected */
        stateList.addState(
                intArrayOf(android.R.attr.state_selected),
                createNormalDrawable()
        )
        /* 状态5：Other：正常状态 */
        // The default state stacks two layers: the normal color below, then the pressed color with
        // the stroke on top.
        stateList.addState(
                intArrayOf(),
                LayerDrawable(
                        arrayOf(
                                GradientDrawable().apply {
                                    setCornersRadii(this)
                                    shape = GradientDrawable.RECTANGLE
                                    setColor(normalBackgroundColor)
                                },
                                GradientDrawable().apply {
                                    setCornersRadii(this)
                                    shape = GradientDrawable.RECTANGLE
                                    setStroke(strokeWidth.toInt(), strokeColor)
                                    setColor(pressedBackgroundColor)
                                }
                        )
                ).apply {
                    setLayerInset(1, 0, 0, dpToPx(0f), dpToPx(0f))
                }
        )
        /* 设置Button背景 */
        val left = paddingLeft
        val top = paddingTop
        val right = paddingRight
        val bottom = paddingBottom
        // The padding captured just above is restored right after this, since assigning a
        // background can reset the view's padding.
        background = stateList
        setPadding(left, top, right, bottom)
    }

    fun setColorNormalText(@ColorInt color: Int) {
        normalTextColor = color
        updateTextColor()
        updateBackground()
    }

    fun setColorPressedText(@ColorInt color: Int) {
        pressedTextColor = color
        updateTextColor()
        updateBackground()
    }

    /**
     * Converts dp to whole pixels using the screen density, truncating the result; e.g. 8.3 dp at
     * density 3 gives 24.9, which becomes 24.
     */
    fun dpToPx(dp: Float) =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    override fun setOnClickListener(l: OnClickListener?) {
        with(this) {
            // Widens the touchable area around the button by 8f on each side.
            TouchDelegateBuilder.of(this).expandTouchArea(
                    8f,
                    8f,
                    8f,
                    8f
            )
        }
        // The wrapper's lambda skips the call when l is null, so clearing the listener still
        // installs a wrapper.
        super.setOnClickListener(
                CommonUtils.toClickListener {
                    l?.onClick(it)
                })
    }
}
