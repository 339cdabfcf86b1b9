/*
 * An image view that wraps each image it is given so presses show feedback. In ripple mode this is
 * a RippleDrawable tinted with pressedColor. Otherwise it is a StateListDrawable whose highlighted
 * states show a copy that is half transparent or colour-filtered. sourceDrawable holds the
 * unwrapped image and stateDrawable a separate instance for the highlighted states. Every
 * setImageDrawable or setImageResource rebuilds the wrapper from them, keeping the padding.
 */
package com.fenrozo.common.uistandard.imageview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import androidx.appcompat.widget.AppCompatImageView

class PressImageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

  private var pressedColor =
    ContextCompat.getColor(BaseApplication.instance, R.color.button_pressed_cover_alpha_20)
  private var alphaMode = false
  private var rippleEnabled = false

  private var sourceDrawable: Drawable? = null
  private var stateDrawable: Drawable? = null

  init {
    attrs?.let {
      // Attributes are read by index: 0 is alpha mode, 1 the pressed colour and 2 ripple.
      val a = context.obtainStyledAttributes(attrs, R.styleable.PressImageView)
      pressedColor = a.getColor(
        1,
        ContextCompat.getColor(BaseApplication.instance, R.color.button_pressed_cover_alpha_20)
      )
      alphaMode = a.getBoolean(0, false)
      rippleEnabled = a.getBoolean(2, false)
      a.recycle()
    }

    sourceDrawable = drawable
    if (rippleEnabled) {
      applyRipple()
    } else {
      // A fresh instance from the constant state lets mutate change it without touching src. When
      // there is no constant state, only the default entry is added.
      stateDrawable = drawable?.constantState?.newDrawable()
      applyStateList()
    }
  }

  private fun applyRipple() {
    val src = sourceDrawable
    if (src != null) {
      val rippleDrawable = RippleDrawable(ColorStateList.valueOf(pressedColor), src, null)
      // Padding is read before the swap and written back after it, so the view keeps its padding
      // across the new drawable.
      val left = paddingLeft
      val top = paddingTop
      val right = paddingRight
      val bottom = paddingBottom
      super.setImageDrawable(rippleDrawable)
      setPadding(left, top, right, bottom)
    }
  }

  private fun applyStateList() {
    val src = sourceDrawable
    if (src != null) {
      val states = StateListDrawable()
      val pressed = stateDrawable
      if (pressed != null) {
        if (alphaMode) {
          // 127 is about half of the full 255 alpha.
          pressed.mutate().alpha = 127
        } else {
          // 这里用color filter
          pressed.mutate().colorFilter = PorterDuffColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP)
        }
        states.addState(intArrayOf(android.R.attr.state_pressed), pressed)
        states.addState(intArrayOf(android.R.attr.state_focused), pressed)
        // A negative attribute matches its absence, so this entry covers a disabled view.
        states.addState(intArrayOf(-android.R.attr.state_enabled), pressed)
        states.addState(intArrayOf(android.R.attr.state_selected), pressed)
      }
      // StateListDrawable picks the first entry that matches, and the empty set matches anything,
      // so it must be added last as the fallback.
      states.addState(IntArray(0), src)
      val left = paddingLeft
      val top = paddingTop
      val right = paddingRight
      val bottom = paddingBottom
      super.setImageDrawable(states)
      setPadding(left, top, right, bottom)
    }
  }

  /**
   * 设置图片使用alpha模式
   */
  fun setAlphaMode(enable: Boolean) {
    // This only stores the mode; it takes effect at the next setImageDrawable or setImageResource.
    alphaMode = enable
  }

  override fun setOnClickListener(onClickListener: OnClickListener?) {
    super.setOnClickListener(onClickListener)
  }

  override fun setImageDrawable(drawable: Drawable?) {

    // A pressed colour of 0 skips wrapping and leaves sourceDrawable as it was.
    if (pressedColor == 0) {
      super.setImageDrawable(drawable)
      return
    }

    if (rippleEnabled) {
      sourceDrawable = drawable
      applyRipple()
      Logger.d("PressImageView", "setImageDrawable")
    } else {
      sourceDrawable = drawable
      stateDrawable = drawable?.constantState?.newDrawable()
      applyStateList()
      Logger.d("PressImageView", "setImageDrawable")
    }
  }

  override fun setImageResource(resId: Int) {

    sourceDrawable = ContextCompat.getDrawable(BaseApplication.instance, resId)
    if (rippleEnabled) {
      applyRipple()
    } else {
      // A second getDrawable call gives the highlighted states their own instance.
      stateDrawable = ContextCompat.getDrawable(BaseApplication.instance, resId)
      applyStateList()
    }
    Logger.d("PressImageView", "setImageResource")
  }

}
