package com.fenrozo.business.account.orders

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.account.orders.ui.ActivityFinishAction
import app.account.orders.ui.OrderTabSelectedListener
import app.account.orders.ui.OrdersPagerAdapter
import app.base.ui.BaseActivity
import app.service.locator.ServiceLocator
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.fenrozo.commonbusiness.service.home.IHomeService
import com.google.android.material.tabs.TabLayout
import com.ss.android.tutoring.R

/**
 * Host of //account/order: the teacher's orders, one tab per order list page (in progress,
 * finished), each list from the home service.
 */
class PersonalOrdersActivity : BaseActivity() {
    /** (tab name, order list page) */
    val tabs: List<Pair<String, Int>> by lazy {
        listOf(getString(R.string.account_orders_tab_ongoing) to 0, getString(R.string.account_orders_tab_finished) to 1)
    }

    /** The order list page of the selected tab. */
    var tabIndex = 0

    override fun getLayoutId() = R.layout.account_personal_orders_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<CommonToolBar>(R.id.orders_tool_bar).setLeftIconClick(ActivityFinishAction(this))
        val homeService = ServiceLocator.getService(IHomeService::class.java)
        val pager = findViewById<ViewPager>(R.id.orders_view_pager)
        pager.adapter = OrdersPagerAdapter(supportFragmentManager, tabs.map { homeService.getOrderListFragment(it.second, false) })
        val tabLayout = findViewById<TabLayout>(R.id.orders_tab_layout)
        tabLayout.setupWithViewPager(pager)
        for (i in tabs.indices) {
            tabLayout.getTabAt(i)?.customView = TextView(this).apply {
                text = tabs[i].first
                gravity = Gravity.CENTER
            }
        }
        tabLayout.addOnTabSelectedListener(OrderTabSelectedListener(this))
    }
}
