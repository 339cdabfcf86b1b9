/*
 * Forwards paging action 2 from the list to the fragment's view model loadMore. Any other action
 * is ignored.
 */
package app.home.pager

import com.fenrozo.commonbusiness.feed.allfeed.paging.PagingRecyclerView

class HomeListPagingListener(
    private val owner: HomeListFragment
): PagingRecyclerView.OnPagingListener {
    override fun onPagingAction(view: PagingRecyclerView, pagingAction: Int) {
        when(pagingAction){
            2 -> {
                owner.mViewModel.loadMore()
            }
        }
    }
}
