/*
 * Contract a presenter drives: it exposes a lifecycle owner and a track handler, and accepts page
 * counts and list items.
 */
package app.home.recent

import a.r.a.track.TrackHandler
import app.list.adapter.ListItem
import app.ui.mvp.MvpView
import androidx.lifecycle.LifecycleOwner

interface RecentView : MvpView {

    val listState: LifecycleOwner

    val viewState: TrackHandler

    fun setPageCount(pages: Int)

    fun showEntities(entities: List<ListItem>, overwrite: Boolean)

    fun clearEntities()

}
