/*
 * Base RecyclerView holder that stores the bound item and splits binding into two phases. bind
 * saves the item, marks a deferred step as pending and routes to onBindPayloads, which by default
 * falls through to onBindItem. A later flushPendingBind runs onBindDeferred once for that bind.
 * itemView doubles as the LayoutContainer root.
 */
package app.feed.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.list.adapter.ListItem
import kotlinx.android.extensions.LayoutContainer

abstract class BaseItemHolder<T : ListItem>(view: View) : RecyclerView.ViewHolder(view), LayoutContainer {

    var item: T? = null

    var payloadMap: Map<Class<*>, Any>? = null

    var pendingBind = false

    protected val context: Context = itemView.context

    override val containerView: View?
        get() = itemView

    open fun onBindDeferred() {

    }

    open fun onRelease() {

    }

    protected open fun onBindPayloads(item: T?, payloads: MutableList<Any>) {
        onBindItem(item)
    }

    protected open fun onBindItem(item: T?) {

    }

    fun flushPendingBind() {
        if (pendingBind) {
            pendingBind = false
            onBindDeferred()
        }
    }

    open fun bind(item: T?, payloads: MutableList<Any>) {
        pendingBind = true
        this.item = item
        onBindPayloads(item, payloads)
    }

    open fun onLayoutChanged() {
    }

    /**
     * Returns null when no map is set or when the class has no entry.
     */
    fun getPayload(clazz: Class<*>): Any? {
        return payloadMap?.get(clazz)
    }

    fun attachToGroup(group: ViewGroup?) {

    }
}
