/*
 * Reads the toolbar's laid-out height, so the value is only useful after layout; before layout the
 * height is 0. The height is stored in the activity's toolbarHeight and then used as the
 * collapsing layout's minimum height. If no toolbar is found, nothing happens.
 */
package app.solution.detail

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.fenrozo.business.solution.view.SolutionChapterExerciseActivity
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.ss.android.tutoring.R

/*
 * Measures the toolbar, applies its height as the collapsing layout's minimum height
 * and re-registers the app bar offset listener.
 */
class ToolbarHeightUpdater(private val activity: SolutionChapterExerciseActivity) : Runnable {
    override fun run() {
        if (activity.findViewById<CommonToolBar>(R.id.tool_bar) != null) {
            activity.toolbarHeight = activity.findViewById<CommonToolBar>(R.id.tool_bar).height
            activity.findViewById<CollapsingToolbarLayout>(R.id.collapsing_layout)?.minimumHeight = activity.toolbarHeight
            // Removing before adding keeps repeated runs from registering offsetListener twice.
            activity.findViewById<AppBarLayout>(R.id.appbar).removeOnOffsetChangedListener(activity.offsetListener)
            activity.findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(activity.offsetListener)
        }
    }
}
