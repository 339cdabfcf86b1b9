/*
 * Binds a subject row in one of three looks: disabled, selected, or plain. Disabled rows use
 * text04 on the disable background and turn off the view so it takes no taps; enabled rows show
 * white text on the select background when chosen, otherwise text01 on the ripple background.
 */
package submit.succeed

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import app.profile.model.ProfileCommonSelectData
import app.profile.model.SubjectData
import com.fenrozo.common.uistandard.textview.PressTextView
import com.ss.android.tutoring.R

class SubjectHolder(view: View): ItemHolder(view) {
    override fun bind(data: ProfileCommonSelectData<Any>, position: Int) {
        val item = data.data
        // Rows whose data isn't a SubjectData are left unbound.
        if (item !is SubjectData) return
        itemView.findViewById<PressTextView>(R.id.tv_item_content)?.text = item.name
        // The disabled check comes first, so a disabled row never shows as selected even when its
        // flag is set.
        if (data.isEnabled.not()) {
            itemView.findViewById<PressTextView>(R.id.tv_item_content)?.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.text04
                )
            )
            itemView.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_disable_bg)
            // Turning the view off keeps taps on it from changing the choice.
            itemView.isEnabled = false
            return
        }
        // Re-enabled on each bind because recycled views may have been turned off by a disabled
        // row.
        itemView.isEnabled = true
        if (data.isSelected) {
            itemView.findViewById<PressTextView>(R.id.tv_item_content)?.setTextColor(Color.WHITE)
            itemView.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_select_ripple)
        } else {
            itemView.findViewById<PressTextView>(R.id.tv_item_content)?.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.text01
                )
            )
            itemView.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_ripple)
        }
    }
}
