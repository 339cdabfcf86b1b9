package app.solution.list

/**
 * 请求完成的状态reducer
 */
internal class ListSuccessReducer(
    private val items: List<Any>,
    private val state: FooterState
) : (BookListState) -> BookListState {
    /**
     * Replaces the rows rather than appending, so callers must pass the full list.
     */
    override fun invoke(bookListState: BookListState): BookListState {
        return bookListState.copy(
            footerState = state,
            bookModels = items
        )
    }
}
