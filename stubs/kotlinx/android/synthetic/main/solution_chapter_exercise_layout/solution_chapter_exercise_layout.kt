// Stand-in for the Kotlin Android Extensions synthetic views of layout solution_chapter_exercise_layout (the plugin is gone from
// current Kotlin): each property finds its view by id in the activity.
package kotlinx.android.synthetic.main.solution_chapter_exercise_layout

import android.app.Activity
import com.ss.android.tutoring.R

val Activity.collapsing_layout: com.google.android.material.appbar.CollapsingToolbarLayout get() = findViewById(R.id.collapsing_layout)
val Activity.tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = findViewById(R.id.tool_bar)
val Activity.tool_bar_bottom: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = findViewById(R.id.tool_bar_bottom)
val Activity.fl_top_layout: android.widget.FrameLayout get() = findViewById(R.id.fl_top_layout)
val Activity.book_info_layout: android.widget.LinearLayout get() = findViewById(R.id.book_info_layout)
