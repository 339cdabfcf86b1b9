/*
 * Handles each load-more result, updating the paging footer and showing either content or the
 * empty state.
 */
package app.home.recentwatched

import androidx.lifecycle.Observer
import app.home.recent.RecentLoadMore
import kotlinx.android.synthetic.main.home_fragment_recent_watched.*

/**
 * 加载更多结果处理
 * */
class ResultObserver<T>(private val fragment: RecentTabFragment) : Observer<T> {

    override fun onChanged(t: T) {
        val loadMoreResult = t as RecentLoadMore
        if (loadMoreResult.isSuccess) {
            // Empty only when no rows exist, none arrived and hasMore is exactly false.
            val showEmpty =
                (loadMoreResult.hasMore == false) && fragment.adapter.items.isEmpty() &&
                        (loadMoreResult.data.isNullOrEmpty())
            if (showEmpty) {
                fragment.showEmptyState()
            } else {
                fragment.dismissLoading()
            }
            fragment.updateHistoryState(loadMoreResult.hasMore ?: false)
        } else {
            // On failure the footer switches to its load-failed state, leaving existing rows in
            // place.
            fragment.history_recycle_view.showLoadFailed(2)
        }
    }
}
