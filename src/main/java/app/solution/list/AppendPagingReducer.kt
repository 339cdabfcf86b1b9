/*
 * Replaces the list models and footer state in one step, leaving error code and page state
 * untouched.
 */
package app.solution.list

import com.airbnb.epoxy.EpoxyModel

class AppendPagingReducer(
        private val models: List<EpoxyModel<*>>,
        private val footerState: FooterState
) : Function1<BookListState, BookListState> {
    override fun invoke(state: BookListState): BookListState = state.copy(footerState = footerState, bookModels = models)
}
