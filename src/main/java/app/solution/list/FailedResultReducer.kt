/*
 * Keeps the loaded models and page state, and sets the footer to HIDE when the model list is empty
 * and to ERROR otherwise.
 */
package app.solution.list

/**
 * 失败状态reducer
 */
internal object FailedResultReducer : (BookListState) -> BookListState {
    override fun invoke(state: BookListState): BookListState {
        return state.copy(
            footerState = if (state.bookModels.isEmpty()) FooterState.HIDE else FooterState.ERROR
        )
    }
}
