/*
 * Replaces the radio circle with the button's background, a state list. When checked it shows the
 * checked image. When unchecked it shows a half-transparent copy of the unchecked image while
 * pressed, focused, disabled or selected, and the plain unchecked image otherwise.
 */
package com.fenrozo.common.uistandard.radiobutton

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import com.ss.android.tutoring.R

class CommonRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    init {
        applyStateDrawables()
    }

    fun applyStateDrawables() {
        val uncheckedDrawable = ContextCompat.getDrawable(BaseApplication.instance, R.drawable.ui_standard_feedback_radio_unchecked)!!
        val checkedDrawable = ContextCompat.getDrawable(BaseApplication.instance, R.drawable.ui_standard_feedback_radio_checked)!!

        val alphaDrawable = StateListDrawable().apply {
            // A separate mutated copy, so lowering its alpha leaves the original, used for the
            // default state, fully opaque.
            val d = uncheckedDrawable.constantState?.newDrawable()!!
            d.mutate().apply {
                alpha = 127 // 50%
            }
            addState(intArrayOf(android.R.attr.state_pressed), d)
            addState(intArrayOf(android.R.attr.state_focused), d)
            addState(intArrayOf(-android.R.attr.state_enabled), d)
            addState(intArrayOf(android.R.attr.state_selected), d)
            // StateListDrawable picks the first matching entry, so this empty catch-all must stay
            // last.
            addState(intArrayOf(), uncheckedDrawable)
        }

        val checkableDrawable = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_checked), checkedDrawable)
            addState(intArrayOf(-android.R.attr.state_checked), alphaDrawable)
        }

        background = checkableDrawable
        // Removing the button drawable leaves the background as the only check indicator.
        buttonDrawable = null
    }
}
