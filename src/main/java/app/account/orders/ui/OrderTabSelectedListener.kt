/*
 * Styles the orders screen's tabs as the selection changes. The selected tab's text turns bold in
 * R.color.brand_color, and an unselected tab goes back to normal text in R.color.text01. On
 * selection it also stores the tab's index value into the activity and sends a view event naming
 * the tab.
 */
package app.account.orders.ui

import android.graphics.Typeface
import android.widget.TextView
import a.r.a.track.TrackEvent
import app.base.BaseApplication
import app.common.util.CommonUtils
import com.google.android.material.tabs.TabLayout
import com.fenrozo.business.account.orders.PersonalOrdersActivity
import com.ss.android.tutoring.R

internal class OrderTabSelectedListener(private val activity: PersonalOrdersActivity) :
    TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    /**
     * Left empty: only onTabUnselected and onTabSelected change the tab's style.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    // Resets the tab's text to the normal style.
    override fun onTabUnselected(tab: TabLayout.Tab) {
        // Tabs whose custom view is not a TextView are left unstyled.
        val tv = tab.customView as? TextView
        if (tv != null) {
            tv.setTextColor(BaseApplication.instance.resources.getColor(R.color.text01))
        }
        tv?.typeface = Typeface.DEFAULT
    }

    // Highlights the tab, remembers its index and reports the view.
    override fun onTabSelected(tab: TabLayout.Tab) {
        val tv = tab.customView as? TextView
        if (tv != null) {
            tv.setTextColor(BaseApplication.instance.resources.getColor(R.color.brand_color))
        }
        tv?.typeface = Typeface.DEFAULT_BOLD
        // Each entry of tabs pairs a name with an index value. A position past the end of the list
        // stores 0 and sends an empty tab name.
        activity.tabIndex = activity.tabs.getOrNull(tab.position)?.second ?: 0
        val name = activity.tabs.getOrNull(tab.position)?.first ?: ""
        val trackEvent = TrackEvent.of("answerer_my_order_view")
        trackEvent.addString("tab_name", name)
        CommonUtils.sendEvent(trackEvent)
    }
}
