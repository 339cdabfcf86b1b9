/*
 * Bridges RecyclerView to the presenter registry: view types come from each item's class, holders
 * are built by the registered presenter or fall back to an empty spacer, and every holder gets the
 * shared controlMap. Subclasses supply only getItem and getItemCount. Lifecycle callbacks are
 * forwarded to BaseItemHolder, so every holder the registry returns must extend it.
 */
package app.list.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed.holder.BaseItemHolder

abstract class BaseListAdapter(var controlMap: Map<Class<*>, Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun getItem(position: Int): ListItem

    /**
     * Final so view types always come from the registry; an item whose class has no presenter gets
     * -1.
     */
    final override fun getItemViewType(position: Int) = ItemPresenterRegistry.getViewType(getItem(position))

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as BaseItemHolder<ListItem>).onRelease()
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as BaseItemHolder<ListItem>).flushPendingBind()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as BaseItemHolder<ListItem>).onLayoutChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return (ItemPresenterRegistry.createViewHolder(parent, viewType)
                ?: SpacerViewHolder(parent)).apply {
            payloadMap = controlMap
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseItemHolder<ListItem>).bind(getItem(position), ArrayList())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // RecyclerView binds through this payload overload, so bindHolder is the path normally
        // taken.
        bindHolder(holder as BaseItemHolder<ListItem>, position, payloads)
    }

    open fun bindHolder(holder: BaseItemHolder<ListItem>,
                        position: Int,
                        payloads: MutableList<Any>) {
        if (holder.pendingBind) {
            holder.pendingBind = false
            holder.onBindDeferred()
        }
        holder.bind(getItem(position), payloads)
    }
}
