/*
 * Describes one share-channel list entry holding icon, name and a click action, and registers a
 * presenter that binds it through ShareChannelViewHolder on share_channel_item_view.
 */
package com.fenrozo.business.share.channel

import android.view.View
import androidx.annotation.Keep
import app.list.adapter.ItemPresenter
import app.list.adapter.ListItem
import app.share.channel.ShareChannelViewHolder
import com.ss.android.tutoring.R

class ShareChannelViewItem(
        val icon: Int,
        val name: Int,
        val action: () -> Unit
): ListItem() {
    /**
     * Always false, so no two entries are treated as the same item.
     */
    override fun matches(other: Any?): Boolean {
        return false
    }

    companion object {
        @JvmField
        @Keep
        val PRESENTER_CREATOR: ItemPresenter<ShareChannelViewItem> = ItemPresenter.create(
                { v: View -> @Suppress("UNCHECKED_CAST") (ShareChannelViewHolder(v) as app.feed.holder.BaseItemHolder<ShareChannelViewItem>) }
        ) { R.layout.share_channel_item_view }
    }


}
