// Stand-in for the Kotlin Android Extensions output (the compiler plugin is gone): one property per
// view id of this layout that FullScreenVideoActivity uses, found by findViewById. Kept beside the app
// code because it names app views.
package kotlinx.android.synthetic.main.home_full_video_activity

import android.app.Activity
import com.ss.android.tutoring.R

val Activity.tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = findViewById(R.id.tool_bar)
val Activity.video_layout: com.fenrozo.common.video.view.LegendVideoView? get() = findViewById(R.id.video_layout)
