/*
 * Builds two tabs for an order list, each a localized title from application resources paired with
 * a ListOrdersReq tab value, with Available before Processing, and supplies a TeacherHead header
 * view for the given activity and fragment.
 */
package app.tutoring.home.tab

import android.app.Activity
import android.view.View
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.home.head.TeacherHead
import com.welsato.h.solution.proto.PB_Solution
import com.ss.android.tutoring.R

class OrderTabProvider : TabProvider {

    /**
     * A new list is built on every call, so a caller can change it without affecting later calls.
     */
    override fun createTabs(): ArrayList<Pair<String, Int>> {
        val resources = BaseApplication.appContext.resources
        val tabs = ArrayList<Pair<String, Int>>()
        tabs.add(
            Pair(
                resources.getString(R.string.home_tab_ability_order),
                PB_Solution.ListOrdersReq.Tab.Available.value
            )
        )
        tabs.add(
            Pair(
                resources.getString(R.string.home_tab_doing_order),
                PB_Solution.ListOrdersReq.Tab.Processing.value
            )
        )
        return tabs
    }

    override fun createView(activity: Activity, fragment: BaseFragment): View = TeacherHead(activity, fragment).getHeadView()
}
