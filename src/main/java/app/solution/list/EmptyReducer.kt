/*
 * Hides the footer when no models are shown, otherwise shows the error footer.
 */
package app.solution.list

object EmptyReducer : Function1<BookListState, BookListState> {
    override fun invoke(state: BookListState): BookListState {
        return state.copy(footerState = if (state.bookModels.isEmpty()) FooterState.HIDE else FooterState.ERROR)
    }
}
