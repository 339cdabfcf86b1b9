// Stand-in for the Kotlin Android Extensions synthetic views of layout tutor_detail_activity_tutor_detail (the
// plugin is gone from current Kotlin): each property finds its view by id in the activity.
package kotlinx.android.synthetic.main.tutor_detail_activity_tutor_detail

import android.app.Activity
import android.widget.FrameLayout
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.ss.android.tutoring.R

val Activity.toolbar: CommonToolBar get() = findViewById(R.id.toolbar)
val Activity.tutor_detail_container: FrameLayout get() = findViewById(R.id.tutor_detail_container)
