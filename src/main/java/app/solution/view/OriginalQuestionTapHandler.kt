/*
 * Click callback taking a non-null view; it ignores that view and opens the question view's full
 * image.
 */
package app.solution.view

import android.view.View
import com.fenrozo.business.solution.widget.OriginalQuestionView

class OriginalQuestionTapHandler(private val actionView: OriginalQuestionView) :
    Function1<View, Unit> {
    override fun invoke(v: View) {
        actionView.openFullImage()
    }

}
