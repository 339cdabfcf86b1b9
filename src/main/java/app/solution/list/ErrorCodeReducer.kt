/*
 * Built with an error code: applying it stores that code, sets the page to ERROR and hides the
 * footer, while the loaded book models are kept.
 */
package app.solution.list

/**
 * 错误码流程reducer
 */
internal class ErrorCodeReducer(private val errorCode: Int) :
    (BookListState) -> BookListState {

    override fun invoke(state: BookListState): BookListState {
        return state.copy(
            errorCode = errorCode,
            pageState = PageState.ERROR,
            footerState = FooterState.HIDE
        )
    }
}
