package com.fenrozo.business.solution.presenter

import app.common.state.StateBundle
import app.search.model.SubmitItemSearch
import com.fenrozo.commonbusiness.context.mvp.AbsMvpPresenter
import original.question.OriginalQuestionView2

class SolutionNoAnswerRecommendBookPresenter(view: OriginalQuestionView2) :
    AbsMvpPresenter<OriginalQuestionView2>(view) {


    var searchResult: SubmitItemSearch? = null
        private set

    override fun onRestore(bundle: StateBundle) {
        super.onRestore(bundle)
        searchResult =
            bundle.bundle.getParcelable<SubmitItemSearch>("solution_search_result") as? SubmitItemSearch
        searchResult?.image?.let { currentView?.showSolution(it, searchResult?.localImagePath) }
        // Textbooks are shown independently of the image, only when recommendBooks is non-null.
        searchResult?.recommendBooks?.let { currentView?.showTextbooks(it) }
    }


}
