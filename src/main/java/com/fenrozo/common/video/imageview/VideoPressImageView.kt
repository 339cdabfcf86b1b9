/*
 * Shows an image with a built-in pressed look by wrapping each image that comes through the
 * constructor, setImageDrawable or setImageResource before it reaches ImageView. With
 * rippleEnabled, the image becomes a RippleDrawable in pressedColor over the image. Otherwise, a
 * StateListDrawable shows a tinted or half-transparent copy when pressed, focused, disabled or
 * selected, and the plain image in other states. The three styled attributes are read once, in the
 * constructor.
 */
package com.fenrozo.common.video.imageview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R

class VideoPressImageView : AppCompatImageView {
    @ColorInt
    private var pressedColor: Int = Color.parseColor("#33000000")
    var alphaMode = false

    private var rippleEnabled = false
    private var baseDrawable: Drawable? = null
    private var pressedDrawable: Drawable? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * A setImageDrawable call made by the super constructor runs before this class's property
     * initializers, so pressedColor is still 0 and the image goes straight to ImageView; it is
     * wrapped afterwards from getDrawable().
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // Attributes are read by index: 0 is alphaMode, 1 is pressedColor (defaulting to a colour
        // resource) and 2 is rippleEnabled.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.VideoPressImageView)
            pressedColor = ta.getColor(
                1,
                ContextCompat.getColor(BaseApplication.instance, R.color.button_pressed_cover_alpha_20)
            )
            alphaMode = ta.getBoolean(0, false)
            rippleEnabled = ta.getBoolean(2, false)
            ta.recycle()
        }

        // 保存当前设置的静态图片
        baseDrawable = getDrawable()

        // 拿到按下Drawable
        if (rippleEnabled) {
            applyRippleDrawable()
        } else {
            // newDrawable gives a separate instance, so the later mutate() changes only the
            // pressed copy and not baseDrawable.
            pressedDrawable = getDrawable()?.constantState?.newDrawable()
            buildStateDrawable()
        }
    }

    private fun applyRippleDrawable() {
        baseDrawable?.let {
            val ripple = RippleDrawable(
                ColorStateList.valueOf(pressedColor), it, null
            )
            val left = getPaddingLeft()
            val top = getPaddingTop()
            val right = getPaddingRight()
            val bottom = getPaddingBottom()
            // Calling super avoids the override wrapping the ripple again. Padding is read before
            // the call and written back after it.
            super.setImageDrawable(ripple)
            setPadding(left, top, right, bottom)
        }
    }

    private fun buildStateDrawable() {
        run {
            baseDrawable?.let { base ->
                val stateDrawable = StateListDrawable()
                pressedDrawable?.let { pd ->
                    if (alphaMode) {
                        pd.mutate().alpha = 127
                    } else {
                        pd.mutate().colorFilter =
                            PorterDuffColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP)
                    }
                    // StateListDrawable picks the first matching set, so the empty set, which
                    // matches every state, must come last. -state_enabled matches a disabled view.
                    stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), pd)
                    stateDrawable.addState(intArrayOf(android.R.attr.state_focused), pd)
                    stateDrawable.addState(intArrayOf(-android.R.attr.state_enabled), pd)
                    stateDrawable.addState(intArrayOf(android.R.attr.state_selected), pd)
                }
                stateDrawable.addState(intArrayOf(), base)
                val left = getPaddingLeft()
                val top = getPaddingTop()
                val right = getPaddingRight()
                val bottom = getPaddingBottom()
                super.setImageDrawable(stateDrawable)
                setPadding(left, top, right, bottom)
            }
        }
    }


    override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener(l)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        // A pressedColor of 0 skips wrapping and shows the drawable as is, including during super
        // construction.
        if (pressedColor != 0) {
            if (rippleEnabled) {
                baseDrawable = drawable
                applyRippleDrawable()
                Logger.d("PressImageView", "setImageDrawable")
            } else {
                baseDrawable = drawable
                pressedDrawable = drawable?.constantState?.newDrawable()
                buildStateDrawable()
                Logger.d("PressImageView", "setImageDrawable")
            }
        } else {
            super.setImageDrawable(drawable)
        }
    }

    /**
     * Unlike setImageDrawable, this wraps even when pressedColor is 0, and it loads the resource
     * twice so the pressed instance can be mutated alone.
     */
    override fun setImageResource(resId: Int) {
        baseDrawable = ContextCompat.getDrawable(BaseApplication.instance, resId)
        if (rippleEnabled) {
            applyRippleDrawable()
        } else {
            pressedDrawable = ContextCompat.getDrawable(BaseApplication.instance, resId)
            buildStateDrawable()
        }
        Logger.d("PressImageView", "setImageResource")
    }
}
