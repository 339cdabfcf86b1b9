/*
 * Pushes each item list the view model emits into the fragment's adapter using the partial update
 * mode.
 */
package app.home.recentwatched

import androidx.lifecycle.Observer
import app.list.adapter.ListItem
import app.list.adapter.UpdateMode

class ListUpdateObserver<T>(private val fragment: RecentTabFragment) : Observer<T> {
    override fun onChanged(t: T) {
        @Suppress("UNCHECKED_CAST") val items = t as List<ListItem>
        fragment.adapter.setItems(items, UpdateMode.PartUpdate)
    }
}
