/*
 * Inflates the footer layout as its own children and pads its right edge by 16dp. Adding 0.5
 * before truncating rounds to the nearest pixel: at density 2.75, 44 + 0.5 gives 44. The density
 * comes from the application's resources, not the view's context.
 */
package com.fenrozo.common.uistandard.drag

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.base.BaseApplication
import com.ss.android.tutoring.R

class ViewAllFooter @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

  private val mLeftArraw by lazy {
    context.resources.getDrawable(R.drawable.ui_standard_arrow_left)
  }
  private val mRightArraw by lazy {
    context.resources.getDrawable(R.drawable.ui_standard_arrow_right)
  }

  init {
    LayoutInflater.from(context).inflate(R.layout.ui_standard_drag_view_all_footer, this)
    // 16dp converted to pixels
    setPadding(0, 0, (BaseApplication.instance.resources.displayMetrics.density * 16 + 0.5f).toInt(), 0)

    val arrow = findViewById<ImageView>(R.id.iv_arrow)
  }
}
