/*
 * After the base bind, remembers the runtime class of the first non-null item it receives; later
 * binds keep that first class.
 */
package app.feed.holder

import android.view.View
import app.list.adapter.ListItem

abstract class TypedItemHolder<T : ListItem, C>(view: View) : BaseItemHolder<T>(view) {

    private var itemClass: Class<*>? = null

    override fun bind(item: T?, payloads: MutableList<Any>) {
        super.bind(item, payloads)
        if (itemClass == null && item != null) {
            itemClass = item.javaClass
        }
    }
}
