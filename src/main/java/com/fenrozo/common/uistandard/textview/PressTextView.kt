/*
 * A text view whose text color switches with its pressed and enabled state. The init block reads
 * optional pressed and disabled colors from XML and takes the base color from the current text
 * color. updateColorStateList then fills in whichever of the two is 0 and installs a three-state
 * ColorStateList. setTextColor(Int) and setColors both reset the derived colors, so they are
 * worked out again from the new base.
 */
package com.fenrozo.common.uistandard.textview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat.getColor
import app.base.BaseApplication
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R

class PressTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var textColor = Color.BLACK
    private var pressedColor = 0
    private var disabledColor = 0

    init {
        // 读取属性
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.PressTextView).run {
                pressedColor = getColor(1, pressedColor)
                disabledColor = getColor(0, disabledColor)
                recycle()
            }
        }

        // Overwrites the black initial value with the color already applied from XML or the style.
        textColor = textColors.defaultColor
        Logger.d("PressTextView", "$textColor")
        updateColorStateList()
    }

    private fun updateColorStateList() {
        if (pressedColor == 0) {
            // An unset pressed color is picked by matching the base color against the palette:
            // brand, the four text colors and white map to their pressed shades, and any other
            // color presses to itself. If two palette entries resolve to the same value, the
            // earlier branch wins.
            pressedColor = when (textColor) {
                getColor(BaseApplication.getAppContext(),R.color.brand_color)
                -> getColor(BaseApplication.getAppContext(),R.color.brand_color_pressed)
                getColor(BaseApplication.getAppContext(),R.color.text01),
                getColor(BaseApplication.getAppContext(),R.color.text02),
                getColor(BaseApplication.getAppContext(),R.color.text03),
                getColor(BaseApplication.getAppContext(),R.color.text04)
                -> getColor(BaseApplication.getAppContext(),R.color.gray_color_pressed)
                getColor(BaseApplication.getAppContext(),R.color.white)
                -> getColor(BaseApplication.getAppContext(),R.color.white_color_pressed)
                else -> textColor
            }
        }
        if (disabledColor == 0) {
            disabledColor = textColor
        }

        val colors = intArrayOf(
                pressedColor,
                disabledColor,
                textColor
        )



        val states = arrayOf(
                intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled),  // pressed
                intArrayOf(-android.R.attr.state_enabled),  //disabled
                intArrayOf()  //enabled
        )

        // This is the ColorStateList overload, so it does not re-enter the setTextColor(Int)
        // override below.
        setTextColor(ColorStateList(states, colors))
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
    }

    override fun setTextColor(color: Int) {
        textColor = color
        pressedColor = 0
        disabledColor = 0
        updateColorStateList()
    }

    fun setColors(color: Int, pressedColor: Int? = null, disabledColor: Int? = null) {
        this.textColor = color
        // Passing null leaves the color at 0, so it gets derived from color.
        this.pressedColor = pressedColor ?: 0
        this.disabledColor = disabledColor ?: 0
        updateColorStateList()
    }
}
