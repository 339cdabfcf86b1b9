/*
 * Binds a debug list row whose button is titled from a DebugClickItem and runs that item's action
 * on click.
 */
package app.debug

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.common.util.setOnClickListenerSafe
import app.feed.holder.BaseItemHolder
import app.list.adapter.ListItem
import com.fenrozo.business.debug.DebugClickItem
import com.ss.android.tutoring.R

class DebugButtonViewHolder(view: View) : BaseItemHolder<ListItem>(view) {

    private val button = view.findViewById<AppCompatButton>(R.id.button)

    override fun onBindItem(baseItem: ListItem?) {
        // A null item is allowed: the button then gets a null title and clicking it does nothing.
        val item = baseItem as DebugClickItem?
        button.text = item?.title
        button.setOnClickListenerSafe { item?.action?.invoke() }
    }
}
