/*
 * Fallback row holder for unknown view types; its bind leaves the blank view unchanged.
 */
package submit.succeed

import android.view.View
import app.profile.model.ProfileCommonSelectData

class EmptyHolder(adapter: GradeSubjectAdapter, view: View): ItemHolder(view) {
    override fun bind(data: ProfileCommonSelectData<Any>, position: Int) {
    }
}
