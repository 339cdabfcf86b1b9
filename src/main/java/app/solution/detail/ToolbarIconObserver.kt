/*
 * Sets the toolbar's right icon from each emitted drawable resource id. A null id throws at the !!
 * assertion, and a missing toolbar throws on the call.
 */
package app.solution.detail

import androidx.lifecycle.Observer
import com.fenrozo.business.solution.view.SolutionDetailActivity
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.ss.android.tutoring.R

class ToolbarIconObserver(private val activity: SolutionDetailActivity) : Observer<Int> {
    override fun onChanged(t: Int?) {
        activity.findViewById<CommonToolBar>(R.id.tool_bar).setRightIcon(activity.resources.getDrawable(t!!), true)
    }
}
