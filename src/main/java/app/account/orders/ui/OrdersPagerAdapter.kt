/*
 * Serves a list of fragments to a view pager, one page per list item.
 */
package app.account.orders.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

internal class OrdersPagerAdapter(fm: FragmentManager, var fragments: List<Fragment>) : FragmentPagerAdapter(fm, 0) {

    /**
     * POSITION_NONE makes the pager treat every page as changed after notifyDataSetChanged and
     * rebuild it.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getCount(): Int = this.fragments.size

    override fun getItem(position: Int): Fragment {
        return this.fragments[position]
    }
}
