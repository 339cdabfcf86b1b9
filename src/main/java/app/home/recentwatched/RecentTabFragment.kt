/*
 * Hosts one tab of the recent-watched screen, wiring a paging list to a fragment-scoped view model
 * chosen by the tab type in its arguments. Four observers turn the view model's LiveData into
 * calls on this fragment's adapter, empty-state and footer methods, while LoadMoreListener asks
 * for further pages. The lateinit fields are set in onActivityCreated and must be ready before any
 * observer or paging callback reads them.
 */
package app.home.recentwatched

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.home.recent2.HistoryListViewModelBase
import app.home.recent2.RecentViewModel
import app.list.adapter.ListAdapter
import app.base.ui.FragmentScrollListener
import app.ui.placeholder.PresenterFragment
import app.base.BaseApplication
import app.ui.decor.ListDividerDecoration
import com.welsato.h.library.proto.PB_Library
import com.fenrozo.common.video.preloader.RecyclerViewPreloadController
import com.fenrozo.commonbusiness.feed.allfeed.paging.PagingLinearLayoutManager
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.home_fragment_recent_watched.*
import app.loadsir.core.LoadService as DefaultLoadService
import tracing.fps.FrameMonitor
import widget.loading.showLoading

class RecentTabFragment : PresenterFragment() {
    lateinit var type: PB_Library.WatchHistoryListType
    lateinit var viewModel: HistoryListViewModelBase
    lateinit var adapter: ListAdapter
    var preloadController: RecyclerViewPreloadController? = null

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_recent_watched
    }

    override fun onDestroyView() {
        super.onDestroyView()
        preloadController?.release()
    }

    override fun getContentView(): View? {
        return root_view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //参数
        val typeVal = arguments?.getInt("bundle_recent_tab_type") ?: 1
        type = PB_Library.WatchHistoryListType.findByValue(typeVal)
        // These ids are null only when there are no arguments at all; an absent key yields 0.
        val bookId = arguments?.getInt("bundle_recent_book_id")
        val catalogId = arguments?.getInt("bundle_recnet_catalog_id")
        //viewModel
        val historyViewModel =
            ViewModelProviders.of(this)[RecentViewModel::class.java].apply {
                // Scoped to this fragment, so each tab gets its own view model instance.
                bind(this@RecentTabFragment.type, bookId?.toLong(), catalogId?.toLong(), this@RecentTabFragment)
            }
        viewModel = historyViewModel
        //adapter
        adapter = ListAdapter()
        //recyclerView
        history_recycle_view.layoutManager = PagingLinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        history_recycle_view?.addItemDecoration(
            ListDividerDecoration(
                context!!,
                1,
                0f,
                4f,
                4f,
                14f,
                0
            )
        )
        history_recycle_view.adapter = adapter

        //fps
        val key = "recent_tab_fragment$type"
        // The frame monitor is created once per fragment, keyed by tab type.
        history_recycle_view?.let {
            if (frameMonitor == null) {
                frameMonitor = FrameMonitor(key)
            }
            it.addOnScrollListener(FragmentScrollListener(this))
        }

        //recycler view
        history_recycle_view.initPaging()
        history_recycle_view.setOnPagingListener(LoadMoreListener(this))

        //data
        historyViewModel.refresh()

        // The load service's empty placeholder uses EmptyViewConfig's no-history icon.
        presenter?.run {
            (this as DefaultLoadService).resourcePlaceHolder = EmptyViewConfig()
        }

        showLoading()

        // Refresh was started before these observers attach; LiveData hands each new observer its
        // latest value, so an early result is still delivered.
        historyViewModel.getScrollToTop().observe(this, PositionObserver(this))
        historyViewModel.getItemList().observe(this, ListUpdateObserver(this))
        historyViewModel.getRefreshState().observe(this, EmptyStateObserver(this))
        historyViewModel.getLoadMoreState().observe(this, ResultObserver(this))
    }

    fun dismissLoading() {
        presenter?.let { (it as DefaultLoadService).showContent() }
    }

    fun showEmptyState() {
        history_recycle_view.setLoadingState(false, false)
        val emptyTip = BaseApplication.instance.getString(R.string.home_history_empty_text)
        showTip(emptyTip)
    }

    /**
     * Without more pages the footer shows no-more; otherwise load-more is re-enabled so the next
     * paging event reaches LoadMoreListener.
     */
    fun updateHistoryState(hasMore: Boolean) {
        if (!hasMore) {
            history_recycle_view.showNoMore(2)
        } else {
            history_recycle_view.setLoadingState(false, true)
            history_recycle_view.enableLoadMore(2)
        }
    }
}
