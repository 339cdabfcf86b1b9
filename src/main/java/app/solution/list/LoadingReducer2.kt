/*
 * Resets the error code to 0 and sets the footer to LOADING, leaving page state and book models
 * untouched.
 */
package app.solution.list

/**
 * 通用loading流程reducer
 */
internal object LoadingReducer2 : (BookListState) -> BookListState {

    override fun invoke(state: BookListState): BookListState {
        return state.copy(
            errorCode = 0,
            footerState = FooterState.LOADING
        )
    }
}
