/*
 * Turns a formula request error into FormulaResult(null) after reporting a network failure and a
 * search error with code -1006 and the error message.
 */
package app.itemsearch.request

import app.photo.search.track.PhotoSearchTracker
import io.reactivex.functions.Function

class SearchErrorMapper(private val service: PhotoSearchTracker) :
    Function<Throwable, FormulaResult> {
    override fun apply(t: Throwable): FormulaResult {
        service.reportNetworkFail()
        service.reportSearchError(-1006, "aisolve search error: " + t.message)
        return FormulaResult(null)
    }
}
