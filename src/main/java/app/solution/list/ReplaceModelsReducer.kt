/*
 * Swaps in a fresh model list and footer state and resets the error code, leaving the page state
 * to updateFooter.
 */
package app.solution.list

import com.airbnb.epoxy.EpoxyModel

class ReplaceModelsReducer(
        private val models: List<EpoxyModel<*>>,
        private val footerState: FooterState) : Function1<BookListState, BookListState> {
    override fun invoke(state: BookListState): BookListState = state.copy(errorCode = 0, footerState = footerState, bookModels = models)
}
