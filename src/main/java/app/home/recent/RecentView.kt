package app.home.recent

import a.r.a.track.TrackHandler
import app.list.adapter.ListItem
import app.ui.mvp.MvpView
import p0.o.m

interface RecentView : MvpView {

    val listState: m

    val viewState: TrackHandler

    fun setPageCount(pages: Int)

    fun showEntities(entities: List<ListItem>, overwrite: Boolean)

    fun clearEntities()

}
