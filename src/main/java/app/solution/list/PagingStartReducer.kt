/*
 * Makes the same update as PagingLoadingReducer: errorCode 0, page LOADING and footer PAGING, with
 * the loaded models kept as they are.
 */
package app.solution.list

/**
 * 触发分页的状态reducer
 */
internal object PagingStartReducer : (BookListState) -> BookListState {

    override fun invoke(state: BookListState): BookListState {
        return state.copy(
            errorCode = 0,
            pageState = PageState.LOADING,
            footerState = FooterState.PAGING
        )
    }
}
