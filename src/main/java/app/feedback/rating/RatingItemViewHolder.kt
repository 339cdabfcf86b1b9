/*
 * Draws a RatingItemModel onto a single TextView: it sets the name, sets the selected state, and
 * picks the text color and background drawable to match.
 */
package app.feedback.rating

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ss.android.tutoring.R

class RatingItemViewHolder(val itemView: View) {
    fun bind(model: RatingItemModel) {
        // A view that is not a TextView is left unchanged.
        val item = itemView as? TextView ?: return
        item.text = model.name
        item.isSelected = model.isSelected

        if (model.isSelected) {
            item.setTextColor(Color.WHITE)
            item.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_select_ripple)
        } else {
            item.setTextColor(ContextCompat.getColor(item.context, R.color.text01))
            item.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_ripple)
        }
    }
}
