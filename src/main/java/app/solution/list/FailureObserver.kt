/*
 * Rx error consumer that applies FailedResultReducer so loaded items stay, then refreshes the
 * footer and shows a network error.
 */
package app.solution.list

import io.reactivex.functions.Consumer

class FailureObserver(private val viewModel: BookListViewModel) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        viewModel.reduce(FailedResultReducer)
        viewModel.updateFooter()
        viewModel.showNetworkError()
    }
}
