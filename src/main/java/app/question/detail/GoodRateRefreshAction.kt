/*
 * Reacts to any rating choice, whatever the rate value, by re-fetching the question detail and
 * registering the subscription with the fragment under a fixed key.
 */
package app.question.detail

import app.feedback.rating.RatingSelectionListener

class GoodRateRefreshAction(val presenter: StudentDetailFragment
                            , val quizId: Long) :  RatingSelectionListener {

    override fun onRatingSelected(rate: Int) {
        val disposable = presenter.viewModel?.fetchQuestionDetail(quizId)
        presenter.addDisposable("refresh_good_rate", disposable)
    }
}
