/*
 * Declares the view model contract for a history list: callers trigger refresh and loadMore, then
 * observe the outcomes through the returned LiveData.
 */
package app.home.recent2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.home.recent.RecentLoadMore
import app.home.recent.RecentRefresh
import app.list.adapter.ListItem

abstract class HistoryListViewModelBase : ViewModel() {

    /**
     * Empty by default, so subclasses with nothing to release need not override it.
     */
    public override fun onCleared() {

    }

    abstract fun refresh()

    abstract fun loadMore()

    abstract fun getRefreshState(): MutableLiveData<RecentRefresh>

    abstract fun getLoadMoreState(): MutableLiveData<RecentLoadMore>

    abstract fun getItemList(): MutableLiveData<List<ListItem>>

    abstract fun getScrollToTop(): MutableLiveData<Int>

}
