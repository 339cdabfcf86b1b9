/*
 * Binds one name row straight from a ProfileCommonSelectData item rather than from a list. It
 * shows the SubjectData name and puts the selected or unselected style on the whole item view.
 */
package account.personal.ability.select

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.profile.model.ProfileCommonSelectData
import app.profile.model.SubjectData
import com.ss.android.tutoring.R

class NameItemHolder(itemView: View) : AbstractItemHolder(itemView) {
    override fun bindData(data: ProfileCommonSelectData<Any?>, position: Int) {
        val itemData = data.data
        // A payload that is not SubjectData returns before any view is touched, so the row keeps
        // its previous content.
        if (itemData !is SubjectData) {
            return
        }
        itemView.findViewById<TextView>(R.id.tv_item_name)?.text = itemData.name
        if (data.isSelected) {
            itemView.findViewById<TextView>(R.id.tv_item_name)?.setTextColor(Color.WHITE)
            itemView.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_select_ripple)
        } else {
            itemView.findViewById<TextView>(R.id.tv_item_name)?.setTextColor(ContextCompat.getColor(itemView.context, R.color.text01))
            itemView.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_ripple)
        }
    }
}
