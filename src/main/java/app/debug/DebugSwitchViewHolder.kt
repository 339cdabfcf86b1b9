package app.debug

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import app.feed.holder.BaseItemHolder
import app.list.adapter.ListItem
import com.fenrozo.business.debug.DebugSwitchItem
import com.ss.android.tutoring.R

/**
 * Holds the row's switch and lets the item's binder configure it.
 */
class DebugSwitchViewHolder(itemView: View) : BaseItemHolder<ListItem>(itemView) {

    val switchView = itemView.findViewById<SwitchCompat>(R.id.swt).apply {
        textOn = itemView.context.getText(R.string.debug_on)
        textOff = itemView.context.getText(R.string.debug_off)
    }

    /**
     * The binder sets text, state and listener, after the previous row's listener is dropped. A
     * null item or binder leaves the switch untouched.
     */
    override fun onBindItem(item: ListItem?) {
        (item as DebugSwitchItem?)?.binder?.let {
            switchView.setOnCheckedChangeListener(null)
            it.invoke(switchView)
        }
    }
}
