package app.solution.list

import a.e.a.o

/**
 * Replaces models with the given full list; errorCode and pageState stay unchanged.
 */
class AppendPagingReducer(
        private val models: List<o<*>>,
        private val footerState: FooterState
) : Function1<BookListState, BookListState> {
    override fun invoke(state: BookListState): BookListState = state.copy(footerState = footerState, bookModels = models)
}
