// Stand-in for the Kotlin Android Extensions synthetic views of layout solution_original_image_activity (the plugin is gone from
// current Kotlin): each property finds its view by id in the activity.
package kotlinx.android.synthetic.main.solution_original_image_activity

import android.app.Activity
import com.ss.android.tutoring.R

val Activity.photo_view: android.widget.ImageView get() = findViewById(R.id.photo_view)
val Activity.reduce_icon: android.widget.ImageView get() = findViewById(R.id.reduce_icon)
val Activity.loading_view: com.fenrozo.common.uistandard.loading.CommonLoadingView get() = findViewById(R.id.loading_view)
