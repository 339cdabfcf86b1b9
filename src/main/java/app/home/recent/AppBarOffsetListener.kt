/*
 * Fades the top navigation container in as the app bar collapses, and tells the fragment whether
 * the toolbar counts as opaque.
 */
package app.home.recent

import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.home_fragment_layout.*

class AppBarOffsetListener(private val target: HomeFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Alpha is the distance scrolled over the range above the navigation bar; for example,
        // offset -150 with range 300 and bar height 100 gives 150/200 = 0.75.
        var alpha =
                (-verticalOffset) / (appBarLayout!!.totalScrollRange - target.home_main_top_navigation_container.height).toFloat()
        // Values near the ends snap to exactly 1 or 0, and only then is toolbarOpaque changed.
        if (alpha > 0.95F) {
            alpha = 1F
            target.toolbarOpaque = true
        }

        if (alpha < 0.05F) {
            alpha = 0F
            target.toolbarOpaque = false
        }

        target.home_main_top_navigation_container?.alpha = alpha
    }
}
