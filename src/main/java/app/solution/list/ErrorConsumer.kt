/*
 * Handles a failed refresh: it clears the list into error, recomputes the page state, then shows a
 * toast.
 */
package app.solution.list

import io.reactivex.functions.Consumer

class ErrorConsumer<T>(private val viewModel: BookListViewModel) : Consumer<T> {
    override fun accept(t: T) {
        viewModel.reduce(ClearErrorReducer)
        viewModel.updateFooter()
        viewModel.showNetworkError()
    }
}
