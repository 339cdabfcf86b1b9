// Stand-in for the Kotlin Android Extensions output (the compiler plugin is gone): one property per
// view id of this layout that RotateChooseActivity uses, found by findViewById. Kept beside the app code
// because it names app views.
package kotlinx.android.synthetic.main.submit_rotate_choose_activity

import android.app.Activity
import com.ss.android.tutoring.R

/**
 * Each property here runs findViewById on the activity's window at every read and caches nothing,
 * so a hot path that reads one many times repeats the search and may keep it in a local. The
 * declared type is taken from the layout, and a view of another class fails with a
 * ClassCastException when read.
 */
val Activity.common_loading_view: com.fenrozo.common.uistandard.loading.CommonLoadingView get() = findViewById(R.id.common_loading_view)
/**
 * The cover, option, root and iv_option groups each hold four separate ids told apart only by the
 * suffix 0 to 3, so code that picks one by index must map the index to the matching property
 * itself.
 */
val Activity.fl_cover0: android.widget.FrameLayout get() = findViewById(R.id.fl_cover0)
val Activity.fl_cover1: android.widget.FrameLayout get() = findViewById(R.id.fl_cover1)
val Activity.fl_cover2: android.widget.FrameLayout get() = findViewById(R.id.fl_cover2)
val Activity.fl_cover3: android.widget.FrameLayout get() = findViewById(R.id.fl_cover3)
val Activity.fl_option0: android.widget.FrameLayout get() = findViewById(R.id.fl_option0)
val Activity.fl_option1: android.widget.FrameLayout get() = findViewById(R.id.fl_option1)
val Activity.fl_option2: android.widget.FrameLayout get() = findViewById(R.id.fl_option2)
val Activity.fl_option3: android.widget.FrameLayout get() = findViewById(R.id.fl_option3)
val Activity.fl_root0: android.widget.FrameLayout get() = findViewById(R.id.fl_root0)
val Activity.fl_root1: android.widget.FrameLayout get() = findViewById(R.id.fl_root1)
val Activity.fl_root2: android.widget.FrameLayout get() = findViewById(R.id.fl_root2)
val Activity.fl_root3: android.widget.FrameLayout get() = findViewById(R.id.fl_root3)
/**
 * These dialog views are found through the activity, so they resolve only while they sit inside
 * the activity's own view hierarchy, not in a separate dialog window.
 */
val Activity.hint_dialog2_tv_hint_msg: android.widget.TextView get() = findViewById(R.id.hint_dialog2_tv_hint_msg)
val Activity.hint_dialog2_tv_negative: android.widget.TextView get() = findViewById(R.id.hint_dialog2_tv_negative)
val Activity.hint_dialog2_tv_positive: android.widget.TextView get() = findViewById(R.id.hint_dialog2_tv_positive)
val Activity.iv_option0: android.widget.ImageView get() = findViewById(R.id.iv_option0)
val Activity.iv_option1: android.widget.ImageView get() = findViewById(R.id.iv_option1)
val Activity.iv_option2: android.widget.ImageView get() = findViewById(R.id.iv_option2)
val Activity.iv_option3: android.widget.ImageView get() = findViewById(R.id.iv_option3)
/**
 * Another layout's package also declares Activity.tool_bar, so a file that imports both by name
 * gets an ambiguous reference.
 */
val Activity.tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = findViewById(R.id.tool_bar)
val Activity.tv_debug: android.widget.TextView get() = findViewById(R.id.tv_debug)
