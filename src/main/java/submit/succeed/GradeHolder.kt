/*
 * Binds a grade row: shows the grade name, white text on the selected background when chosen,
 * otherwise the text01 colour on the plain ripple background.
 */
package submit.succeed

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import app.profile.model.GradeData
import app.profile.model.ProfileCommonSelectData
import com.fenrozo.common.uistandard.textview.PressTextView
import com.ss.android.tutoring.R

class GradeHolder(view: View): ItemHolder(view) {
    override fun bind(data: ProfileCommonSelectData<Any>, position: Int) {
        val item = data.data
        // Rows whose data isn't a GradeData are left unbound.
        if (item !is GradeData) return
        itemView.findViewById<PressTextView>(R.id.tv_item_content)?.text = item.name
        // Both branches set colour and background, so a recycled view never keeps another row's
        // look.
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
