/*
 * Binds a debug list row with a title, an editable field filled from the item's default value, and
 * a submit button. The button hands the field itself to the item's onSubmit, so the handler reads
 * the text that is current when the button is clicked.
 */
package app.debug

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.common.util.setOnClickListenerSafe
import app.feed.holder.BaseItemHolder
import app.list.adapter.ListItem
import com.fenrozo.business.debug.DebugInputItem
import com.ss.android.tutoring.R

class DebugInputViewHolder(view: View) : BaseItemHolder<ListItem>(view) {

    private val titleText = view.findViewById<AppCompatTextView>(R.id.text)
    private val inputText = view.findViewById<AppCompatEditText>(R.id.input)
    private val button = view.findViewById<AppCompatButton>(R.id.button)

    /**
     * A null item leaves the row's views as a previous bind set them.
     */
    override fun onBindItem(baseItem: ListItem?) {
        (baseItem as DebugInputItem?)?.let { item ->
            titleText.text = item.title
            val defaultValue = item.defaultValue
            inputText.setText(defaultValue.toCharArray(), 0, defaultValue.length)
            button.setOnClickListenerSafe { item.onSubmit(inputText) }
        }
    }
}
