/*
 * Maps each LoadResult to an effect on the detail activity. Loading sets a light status bar, an
 * error sets a dark one, and success detaches the presenter; null does nothing.
 */
package app.solution.detail

import androidx.lifecycle.Observer
import com.fenrozo.business.solution.view.SolutionDetailActivity
import app.common.util.CommonUtils

class StatusObserver(private val activity: SolutionDetailActivity) : Observer<LoadResult> {
    override fun onChanged(t: LoadResult?) {
        when (t) {
            LoadResult.LOADING -> {
                CommonUtils.setLightStatusBar(activity)
            }
            LoadResult.ERROR -> {
                CommonUtils.setDarkStatusBar(activity)
            }
            LoadResult.SUCCESS -> {
                activity.detachPresenter()
            }
            else -> {
            }
        }
    }
}
