/*
 * Turns each refresh result into either the fragment's empty state or its content plus paging
 * footer.
 */
package app.home.recentwatched

import androidx.lifecycle.Observer
import app.home.recent.RecentRefresh

class EmptyStateObserver<T>(private val fragment: RecentTabFragment) : Observer<T> {
    override fun onChanged(t: T) {
        val refresh = t as RecentRefresh
        if (refresh.isSuccess) {
            if ((refresh.data.isNullOrEmpty()) && refresh.hasMore == false) {//show empty
                fragment.showEmptyState()
            } else {
                fragment.dismissLoading()
                fragment.updateHistoryState(refresh.hasMore ?: false)
            }
        } else {
            // A failed refresh keeps any rows already shown; the empty state appears only when the
            // list has none.
            if (fragment.adapter.items.isEmpty()) {
                fragment.showEmptyState()
            }
        }
    }
}
