/*
 * Marks the page as errored with the given code and hides the footer, keeping the models.
 */
package app.solution.list

class ErrorReducer(private val errorCode: Int) : Function1<BookListState, BookListState> {
    override fun invoke(state: BookListState): BookListState {
        return state.copy(errorCode = errorCode, pageState = PageState.ERROR, footerState = FooterState.HIDE)
    }
}
