/*
 * Forwards paging events from the list to the fragment's view model, requesting the next page only
 * for event type 2.
 */
package app.home.recentwatched

import com.fenrozo.commonbusiness.feed.allfeed.paging.PagingRecyclerView

/**
 * 加载更多监听
 * */
class LoadMoreListener(private val fragment: RecentTabFragment) : PagingRecyclerView.OnPagingListener {
    override fun onPagingAction(recyclerView: PagingRecyclerView, type: Int) {
        if (type == 2) {
            fragment.viewModel.loadMore()
        }
    }
}
