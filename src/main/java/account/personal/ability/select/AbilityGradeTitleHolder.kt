/*
 * Shows a department name as a section title in the grid; rows carrying anything other than
 * DepartmentData keep whatever text the recycled view already had.
 */
package account.personal.ability.select

import android.view.View
import android.widget.TextView
import app.profile.model.DepartmentData
import app.profile.model.ProfileCommonSelectData
import com.ss.android.tutoring.R

class AbilityGradeTitleHolder constructor(itemView: View) : AbstractItemHolder(itemView) {

    override fun bindData(data: ProfileCommonSelectData<Any?>, position: Int) {
        val departData = data.data
        if (departData is DepartmentData) {
            itemView.findViewById<TextView>(R.id.tv_grade_title_item)?.setText(departData.name)
        }
    }
}
