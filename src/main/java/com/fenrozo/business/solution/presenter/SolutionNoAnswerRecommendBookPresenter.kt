/*
 * Presenter for a no-answer screen that recommends textbooks. On restore it reads the saved search
 * result, then shows its image preview and its recommended books when each is present.
 */
package com.fenrozo.business.solution.presenter

import app.common.state.StateBundle
import app.search.model.SubmitItemSearch
import com.fenrozo.commonbusiness.context.mvp.AbsMvpPresenter
import original.question.SolutionNoAnswerView

class SolutionNoAnswerRecommendBookPresenter(view: SolutionNoAnswerView) :
    AbsMvpPresenter<SolutionNoAnswerView>(view) {


    var searchResult: SubmitItemSearch? = null
        private set

    override fun onRestore(bundle: StateBundle) {
        super.onRestore(bundle)
        // The as? cast gives null when the key is absent, and both display calls are then skipped.
        searchResult =
            bundle.bundle.getParcelable<SubmitItemSearch>("solution_search_result") as? SubmitItemSearch
        searchResult?.image?.let { currentView?.showSolution(it, searchResult?.localImagePath) }
        searchResult?.recommendBooks?.let { currentView?.showTextbooks(it) }
    }


}
