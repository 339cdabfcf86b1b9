/*
 * Carries a finished list of Epoxy models and a footer state; applying it replaces bookModels and
 * footerState and leaves errorCode and page state as they were.
 */
package app.solution.list

import com.airbnb.epoxy.EpoxyModel

/**
 * 请求完成的状态reducer
 */
internal class ListSuccessReducer(
    private val items: List<EpoxyModel<*>>,
    private val state: FooterState
) : (BookListState) -> BookListState {
    override fun invoke(bookListState: BookListState): BookListState {
        return bookListState.copy(
            footerState = state,
            bookModels = items
        )
    }
}
