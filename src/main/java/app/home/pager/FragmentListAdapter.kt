/*
 * Feeds a fixed fragment list to a ViewPager, resuming only the visible page.
 */
package app.home.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * @desc:fragment list adapter
 */
internal class FragmentListAdapter(
    fm: FragmentManager,
    var fragments: List<Fragment>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * POSITION_NONE makes the ViewPager re-instantiate every page on notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
