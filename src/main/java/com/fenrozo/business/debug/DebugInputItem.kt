/*
 * Supplies a debug panel row whose presenter gives the input layout and DebugInputViewHolder;
 * matches compares titles only, so defaultValue and onSubmit play no part in it.
 */
package com.fenrozo.business.debug

import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatEditText
import app.debug.DebugInputViewHolder
import app.feed.holder.BaseItemHolder
import app.list.adapter.ItemPresenter
import app.list.adapter.ListItem
import com.ss.android.tutoring.R

/**
 * A debug panel row: a title, an input field and a button that hands the field to onSubmit.
 */
class DebugInputItem(
    val title: CharSequence,
    val defaultValue: String,
    val onSubmit: (AppCompatEditText) -> Any?
) : ListItem() {

    override fun matches(other: Any?): Boolean = other is DebugInputItem && other.title == title

    companion object {
        @Keep
        @JvmField
        val PRESENTER_CREATOR = object : ItemPresenter<DebugInputItem> {
            // The cast checks only BaseItemHolder, since generics are erased.
            @Suppress("UNCHECKED_CAST")
            override fun createHolder(view: View): BaseItemHolder<DebugInputItem> =
                DebugInputViewHolder(view) as BaseItemHolder<DebugInputItem>

            override fun getLayoutId(): Int = R.layout.debug_input_item
        }
    }
}
