/*
 * Keeps the tab strip, the activity's currentIndex and the view model in step with the pager. The
 * tab highlight moves as soon as a page is selected, but currentIndex and selectTab are only
 * updated once scrolling goes idle.
 */
package app.solution.detail

import androidx.viewpager.widget.ViewPager
import com.bytedance.common.utility.Logger
import com.fenrozo.business.solution.widget.SimpleTabLayout
import com.fenrozo.common.uistandard.viewpager.ScrollControlViewPager
import com.ss.android.tutoring.R

class TabPageChangeListener(private val binder: SolutionTabsBinder) : ViewPager.OnPageChangeListener {
    /**
     * Starts at 0, which matches the binder's reset to page 0, so selecting the same page again is
     * ignored.
     */
    private var lastPosition = 0

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            val activity = binder.activity
            // An unchanged index means the selection is already committed, so selectTab is not
            // called a second time.
            if (activity.currentIndex == activity.findViewById<ScrollControlViewPager>(R.id.vp_pager).currentItem) {
                return
            }
            activity.currentIndex = activity.findViewById<ScrollControlViewPager>(R.id.vp_pager).currentItem
            binder.activity.viewModel.selectTab(binder.activity.currentIndex)
            Logger.d("xyz onPageScrollStateChanged $state")

        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        if (lastPosition == position) return
        binder.activity.findViewById<SimpleTabLayout>(R.id.stl_tab).selectTab(position)
        lastPosition = position
        val activity = binder.activity
        // refreshTab receives currentIndex, the index recorded before this selection, not the
        // newly selected position.
        if (activity.currentIndex != position) {
            activity.viewModel.refreshTab(binder.activity.currentIndex)
        }
        Logger.d("xyz onPageSelected $position")
    }
}
