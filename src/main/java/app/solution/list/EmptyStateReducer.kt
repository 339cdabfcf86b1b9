/*
 * Copies the list state, setting the footer to HIDE when no book models are loaded and to ERROR
 * when some are; page state and error code stay as they were.
 */
package app.solution.list

/**
 * 请求出错的状态reducer
 */
internal object EmptyStateReducer : (BookListState) -> BookListState {

    override fun invoke(state: BookListState): BookListState {
        return state.copy(
            footerState = if (state.bookModels.isEmpty())
                FooterState.HIDE
            else FooterState.ERROR
        )
    }
}
