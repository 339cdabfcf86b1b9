/*
 * Touch listener that hides the activity's soft keyboard on any touch. It returns false, so the
 * event is not consumed and other handling of the touch still happens.
 */
package app.tutoring.submit

import android.view.MotionEvent
import android.view.View
import app.util.ViewUtils
import com.fenrozo.business.submit.tutoring.AskTeacherActivity

internal class HideKeyboardOnTouchListener(private val activity: AskTeacherActivity) :
    View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        ViewUtils.hideKeyboard(activity)
        return false
    }
}
