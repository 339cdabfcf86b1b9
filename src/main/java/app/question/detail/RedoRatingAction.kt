package app.question.detail

import app.feedback.rating.RatingRedoDialog
import app.feedback.rating.RatingSelectionListener

class RedoRatingAction (val presenter: StudentDetailFragment, val quizId: Long, val scoreType: Long): RatingSelectionListener{

    override fun onRatingSelected(rate: Int) {
        if (presenter.b0() && presenter.r != null) {
            val dialog = RatingRedoDialog()
            // The callback checks b0() again because it runs when the user answers, possibly after
            // the state checked above has changed.
            dialog.resultCallback = { isAgree ->
                if (presenter.b0()) {
                    presenter.handleQuestionAction(isAgree, quizId, scoreType)
                }
            }

            dialog.a(presenter.r!!, "redo_rating_dialog")

        }
    }
}
