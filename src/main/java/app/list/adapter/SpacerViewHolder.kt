/*
 * Empty Space-backed holder the adapter uses when no presenter exists for a view type; both bind
 * hooks do nothing.
 */
package app.list.adapter

import android.view.ViewGroup
import android.widget.Space
import app.feed.holder.BaseItemHolder

/**
 * 占位ViewHolder，通常情况下不用于展示数据
 * 找不到对应的Presenter时使用
 */
class SpacerViewHolder(
    parent: ViewGroup
) : BaseItemHolder<ListItem>(Space(parent.context)) {

    override fun onBindItem(item: ListItem?) {
    }

    override fun onBindDeferred() {
    }
}
