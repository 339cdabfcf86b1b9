/*
 * Adapts two ListItem snapshots to DiffUtil, delegating identity, content and payload checks to
 * the items themselves.
 */
package app.list.adapter.diff

import androidx.recyclerview.widget.DiffUtil
import app.list.adapter.ListItem

class DiffCallback(private val newList: List<ListItem>,
                   private val oldList: List<ListItem>) : DiffUtil.Callback() {
    override fun getNewListSize(): Int = newList.size
    override fun getOldListSize(): Int = oldList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old: ListItem? = oldList[oldItemPosition]
        val new: ListItem? = newList[newItemPosition]
        // The same instance short-circuits; otherwise old decides through matches, and a null old
        // counts as different.
        return old === new || old?.matches(new) == true
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val old: ListItem? = oldList[oldItemPosition]
        val new: ListItem? = newList[newItemPosition]
        // DiffUtil asks for this only after areContentsTheSame returns false; null gives a bind
        // without payloads.
        return if (old != null && new != null) old.getChangePayload(new) else null
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old: ListItem? = oldList[oldItemPosition]
        val new: ListItem? = newList[newItemPosition]
        return if (old != null && new != null) {
            // Items of different classes always count as changed.
            old.javaClass == new.javaClass && old.hasChanged(new)
        }
        else {
            old == new
        }
    }
}
