/*
 * Pages come straight from the activity's fragments list, so the count and each position follow
 * that list. Every page title is an empty string.
 */
package app.debug

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fenrozo.business.debug.DebugPanelActivity

class DebugPagerAdapter(val activity: DebugPanelActivity, fm: FragmentManager, behavior: Int) :
    FragmentPagerAdapter(fm, behavior) {
    override fun getItem(position: Int): Fragment {
        // position must be in 0 until fragments.size.
        return activity.fragments[position]
    }

    override fun getCount(): Int {
        return activity.fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }
}
