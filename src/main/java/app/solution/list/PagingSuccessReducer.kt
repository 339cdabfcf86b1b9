/*
 * Like ListSuccessReducer, it swaps in a new model list and footer state, but it also resets
 * errorCode to 0, which clears a code stored earlier by ErrorCodeReducer.
 */
package app.solution.list

import com.airbnb.epoxy.EpoxyModel

/**
 * 分页成功流程reducer
 */
internal class PagingSuccessReducer(
    private val items: List<EpoxyModel<*>>,
    private val state: FooterState
) : (BookListState) -> BookListState {
    override fun invoke(bookListState: BookListState): BookListState {
        return bookListState.copy(
            errorCode = 0,
            footerState = state,
            bookModels = items
        )
    }
}
