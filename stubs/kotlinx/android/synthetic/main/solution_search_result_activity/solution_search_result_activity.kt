// Stand-in for the Kotlin Android Extensions synthetic views of layout solution_search_result_activity (the plugin is gone from
// current Kotlin): each property finds its view by id in the activity.
package kotlinx.android.synthetic.main.solution_search_result_activity

import android.app.Activity
import com.ss.android.tutoring.R

val Activity.tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = findViewById(R.id.tool_bar)
val Activity.tv_debug: android.widget.TextView get() = findViewById(R.id.tv_debug)
val Activity.container: android.widget.FrameLayout get() = findViewById(R.id.container)
