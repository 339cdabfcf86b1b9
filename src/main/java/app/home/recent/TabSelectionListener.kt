/*
 * Keeps each tab's label style in step with selection by calling the fragment's selected or
 * unselected styling; reselecting a tab applies the selected style again.
 */
package app.home.recent

import com.google.android.material.tabs.TabLayout

class TabSelectionListener(private val target: HomeFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
        target.styleSelectedTab(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        target.styleUnselectedTab(tab)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        target.styleSelectedTab(tab)
    }
}
