/*
 * Reports a search success to the tracker for each formula result that passes through; the result
 * itself is not read.
 */
package app.itemsearch.request

import app.photo.search.track.PhotoSearchTracker
import io.reactivex.functions.Consumer

/**
 * 把公式解析结果上报
 */
class SearchResultConsumer<T>(private val service: PhotoSearchTracker) : Consumer<FormulaResult> {
    override fun accept(it: FormulaResult?) {
        service.reportSearchSuccess()
    }
}
