/*
 * Returns a copy of the list state whose page state is EMPTY, with every other field unchanged.
 */
package app.solution.list

/**
 * 空页面状态reducer
 */
internal object ClearListReducer : (BookListState) -> BookListState {

    override fun invoke(state: BookListState): BookListState {
        return state.copy(
            pageState = PageState.EMPTY
        )
    }
}
