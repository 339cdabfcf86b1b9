/*
 * Confirms a grade choice on click. It passes the selected grade from the fragment's adapter on to
 * the fragment, or shows a toast asking the user to pick one.
 */
package account.avatar

import android.view.View
import app.base.BaseApplication
import app.ui.toast.ToastUtils
import app.profile.model.GradeData
import com.ss.android.tutoring.R

internal class GradePickAction(
    private val profileView: SelectCommonFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        // If several items are selected, the last one wins. A missing adapter, no selection or
        // non-grade data all end in the toast.
        val selectedGrade = profileView.adapter?.copyItems()?.lastOrNull { itemHolder ->
            itemHolder.isSelected
        }?.data as? GradeData
        if (selectedGrade != null) {
            profileView.onGradeSelected(selectedGrade)
        } else {
            ToastUtils.show(
                BaseApplication.instance,
                BaseApplication.instance.getString(R.string.account_select_grade_msg),
                0
            )
        }
    }
}
