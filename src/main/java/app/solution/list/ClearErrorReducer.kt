/*
 * Puts the screen into error with code -1, a hidden footer and no models.
 */
package app.solution.list

object ClearErrorReducer : Function1<BookListState, BookListState> {
    override fun invoke(state: BookListState): BookListState {
        return state.copy(errorCode = -1, pageState = PageState.ERROR, footerState = FooterState.HIDE, bookModels = emptyList())
    }
}
