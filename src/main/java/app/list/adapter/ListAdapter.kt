/*
 * Holds items in a mutable list and replaces them through setItems, either diffing old against new
 * with DiffCallback or refreshing everything.
 */
package app.list.adapter

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import app.list.adapter.diff.DiffCallback

open class ListAdapter(controlMap: Map<Class<*>, Any> = mapOf()) :
    BaseListAdapter(controlMap) {
    var items = mutableListOf<ListItem>()

    override fun getItemCount() = items.size

    override fun getItem(position: Int) = items[position]

    @Suppress("unused")
    fun setItems(new: List<ListItem>?, mode: UpdateMode) {
        new.orEmpty().apply {
            // The copy is taken before clear below, which would otherwise empty the old snapshot
            // the diff needs.
            val oldList = items.map { it }
            val newList = map { it }
            items.clear()
            items.addAll(this)
            when (mode) {
                UpdateMode.PartUpdate -> {
                    // Move detection is on, and the diff runs on the calling thread before
                    // dispatch.
                    DiffUtil.calculateDiff(DiffCallback(newList, oldList), true).run { dispatchUpdatesTo(AdapterListUpdateCallback(this@ListAdapter)) }
                }
                UpdateMode.FullUpdate -> {
                    this@ListAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
