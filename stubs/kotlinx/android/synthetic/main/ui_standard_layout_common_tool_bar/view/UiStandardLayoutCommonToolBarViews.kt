// Stand-in for the Kotlin Android Extensions synthetic properties of
// layout ui_standard_layout_common_tool_bar (the compiler plugin is gone): each view by id.
package kotlinx.android.synthetic.main.ui_standard_layout_common_tool_bar.view

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.fenrozo.common.uistandard.textview.PressTextView
import com.ss.android.tutoring.R

/**
 * An id missing under the receiver makes these getters fail, since findViewById's null meets a
 * non-null type; the plugin's platform-typed properties give null.
 */
val View.legend_tool_bar: FrameLayout get() = findViewById(R.id.legend_tool_bar)
val View.main_layout: RelativeLayout get() = findViewById(R.id.main_layout)
val View.left_icons_layout: LinearLayout get() = findViewById(R.id.left_icons_layout)
val View.iv_left: PressImageView get() = findViewById(R.id.iv_left)
val View.tv_left: TextView get() = findViewById(R.id.tv_left)
val View.tv_title: TextView get() = findViewById(R.id.tv_title)
val View.right_icons_layout: LinearLayout get() = findViewById(R.id.right_icons_layout)
val View.tv_right: PressTextView get() = findViewById(R.id.tv_right)
val View.right_icon_second: FrameLayout get() = findViewById(R.id.right_icon_second)
val View.iv_right_second: PressImageView get() = findViewById(R.id.iv_right_second)
val View.right_icon_first: FrameLayout get() = findViewById(R.id.right_icon_first)
val View.iv_right: PressImageView get() = findViewById(R.id.iv_right)
