/*
 * Rx error consumer that ignores the throwable, applies EmptyStateReducer to keep the loaded
 * items, then refreshes the footer and shows a network error.
 */
package app.solution.list

import io.reactivex.functions.Consumer

class ErrorHideObserver(private val viewModel: BookListViewModel) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        viewModel.reduce(EmptyStateReducer)
        viewModel.updateFooter()
        viewModel.showNetworkError()
    }
}
