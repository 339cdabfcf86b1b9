/*
 * Delayed success step of the crop demo: passes the finished search result to SearchResultHandler
 * while a context exists, then finishes the activity.
 */
package app.submit.preview2

import app.search.model.SubmitItemSearch
import app.solution.search.SearchResultHandler

class ResultRunnable(
    private val fragment: SubmitCropExampleFragment,
    private val result: SubmitItemSearch
) : Runnable {
    override fun run() {
        fragment.context?.let {
            SearchResultHandler.handleSearchResult(
                it, result, arrayListOf())
        }
        fragment.activity?.finish()
    }
}
