/*
 * Supplies a layout id and a holder factory for each item class; createView may return a ready
 * view, and null makes the registry inflate getLayoutId instead.
 */
package app.list.adapter

import android.view.View
import android.view.ViewGroup
import app.feed.holder.BaseItemHolder

interface ItemPresenter<T : ListItem> {
    fun getLayoutId(): Int
    fun createHolder(view: View): BaseItemHolder<T>

    fun createView(parentViewGroup: ViewGroup): View? = null

    companion object Factory {
        fun <T : ListItem> create(getViewHolder: (View) -> BaseItemHolder<T>,
                                  getId: () -> Int): ItemPresenter<T> = object : ItemPresenter<T> {
            override fun getLayoutId() = getId()
            override fun createHolder(view: View) = getViewHolder(view)
        }
    }
}
