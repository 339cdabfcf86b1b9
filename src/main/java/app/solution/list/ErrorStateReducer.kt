/*
 * Full error reset: copies the state with errorCode -1, page ERROR and the footer hidden, and
 * replaces bookModels with an empty list.
 */
package app.solution.list

/**
 * 错误流程reducer
 */
internal object ErrorStateReducer : (BookListState) -> BookListState {

    override fun invoke(state: BookListState): BookListState {
        return state.copy(
            errorCode = -1,
            pageState = PageState.ERROR,
            footerState = FooterState.HIDE,
            bookModels = emptyList()
        )
    }
}
