/*
 * Supplies a debug panel row whose presenter gives the button layout and DebugButtonViewHolder;
 * matches compares titles only, so two rows with equal titles match whatever their actions.
 */
package com.fenrozo.business.debug

import android.view.View
import androidx.annotation.Keep
import app.debug.DebugButtonViewHolder
import app.feed.holder.BaseItemHolder
import app.list.adapter.ItemPresenter
import app.list.adapter.ListItem
import com.ss.android.tutoring.R

/**
 * A debug panel row: a button that runs an action.
 */
class DebugClickItem(val title: CharSequence, val action: (() -> Any?)?) : ListItem() {

    override fun matches(other: Any?): Boolean = other is DebugClickItem && other.title == title

    companion object {
        @Keep
        @JvmField
        val PRESENTER_CREATOR = object : ItemPresenter<DebugClickItem> {
            @Suppress("UNCHECKED_CAST")
            override fun createHolder(view: View): BaseItemHolder<DebugClickItem> =
                DebugButtonViewHolder(view) as BaseItemHolder<DebugClickItem>

            override fun getLayoutId(): Int = R.layout.debug_button_item
        }
    }
}
