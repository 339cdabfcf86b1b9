/*
 * Reads rows straight from the provider, which must be a SharePresenter; any other ListMarker
 * fails with ClassCastException on the first count or item.
 */
package app.list.adapter

import app.share.channel.SharePresenter
import com.fenrozo.business.share.channel.ShareChannelViewItem

class ShareChannelAdapter(
    private val provider: ListMarker,
    controlMap: Map<Class<*>, Any> = emptyMap()
) : BaseListAdapter(controlMap) {

    override fun getItemCount(): Int {
        return (provider as SharePresenter<*>).channelItems.size
    }

    override fun getItem(position: Int): ListItem {
        return (provider as SharePresenter<*>).channelItems[position] as ShareChannelViewItem
    }
}
