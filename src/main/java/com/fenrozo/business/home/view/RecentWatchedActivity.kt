/*
 * Shows a watch-history screen inside a view pager. onCreate reads a history type and an id from
 * the intent and adds one RecentTabFragment whose arguments depend on that type. It then hides the
 * tab strip and sets the toolbar title. Types other than 1, 4 and 5 add no fragment and change
 * neither the tabs nor the title. The pager's offscreen limit follows the fragment count. getPage
 * builds tracking page info with a login flag the first time the live state is null. onStart calls
 * reset each time the activity becomes visible.
 */
package com.fenrozo.business.home.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.common.lazy.createLazy
import app.base.BaseApplication
import app.home.recentwatched.FinishActivityAction
import app.home.recentwatched.RecentPagerAdapter
import app.home.recentwatched.RecentTabFragment
import app.home.recentwatched.RecentTitleItem
import app.base.ui.BaseActivity
import app.service.locator.ServiceLocator
import a.r.a.track.PageInfo
import app.window.ui.bar.status.StatusBarHelper
import com.welsato.h.library.proto.PB_Library
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.home_activity_recent_watched.*

class RecentWatchedActivity : BaseActivity() {
    // Filled only in onCreate, with at most one fragment per launch.
    val fragments = mutableListOf<Fragment>()
    // Built on first access, it holds three title items in a fixed order, each pairing a string
    // resource with a WatchHistoryListType.
    val titleItems by createLazy {
        mutableListOf<RecentTitleItem>().apply {
            this.add(
                RecentTitleItem(
                    BaseApplication.instance.getString(
                        R.string.home_recent_tab_all
                    ),
                    PB_Library.WatchHistoryListType.WatchHistoryListType_ALL
                )
            )
            this.add(
                RecentTitleItem(
                    BaseApplication.instance.getString(
                        R.string.home_recent_tab_exercise_solution
                    ), PB_Library.WatchHistoryListType.WatchHistoryListType_ExerciseSolution
                )
            )
            this.add(
                RecentTitleItem(
                    BaseApplication.instance.getString(R.string.home_recent_search_history),
                    PB_Library.WatchHistoryListType.WatchHistoryListType_ItemSearch
                )
            )
        }
    }


    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so it also repeats when the user returns from another screen.
        reset()
    }

    override fun dispatchPending() {
        // The status bar is updated before the base class dispatches its pending work.
        StatusBarHelper.update(this)
        super.dispatchPending()
    }

    override fun getPage(): PageInfo? {
        // Page info is built only while getLiveState returns null; once that returns a value, the
        // same value comes back unchanged on later calls.
        if (this.getLiveState() == null) {
            val pageInfo = PageInfo.create("history_page")
            val service = ServiceLocator.getService(ILoginService::class.java)
            // is_login is 1 if the user is logged in when the page info is first built, otherwise
            // 0; it is not refreshed later.
            pageInfo.params.map.put("is_login", if(service.isLogin(BaseApplication.instance)) 1 else 0)
            this.unsubscribe(pageInfo)
        }
        return this.getLiveState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setLightStatusBar(this)

        tool_bar.setLeftIconClick(FinishActivityAction(this))
        // If the extras are missing, the type defaults to 1 and the id to 0.
        val historyType = intent.getIntExtra("bundle_key_history_type", 1)
        val id = intent.getIntExtra("bundle_key_history_id", 0)

        // An unmatched type leaves fragments empty, keeps the tab layout visible and leaves the
        // toolbar title unset.
        when (historyType) {
            // Type 1 ignores the id and asks for the ALL list under the recently-viewed title.
            1 -> {
                fragments.add(RecentTabFragment().apply {
                    arguments = Bundle().also {
                        it.putInt(
                            "bundle_recent_tab_type",
                            PB_Library.WatchHistoryListType.WatchHistoryListType_ALL.value
                        )
                    }
                })
                tablayout.visibility = View.GONE
                tool_bar.setTitle(BaseApplication.instance.getString(R.string.home_recently_viewed))
            }
            // Type 5 passes its own number as the tab type and the id under the
            // bundle_recnet_catalog_id key.
            5 -> {
                fragments.add(RecentTabFragment().apply {
                    arguments = Bundle().also {
                        it.putInt(
                            "bundle_recent_tab_type",
                            historyType
                        )
                        it.putInt(
                            "bundle_recnet_catalog_id",
                            id
                        )
                    }
                })
                tablayout.visibility = View.GONE
                tool_bar.setTitle(BaseApplication.instance.getString(R.string.home_recently_watched))
            }
            // Type 4 is built the same way as type 5, but the id goes under the book id key.
            4 -> {
                fragments.add(RecentTabFragment().apply {
                    arguments = Bundle().also {
                        it.putInt(
                            "bundle_recent_tab_type",
                            historyType
                        )
                        it.putInt(
                            "bundle_recent_book_id",
                            id
                        )
                    }
                })
                tablayout.visibility = View.GONE
                tool_bar.setTitle(BaseApplication.instance.getString(R.string.home_recently_watched))
            }
        }

        val adapter = RecentPagerAdapter(
            this,
            supportFragmentManager,
            0
        )
        // Setting the limit to the fragment count keeps every added fragment alive off screen; an
        // empty list gives 0.
        viewpager.offscreenPageLimit = fragments.size
        viewpager.adapter = adapter
    }

    override fun getEventName(): String {
        // Name of the event reported when this page is shown.
        return "history_page_show"
    }

    override fun getLayoutId(): Int {
        return R.layout.home_activity_recent_watched
    }
}
