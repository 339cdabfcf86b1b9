/*
 * Observes the TabState list and rebuilds the detail screen's tabs on each emission: one fragment
 * per tab from the view model, a new pager adapter, one tab view per title, and margins chosen by
 * tab count. Every rebuild resets the selection to index 0 in both the pager and the view model.
 * One lazily created TabPageChangeListener is shared across rebuilds and is removed before it is
 * added, so repeated emissions do not stack listeners. An empty list only hides the tab strip and
 * leaves the pager untouched.
 */
package app.solution.detail

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import app.base.BaseApplication
import app.common.util.CommonUtils
import app.solution.view.SolutionDetailTabView
import com.fenrozo.business.solution.view.SolutionDetailActivity
import com.fenrozo.business.solution.widget.SimpleTabLayout
import com.fenrozo.common.uistandard.viewpager.ScrollControlViewPager
import com.ss.android.tutoring.R

/*
 * Builds the solution pager and the tab strip from the loaded tabs.
 */
class SolutionTabsBinder(
        val activity: SolutionDetailActivity
) : Observer<List<TabState>> {
    /**
     * Created once per binder so the same instance can be removed and added again on each rebuild.
     */
    private val pageChangeListener by lazy { TabPageChangeListener(this) }

    override fun onChanged(t: List<TabState>?) {
        // A null emission throws here because of the !! assertion.
        val tabs = t!!
        // The strip shows only for two or more tabs, so a single tab hides it.
        activity.findViewById<SimpleTabLayout>(R.id.stl_tab).visibility = if (tabs.size > 1) View.VISIBLE else View.GONE
        if (tabs.isNotEmpty()) {
            val fragments = ArrayList<Fragment>()
            tabs.forEachIndexed { index, _ ->
                fragments.add(activity.viewModel.getFragment(index))
            }
            // With one tab the count label is hidden; with three it shows the solution_count
            // string formatted with 3.
            when (tabs.size) {
                0, 1 -> activity.findViewById<TextView>(R.id.tv_solution_count)?.visibility = View.GONE
                else -> {
                    activity.findViewById<TextView>(R.id.tv_solution_count)?.visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_solution_count)?.text = String.format(BaseApplication.instance.getString(R.string.solution_count), tabs.size)
                }
            }
            // Keeps every page alive off screen, so fragments stay alive while the user swipes
            // between tabs.
            activity.findViewById<ScrollControlViewPager>(R.id.vp_pager).offscreenPageLimit = tabs.size
            activity.findViewById<ScrollControlViewPager>(R.id.vp_pager).setScrollFlags(true)
            // A new adapter is built on every emission, with the fragments in tab order.
            activity.findViewById<ScrollControlViewPager>(R.id.vp_pager).adapter = SolutionPagerAdapter(fragments, activity.supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)
            activity.findViewById<ScrollControlViewPager>(R.id.vp_pager).currentItem = 0
            // Clearing first keeps a rebuild from appending to the previous strip.
            activity.findViewById<SimpleTabLayout>(R.id.stl_tab).removeAllViews()
            tabs.forEachIndexed { i, s ->
                val tabView = SolutionDetailTabView(this.activity)
                tabView.setTitle(s.title)
                tabView.setSelectedState(false)
                // Only the first tab is added as selected, which matches the pager being set to
                // item 0 above.
                activity.findViewById<SimpleTabLayout>(R.id.stl_tab).addTab(tabView, i == 0)
            }
            activity.findViewById<SimpleTabLayout>(R.id.stl_tab).onTabSelectedListener = activity.tabListener
            // Keeps the view model's selection in step with the pager's reset to page 0.
            activity.viewModel.selectTab(0)
            activity.findViewById<ScrollControlViewPager>(R.id.vp_pager)
                    .removeOnPageChangeListener(pageChangeListener)
            activity.findViewById<ScrollControlViewPager>(R.id.vp_pager)
                    .addOnPageChangeListener(pageChangeListener)
            // Two tabs get no side margins. Any other count gets 16dp on each side; for example,
            // density 2.0 gives 32 + 0.5, truncated to 32 px.
            if (tabs.size == 2) {
                CommonUtils.setViewMarginLeft(activity.findViewById<SimpleTabLayout>(R.id.stl_tab), 0)
                CommonUtils.setViewMarginRight(activity.findViewById<SimpleTabLayout>(R.id.stl_tab), 0)
            } else {
                // 16dp converted to pixels
                CommonUtils.setViewMarginLeft(activity.findViewById<SimpleTabLayout>(R.id.stl_tab), (BaseApplication.instance.resources.displayMetrics.density * 16 + 0.5f).toInt())
                CommonUtils.setViewMarginRight(activity.findViewById<SimpleTabLayout>(R.id.stl_tab), (BaseApplication.instance.resources.displayMetrics.density * 16 + 0.5f).toInt())
            }
        }
    }
}
