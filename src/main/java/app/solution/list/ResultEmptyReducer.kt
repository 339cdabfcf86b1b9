/*
 * Makes the same update as EmptyStateReducer: the footer is HIDE when there are no book models and
 * ERROR when there are, and every other field is copied.
 */
package app.solution.list

/**
 * 没有返回结果的状态reducer
 */
internal object ResultEmptyReducer : (BookListState) -> BookListState {

    override fun invoke(state: BookListState): BookListState {
        return state.copy(
            footerState = if (state.bookModels.isEmpty())
                FooterState.HIDE
            else FooterState.ERROR
        )
    }
}
