// Stand-in for the Kotlin Android Extensions synthetic views of layout solution_detail_activity (the plugin is gone from
// current Kotlin): each property finds its view by id in the activity.
package kotlinx.android.synthetic.main.solution_detail_activity

import android.app.Activity
import com.ss.android.tutoring.R

val Activity.root_view: android.widget.LinearLayout get() = findViewById(R.id.root_view)
val Activity.tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = findViewById(R.id.tool_bar)
