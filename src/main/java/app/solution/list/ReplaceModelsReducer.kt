package app.solution.list

import a.e.a.o

/**
 * Replaces the whole model list and clears errorCode; pageState is left as is.
 */
class ReplaceModelsReducer(
        private val models: List<o<*>>,
        private val footerState: FooterState) : Function1<BookListState, BookListState> {
    override fun invoke(state: BookListState): BookListState = state.copy(errorCode = 0, footerState = footerState, bookModels = models)
}
