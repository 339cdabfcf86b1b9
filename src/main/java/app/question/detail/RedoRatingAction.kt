package app.question.detail

import app.feedback.rating.RatingRedoDialog
import app.feedback.rating.RatingSelectionListener

class RedoRatingAction (val presenter: StudentDetailFragment, val quizId: Long, val scoreType: Long): RatingSelectionListener{

    override fun onRatingSelected(rate: Int) {
        if (presenter.isAdded && presenter.fragmentManager != null) {
            val dialog = RatingRedoDialog()
            // The callback checks isAdded again because it runs when the user answers, possibly after
            // the state checked above has changed.
            dialog.resultCallback = { isAgree ->
                if (presenter.isAdded) {
                    presenter.handleQuestionAction(isAgree, quizId, scoreType)
                }
            }

            dialog.show(presenter.fragmentManager!!, "redo_rating_dialog")

        }
    }
}
