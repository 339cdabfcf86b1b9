/*
 * Clears the error code and shows the loading footer.
 */
package app.solution.list

object LoadingReducer : Function1<BookListState, BookListState> {
    override fun invoke(state: BookListState): BookListState = state.copy(errorCode = 0, footerState = FooterState.LOADING)
}
