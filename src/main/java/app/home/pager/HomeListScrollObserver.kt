/*
 * Scrolls the list back to the top whenever items are inserted at position 0. Insertions further
 * down leave the scroll position alone.
 */
package app.home.pager

import androidx.recyclerview.widget.RecyclerView

import com.fenrozo.commonbusiness.feed.allfeed.paging.PagingRecyclerView
import com.ss.android.tutoring.R

class HomeListScrollObserver(
    private val fragment: HomeListFragment
): RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if(positionStart == 0){
            fragment.view?.findViewById<PagingRecyclerView>(R.id.prv_list)?.layoutManager?.scrollToPosition(0)
        }
    }
}
