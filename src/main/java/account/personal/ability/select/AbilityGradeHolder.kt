/*
 * Draws one grade cell with the grade name: white text on the select background when the row is
 * selected, and the text01 colour on the plain background otherwise. Unlike the class cell, the
 * background goes on the whole item view rather than on the label, and rows whose data is not a
 * GradeData keep whatever was drawn before.
 */
package account.personal.ability.select

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.profile.model.GradeData
import app.profile.model.ProfileCommonSelectData
import com.ss.android.tutoring.R

class AbilityGradeHolder constructor(itemView: View) : AbstractItemHolder(itemView) {

    override fun bindData(data: ProfileCommonSelectData<Any?>, position: Int) {
        val gradeData = data.data
        if (gradeData is GradeData) {
            itemView.findViewById<TextView>(R.id.tv_item_name)?.setText(gradeData.name)
            if (data.isSelected) {
                itemView.findViewById<TextView>(R.id.tv_item_name)?.setTextColor(Color.WHITE)
                itemView.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_select_ripple)
            } else {
                itemView.findViewById<TextView>(R.id.tv_item_name)?.setTextColor(ContextCompat.getColor(itemView.context, R.color.text01))
                itemView.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_ripple)
            }
        }
    }
}
