package app.home.recentwatched

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fenrozo.business.home.view.RecentWatchedActivity

/**
 * The activity's lists are read on every call, so fragments and titleItems must keep the same
 * length and order.
 */
class RecentPagerAdapter(
    private val activity: RecentWatchedActivity,
    fragmentManager: FragmentManager,
    resume: Int
) : FragmentPagerAdapter(fragmentManager, resume) {
    override fun getCount(): Int {
        return activity.fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return activity.fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return activity.titleItems[position].title
    }
}
