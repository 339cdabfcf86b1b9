/*
 * A debug panel list row holding a switch binder; the companion's presenter supplies the row
 * layout and the holder that binds it.
 */
package com.fenrozo.business.debug

import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.widget.SwitchCompat
import app.debug.DebugSwitchViewHolder
import app.feed.holder.BaseItemHolder
import app.list.adapter.ItemPresenter
import app.list.adapter.ListItem
import com.ss.android.tutoring.R

/**
 * A debug panel row: a switch that its binder labels, sets and listens to.
 */
class DebugSwitchItem(val binder: ((SwitchCompat) -> Any?)?) : ListItem() {

    /**
     * Rows match only when their binders are equal, so a list diff treats two rows with equal
     * binders as the same row.
     */
    override fun matches(other: Any?): Boolean = other is DebugSwitchItem && other.binder == binder

    companion object {
        @Keep
        @JvmField
        val PRESENTER_CREATOR = object : ItemPresenter<DebugSwitchItem> {
            @Suppress("UNCHECKED_CAST")
            override fun createHolder(view: View): BaseItemHolder<DebugSwitchItem> =
                DebugSwitchViewHolder(view) as BaseItemHolder<DebugSwitchItem>

            override fun getLayoutId(): Int = R.layout.debug_switch_item
        }
    }
}
