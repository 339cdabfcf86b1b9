/*
 * Holds one grade row: a label for the grade and a GridLayout for its classes, both looked up once
 * at construction and null if the layout lacks them. item is set by whoever binds the row.
 */
package account.personal.ability.select

import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.profile.model.GradeWithSubjects
import com.ss.android.tutoring.R

class AbilityViewHolder constructor(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    var item: GradeWithSubjects? = null

    var gradeView: TextView? = itemView.findViewById(R.id.ability_item_grade)

    var classesView: GridLayout? = itemView.findViewById(R.id.ability_item_classes)
}
