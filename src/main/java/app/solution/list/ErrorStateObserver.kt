/*
 * Rx error consumer that resets the list to ERROR with code -1 and no models, then refreshes the
 * footer and shows a network error.
 */
package app.solution.list

import io.reactivex.functions.Consumer

class ErrorStateObserver(private val viewModel: BookListViewModel) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        viewModel.reduce(ErrorStateReducer)
        viewModel.updateFooter()
        viewModel.showNetworkError()
    }
}
