/*
 * Turns one base text color into a ColorStateList with pressed and disabled variants. Every
 * setTextColor(Int) call stores the color, clears both derived colors and rebuilds the list
 * through updateColorStateList. That method fills a zero pressed color from a fixed table and a
 * zero disabled color with the text color itself. XML attributes can preset both colors, and they
 * survive only until the next setTextColor(Int).
 */
package com.fenrozo.common.video.textview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseApplication
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import androidx.core.content.ContextCompat

class VideoPressTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    @JvmField
    var textColor: Int = Color.BLACK
    /**
     * Zero means unset here, so a fully transparent color given for either field is replaced when
     * the list is built.
     */
    var pressedColor: Int = 0
    var disabledColor: Int = 0

    fun updateColorStateList() {
        if (pressedColor == 0) {
            // Colors are compared as resolved ints: brand maps to brand pressed, text01 to text04
            // to gray pressed, white to white pressed. Any other color presses to itself, showing
            // no change.
            pressedColor = when (textColor) {
                ContextCompat.getColor(BaseApplication.appContext, R.color.brand_color) -> ContextCompat.getColor(BaseApplication.appContext, R.color.brand_color_pressed)
                ContextCompat.getColor(BaseApplication.appContext, R.color.text01) -> ContextCompat.getColor(BaseApplication.appContext, R.color.gray_color_pressed)
                ContextCompat.getColor(BaseApplication.appContext, R.color.text02) -> ContextCompat.getColor(BaseApplication.appContext, R.color.gray_color_pressed)
                ContextCompat.getColor(BaseApplication.appContext, R.color.text03) -> ContextCompat.getColor(BaseApplication.appContext, R.color.gray_color_pressed)
                ContextCompat.getColor(BaseApplication.appContext, R.color.text04) -> ContextCompat.getColor(BaseApplication.appContext, R.color.gray_color_pressed)
                ContextCompat.getColor(BaseApplication.appContext, R.color.white) -> ContextCompat.getColor(BaseApplication.appContext, R.color.white_color_pressed)
                else -> textColor
            }
        }
        if (disabledColor == 0) disabledColor = textColor


        // Order matters because the first matching state set wins. Pressed also requires enabled,
        // so a disabled pressed view shows the disabled color, and the empty set matches every
        // state, so it must come last.
        val colors = intArrayOf(pressedColor, disabledColor, textColor)
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled), //pressed
            intArrayOf(-android.R.attr.state_enabled),  //disabled
            intArrayOf()
        )
        // This calls the ColorStateList overload, not the Int override below, so it does not
        // recurse.
        setTextColor(ColorStateList(states, colors))
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener(listener)
    }

    /**
     * An explicit color discards any pressed or disabled colors from XML, so both are derived
     * again.
     */
    override fun setTextColor(color: Int) {
        textColor = color
        pressedColor = 0
        disabledColor = 0
        updateColorStateList()
    }

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.VideoPressTextView).let {
                // index 1 holds the pressed color, index 0 the disabled color
                pressedColor = it.getColor(1, pressedColor)
                disabledColor = it.getColor(0, disabledColor)
                it.recycle()
            }
        }
        // The attributes are read first, so non-zero XML colors are kept when updateColorStateList
        // runs next.
        textColor = textColors.defaultColor
        Logger.d("PressTextView", textColor.toString())
        updateColorStateList()
    }
}
