/*
 * Resets errorCode to 0, sets the page to LOADING and the footer to PAGING; the result matches
 * PagingStartReducer field for field.
 */
package app.solution.list

/**
 * 触发分页操作reducer
 */
internal object PagingLoadingReducer : (BookListState) -> BookListState {

    override fun invoke(state: BookListState): BookListState {
        return state.copy(
            errorCode = 0,
            pageState = PageState.LOADING,
            footerState = FooterState.PAGING
        )
    }
}
