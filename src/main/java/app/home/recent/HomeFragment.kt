/*
 * Hosts the home screen: a collapsing app bar holding a role-specific navigation bar and header, a
 * tab strip tied to a pager of list pages, and a recent-items list that HomePresenter fills
 * through the RecentView callbacks. The role (visitor, student or teacher) is worked out in
 * updateRole on view creation, on login and on role-switch events. Each call rebuilds the
 * navigation view, header, tabs and pager pages from the same provider choice. EventBus
 * registration lasts from onCreate to onDestroy, while the inbox listener is added in
 * onViewCreated only for students and removed in onDestroyView. An inbox payload whose order
 * status becomes 5 opens a dialog that can open that question's detail.
 */
package app.home.recent

import app.common.util.homesubmit.getQuestionDetail
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.inbox.InboxListener
import app.inbox.PersistentConnManager
import app.event.LoginEvent
import app.event.SwitchRoleEvent
import app.model.reserved.Reserved
import app.base.ui.BaseFragment
import app.list.adapter.ListAdapter
import app.list.adapter.ListItem
import app.list.adapter.UpdateMode
import app.ui.mvp.MvpFragment
import a.r.a.track.TrackHandler
import com.fenrozo.business.home.HomePresenter
import com.fenrozo.business.home.view.RecentWatchedActivity
import app.base.BaseApplication
import app.activity.StandardDialogFragment
import app.home.pager.FragmentListAdapter
import app.home.pager.HomeListFragment
import app.tutoring.home.tab.OrderTabProvider
import app.tutoring.home.tab.QuestionListTabProvider
import app.tutoring.home.tab.QuestionTabProvider
import app.home.navigation.StudentAskNavigation
import app.home.navigation.TeacherNavigation
import app.home.navigation.VisitorAskNavigation
import com.bytedance.rpc.serialize.WireSerializeFactory
import lib.core.rpc.io.InputBuffer
import app.service.locator.ServiceLocator
import app.common.util.CommonUtils
import a.r.a.track.PageInfo
import a.r.a.track.TrackEvent
import com.bytedance.common.utility.Logger
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.welsato.h.inbox_payload.proto.PB_InboxPayload.InboxPayload
import com.welsato.h.model_solution.proto.Model_Solution.OrderStatusChangeEvent
import com.welsato.h.solution.proto.PB_Solution.GetQuestionDetailReq
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.home_fragment_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.FieldGetter
import unnamed.SubmitErrorConsumer

/**
 * 页面的整体结构是由TabLayout+ViewPager组成的
 *
 * 切换角色之后更新 tab 以及 Fragment
 */
class HomeFragment : MvpFragment<HomePresenter>(), InboxListener, RecentView {
    /**
     * Pairs of tab title and the status value passed to each HomeListFragment as bundle_status;
     * cleared and refilled on every updateRole that has a view.
     */
    private val tabs = mutableListOf<Pair<String, Int>>()

    /**
     * The header from the current tab provider, kept so the next updateRole can remove it from the
     * collapsing layout before adding a new one.
     */
    private var headerView: View? = null

    /**
     * Set to the first tab on every rebuild; its title is reported as tab_name, and an empty
     * string is sent while it is still null.
     */
    var currentTab: Pair<String, Int>? = null
    /**
     * Mirrors onHiddenChanged; while it is true, reportHomepageShow sends nothing.
     */
    var hidden = false
    /**
     * Written by AppBarOffsetListener only when alpha snaps to 0 or 1, and read by
     * ToolbarTouchListener to decide whether touches are consumed.
     */
    var toolbarOpaque = false

