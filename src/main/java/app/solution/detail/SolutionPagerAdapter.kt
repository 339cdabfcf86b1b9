/*
 * FragmentPagerAdapter over a fixed list of fragments. The page count is the list size, and each
 * position returns the fragment at that index, so a position outside the list throws.
 */
package app.solution.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class SolutionPagerAdapter(private val fragments: List<Fragment>, fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
