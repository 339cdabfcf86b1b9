/*
 * Click callback, callable as a Kotlin function, that opens the full image of its original
 * question view; the clicked view, possibly null, is ignored.
 */
package app.solution.view

import android.view.View
import com.fenrozo.business.solution.widget.OriginalQuestionView

class OriginalQuestionActionHandler(
    _originalQuestionView: OriginalQuestionView
) : Function1<View?, Unit> {

    private val mOriginalQuestionView = _originalQuestionView

    override fun invoke(v: View?) {
        mOriginalQuestionView.openFullImage()
    }
}