    /**
     * 0 是未登录，1 是拍搜studnet，2 是教师
     */
    private var roleType = 1

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_layout
    }

    /** The recent section's rows, as HomePresenter hands them over. */
    val recentAdapter = ListAdapter()

    /**
     * Hands over the view's lifecycle owner, which ends at onDestroyView rather than at onDestroy.
     */
    override val listState: LifecycleOwner
        get() = viewLifecycleOwner

    /**
     * The fragment itself acts as the tracking handler.
     */
    override val viewState: TrackHandler
        get() = this

    override fun initViews(v: View) {
        home_main_recent_recycler_view.layoutManager = LinearLayoutManager(requireContext())
        home_main_recent_recycler_view.adapter = recentAdapter
        // "View all" opens the whole history (no extras: the list of every type)
        home_main_recent_tv_view_all.setOnClickListener {
            startActivity(Intent(requireContext(), RecentWatchedActivity::class.java))
        }
    }

    /**
     * HomePresenter receives this fragment as its RecentView.
     */
    override fun createPresenter(): HomePresenter = HomePresenter(this)

    override fun loadData() {
    }

    override fun setPageCount(pages: Int) {
        home_main_recent_recycler_view?.scrollToPosition(pages)
    }

    /**
     * Replaces every row at once; the whole section hides when the list is empty, and overwrite
     * alone decides whether View all appears.
     */
    override fun showEntities(entities: List<ListItem>, overwrite: Boolean) {
        recentAdapter.setItems(entities, UpdateMode.FullUpdate)
        home_main_recent_layout?.visibility = if (entities.isEmpty()) View.GONE else View.VISIBLE
        // the presenter passes whether the history holds more than it shows
        home_main_recent_tv_view_all?.visibility = if (overwrite) View.VISIBLE else View.GONE
    }

    /**
     * Empties the adapter and hides the section, leaving the visibility of View all as it was.
     */
    override fun clearEntities() {
        recentAdapter.setItems(emptyList(), UpdateMode.FullUpdate)
        home_main_recent_layout?.visibility = View.GONE
    }

    override fun getEventName(): String = "book_list_show"

    /**
     * The first call builds book_list_page with is_login set to 1 or 0 and passes it to
     * unsubscribe; every call returns whatever getLiveState holds afterwards.
     */
    override fun getPage(): PageInfo? {
        if (getLiveState() == null) {
            PageInfo.create("book_list_page").apply {
                // A missing login service counts as logged out.
                val isLogin = ServiceLocator.findService(ILoginService::class.java)
                        ?.isLogin(BaseApplication.appContext) ?: false
                this.params.data.put("is_login", if (isLogin) 1 else 0)
                unsubscribe(this)
            }
        }
        return getLiveState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        hidden = false
        super.onCreate(savedInstanceState)
        // Stays registered for the fragment's whole life, so login and role events can arrive when
        // there is no view; updateRole then changes only roleType.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Removes the listener added in onViewCreated, whatever the current role.
        PersistentConnManager.InboxManager.removeListener(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEvent(ev: LoginEvent) {
        // Passing null makes updateRole read the role from the login and user services.
        updateRole(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeRoleEvent(ev: SwitchRoleEvent) {
        Logger.i("context-BaseFragment", "onChangeRoleEvent")
        updateRole(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved so that onViewCreated can restore the same role.
        outState.putInt("current_role_type", roleType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A saved role is reused; no bundle gives null and a missing key gives -1, and both make
        // updateRole ask the services.
        updateRole(savedInstanceState?.getInt("current_role_type", -1))
        // The two toolbar listeners share state through the fragment: the offset listener sets
        // toolbarOpaque, and the touch listener reads it.
        home_main_appbar_layout?.addOnOffsetChangedListener(AppBarOffsetListener(this))
        home_main_top_navigation_container.setOnTouchListener(ToolbarTouchListener(this))
        home_main_tab_layout_question.addOnTabSelectedListener(TabSelectionListener(this))

        CommonUtils.logWithCaller("initMsgListener")
        // Only the student role gets inbox payloads; roleType here is the value updateRole has
        // just set.
        if (roleType == 1) {
            CommonUtils.logWithCaller("isStudent   addListener")
            PersistentConnManager.InboxManager.removeListener(this)
            PersistentConnManager.InboxManager.addListener(this)
        }
        // the presenter of the recent section (RecentView): created and restored by MvpFragment
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStop() {
        super.onStop()
        dispatchPending()
        CommonUtils.logWithCaller("${isViewVisible()}")
    }

    override fun onPause() {
        super.onPause()
        reset()
        CommonUtils.logWithCaller("${isViewVisible()}")
    }

    override fun onResume() {
        super.onResume()
        reportHomepageShow()
        CommonUtils.logWithCaller("${isViewVisible()}")
        PersistentConnManager.InboxManager.consumeCachedPayloads()
    }

    /**
     * Sends one show event per resume or unhide, named by role: answerer for teachers (2) and
     * questioner for every other role, tagged with the current tab title.
     */
    private fun reportHomepageShow() {
        if (hidden) {
            return
        }
        CommonUtils.report(TrackEvent.of(
                if (roleType == 2) "answerer_homepage_show" else "questioner_homepage_show"
        )
                .apply { addString("tab_name", currentTab?.first ?: "") })
    }

    /**
     * When the fragment is shown again, each added page that is user-visible and not already
     * loading is refreshed. mIsLoading is set first, so showing the fragment again before the load
     * ends does not start a second refresh.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden

        if (!hidden) {
            val fragmentAdapter = home_main_viewpager_question?.adapter
            if (fragmentAdapter != null) {
                // The casts expect the pager adapter to be a FragmentListAdapter whose pages are
                // all HomeListFragment, as updateRole builds them.
                for (fragment in (fragmentAdapter as FragmentListAdapter).fragments) {
                    // 首页重新可见时按需刷新列表
                    val listFragment = fragment as HomeListFragment
                    if (listFragment.isAdded && listFragment.userVisibleHint) {
                        Logger.i("HomeListFragment", "onHomeVisibleChanged refresh, mIsLoading->${listFragment.mIsLoading}")
                        if (!listFragment.mIsLoading) {
                            listFragment.mIsLoading = true
                            listFragment.showLoading()
                            listFragment.mViewModel.refresh()
                        }
                    }
                }
            }
        }

        reportHomepageShow()
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sendQuestion(r: Reserved) {
        // 提问成功，切换到第一个列表页
        home_main_viewpager_question.apply {
            // Any Reserved event moves the pager back to the first page; the event's contents are
            // ignored.
            currentItem = 0
        }
    }

    /**
     * Works out the role, then rebuilds everything role-specific from scratch: navigation bar,
     * header, tabs, pager pages and tab views. Before a view exists it stops after setting
     * roleType, and onViewCreated rebuilds later.
     */
    private fun updateRole(role: Int?) {
        // 0 未登录，1 拍搜 student，2 老师
        roleType = if (role != null && role != -1) {
            role
        } else {
            if (ServiceLocator.getService(ILoginService::class.java).isLogin(null)) {
                if (ServiceLocator.getService(IUserService::class.java).isTeacher()) {
                    2
                } else {
                    1
                }
            } else {
                0
            }
        }
        if (view == null) {
            return
        }

        // Scroll plus exit-until-collapsed lets the bar scroll away but stop at the collapsing
        // layout's minimum height, which is set at the end to the navigation bar's height.
        home_main_collapsing_layout.let {
            val layoutParams = it.layoutParams as? AppBarLayout.LayoutParams
            if (layoutParams != null) {
                layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            }
            it.layoutParams = layoutParams
        }

        // 导航-常规
        home_main_top_navigation_container.removeAllViews()
        // Each role gets its own navigation view; an unknown role falls back to the visitor view
        // built with FieldGetter(2, this).
        home_main_top_navigation_container.addView(when (roleType) {
            0 -> {
                VisitorAskNavigation(
                        requireContext(),
                        FieldGetter(0, this)).rootView
            }
            1 -> {
                StudentAskNavigation(
                        requireContext(),
                        FieldGetter(1, this)).rootView
            }
            2 -> {
                TeacherNavigation(
                        requireContext()).rootView
            }
            else -> VisitorAskNavigation(
                    requireContext(),
                    FieldGetter(2, this)).rootView
        }, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT))

        // The old header is removed first so that repeated rebuilds do not stack headers at index
        // 0.
        if (headerView != null) {
            home_main_collapsing_layout.removeView(headerView)
        }

        // The same mapping from role to provider is repeated below for the tabs, so the two must
        // be changed together.
        headerView = activity?.let {
            when (roleType) {
                0 -> QuestionListTabProvider()
                1 -> QuestionTabProvider()
                2 -> OrderTabProvider()
                else -> QuestionTabProvider()
            }.createView(it, this)
        }
        home_main_collapsing_layout.addView(headerView, 0, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT))

        // Tab titles and statuses come from createTabs; the list must not be empty, because
        // tabs[0] is read after the loop.
        tabs.clear()
        when (roleType) {
            0 -> QuestionListTabProvider()
            1 -> QuestionTabProvider()
            2 -> OrderTabProvider()
            else -> QuestionTabProvider()
        }.createTabs().apply {
            tabs.addAll(this)
        }

        // The adapter starts empty and is filled below; an offscreenPageLimit equal to the tab
        // count keeps every page alive once it is created.
        val fragmentAdapter = FragmentListAdapter(childFragmentManager, emptyList())
        home_main_viewpager_question.adapter = fragmentAdapter
        home_main_viewpager_question.offscreenPageLimit = tabs.size
        // Any tabs that TabLayout builds from the adapter are cleared by removeAllTabs below and
        // replaced with custom views.
        home_main_tab_layout_question.setupWithViewPager(home_main_viewpager_question)

        // fragment init
        mutableListOf<Fragment>().apply {
            // One HomeListFragment per tab, in tab order, each given its tab's status and whether
            // the role is teacher.
            tabs.forEach {
                HomeListFragment().apply {
                    arguments = Bundle().apply {
                        putInt("bundle_status", it.second)
                        putBoolean("bundle_is_teacher", roleType == 2)
                    }
                }.also {
                    add(it)
                }
            }
        }.apply {
            (home_main_viewpager_question.adapter as FragmentListAdapter).also {
                it.fragments = this
            }.notifyDataSetChanged()
        }

        home_main_tab_layout_question.removeAllTabs()
        // Only the first tab gets the selected style here, to match currentTab; later styling
        // comes from TabSelectionListener.
        for (i in tabs.indices) {
            val newTab = home_main_tab_layout_question.newTab()
            val first = tabs[i].first
            val tab: View = LayoutInflater.from(BaseApplication.appContext).inflate(R.layout.home_fragment_tab_item, null)
            val tabTextView = tab.findViewById<TextView>(R.id.home_fragment_tab_tv_content)
            tabTextView.text = first
            newTab.setCustomView(tab)
            home_main_tab_layout_question.addTab(newTab)
            if (i == 0) {
                styleSelectedTab(newTab)
            }
        }
        currentTab = tabs[0]

        // Posted so the navigation bar has been measured; the collapsing layout then stops
        // collapsing at that height.
        home_main_appbar_layout?.post {
            home_main_collapsing_layout?.minimumHeight = home_main_top_navigation_container.measuredHeight
        }
    }

    /**
     * Selected style: text01 colour, 18sp bold text, icon shown.
     */
    fun styleSelectedTab(tab: TabLayout.Tab) {
        tab.customView
                ?.findViewById<TextView>(R.id.home_fragment_tab_tv_content)
                ?.apply {
                    setTextColor(ContextCompat.getColor(BaseApplication.appContext, R.color.text01))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
                    typeface = Typeface.DEFAULT_BOLD
                }
        tab.customView?.findViewById<ImageView>(R.id.home_fragment_tab_iv_icon)?.run {
            visibility = View.VISIBLE
        }
    }

    /**
     * Unselected style: text03 colour, 14sp regular text; the icon is made invisible rather than
     * gone, so its space stays in the tab.
     */
    fun styleUnselectedTab(tab: TabLayout.Tab) {
        tab.customView
                ?.findViewById<TextView>(R.id.home_fragment_tab_tv_content)
                ?.apply {
                    setTextColor(ContextCompat.getColor(BaseApplication.appContext, R.color.text03))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                    typeface = Typeface.DEFAULT
                }
        tab.customView?.findViewById<ImageView>(R.id.home_fragment_tab_iv_icon)?.run {
            visibility = View.INVISIBLE
        }
    }

    /**
     * Does nothing while the view is not visible. Otherwise only the first payload whose body
     * decodes to an OrderStatusChangeEvent with destStatus 5 is handled; a body that fails the
     * cast gives null and does not match.
     */
    override fun onPayloads(payloads: ArrayList<InboxPayload>) {
        if (!isViewVisible()) {
            return
        }

        // 订单状态变为 5 时弹出问题已解决的提示
        payloads.firstOrNull { payload ->
            val orderStatusChangeEvent = WireSerializeFactory().getDeserializer(
                    InputBuffer(payload.binaryBody),
                    OrderStatusChangeEvent::class.java).deserialize() as? OrderStatusChangeEvent

            orderStatusChangeEvent?.destStatus == 5
        }?.let { payload ->
            PersistentConnManager.InboxManager.removeCachedPayload(payload.index)

            // The matched payload has already been dropped from the inbox cache by its index
            // before this dialog is built.
            val dialog = StandardDialogFragment()
            StandardDialogFragment.populateParams(dialog,
                    R.layout.ui_standard_dialog_hint3,
                    R.id.hint_dialog3_iv, null,
                    R.id.hint_dialog3_tv_title, R.id.hint_dialog3_tv_msg, null,
                    R.id.hint_dialog3_tv_positive, R.id.hint_dialog3_tv_negative, R.id.hint_dialog3_iv_close)
            // When the fragment manager is null, the dialog is built but never shown.
            val manager = fragmentManager
            dialog.setTitleRes(R.string.dialog_question_solved_title)
            dialog.setIconRes(R.drawable.icon_dialog_solution_solved)
            dialog.setMessageRes(R.string.dialog_question_solved_hint)
            dialog.setPositiveTextRes(R.string.dialog_question_solved_to_check)
            dialog.setPositiveCallback {
                // The body is decoded again inside the callback; if decoding fails, the request
                // goes out with quizId 0.
                val orderStatusChangeEvent = WireSerializeFactory().getDeserializer(
                        InputBuffer(payload.binaryBody),
                        OrderStatusChangeEvent::class.java).deserialize() as? OrderStatusChangeEvent
                val request = GetQuestionDetailReq().apply {
                    this.quizId = orderStatusChangeEvent?.questionId ?: 0L
                }
                // QuestionDetailLauncher receives the detail, and errors go to
                // SubmitErrorConsumer.IGNORE_ERRORS.
                val observable = CommonUtils.getQuestionDetail(request)
                CommonUtils.observeNetworkOnMain(observable)
                        .subscribe(QuestionDetailLauncher, SubmitErrorConsumer.IGNORE_ERRORS)
            }
            manager?.also {
                dialog.show(it, "")
            }
        }
    }

    companion object {
        /**
         * Stores the flag in the arguments under the key
         * solution_detail_online_answer_question_submited.
         */
        fun newInstance(it: Boolean): BaseFragment = HomeFragment().apply {
            arguments = Bundle().apply {
                putBoolean("solution_detail_online_answer_question_submited", it)
            }
        }
    }
}
