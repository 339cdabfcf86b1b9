/*
 * A function object that, when invoked, hands off to the given activity's back-press handling.
 */
package app.tutoring.submit

import com.fenrozo.business.submit.tutoring.AskTeacherActivity

internal class BackPressedAction(private val activity: AskTeacherActivity) : () -> Unit {

    override fun invoke() {
        activity.onBackPressed()
    }
}
