/*
 * Binds one share-channel entry to a list row. It shows the entry's icon and name, and wires the
 * row's root view to a single click listener that runs the bound entry's action.
 */
package app.share.channel

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseApplication
import app.common.util.CommonUtils.createClickListener
import app.common.util.setOnClickListenerSafe
import app.feed.holder.BaseItemHolder
import app.list.adapter.ListItem
import com.fenrozo.business.share.channel.ShareChannelViewItem
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.ss.android.tutoring.R
import kotlinx.android.extensions.LayoutContainer

class ShareChannelViewHolder(
    override val containerView: View
) : BaseItemHolder<ListItem>(containerView), LayoutContainer {
    private var channelItem: ShareChannelViewItem? = null
    /**
     * Built once per holder, it reads channelItem at click time. Rebinding swaps the action
     * without a new listener, and a click after onRelease does nothing.
     */
    private val clickListener = createClickListener {
        channelItem?.action?.invoke()
    }

    override fun onRelease() {
        channelItem = null
    }

    override fun onBindItem(item: ListItem?) {
        // A non-null item of another type throws here, while a null item skips binding.
        item as ShareChannelViewItem?
        if (item != null) {
            this.channelItem = item
            containerView.findViewById<PressImageView>(R.id.icon)?.setImageResource(item.icon)
            containerView.findViewById<TextView>(R.id.name)?.text =
                BaseApplication.instance.getString(item.name)
            containerView.findViewById<LinearLayout>(R.id.root_view)?.setOnClickListenerSafe(
                clickListener
            )
        }
    }
}
