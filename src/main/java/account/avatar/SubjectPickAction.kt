/*
 * Confirms a subject choice on click. It passes the selected subject from the fragment's adapter
 * on to the fragment, or shows a toast asking the user to pick one.
 */
package account.avatar

import android.view.View
import app.base.BaseApplication
import app.ui.toast.ToastUtils
import app.profile.model.SubjectData
import com.ss.android.tutoring.R

internal class SubjectPickAction(
    private val profileView: SelectCommonFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        // If several items are selected, the last one wins. A missing adapter, no selection or
        // non-subject data all end in the toast.
        val selectedSubject = profileView.adapter?.copyItems()?.lastOrNull { itemHolder ->
            itemHolder.isSelected
        }?.data as? SubjectData
        if (selectedSubject != null) {
            profileView.onSubjectSelected(selectedSubject)
        } else {
            ToastUtils.show(
                BaseApplication.instance,
                BaseApplication.instance.getString(R.string.account_select_subject_msg),
                0
            )
        }
    }
}
