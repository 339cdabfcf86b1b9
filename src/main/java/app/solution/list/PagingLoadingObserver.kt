/*
 * Takes the Disposable passed on subscription, ignores it, and applies PagingLoadingReducer so the
 * page shows loading with a paging footer.
 */
package app.solution.list

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class PagingLoadingObserver(private val viewModel: BookListViewModel) : Consumer<Disposable> {
    override fun accept(t: Disposable?) {
        viewModel.reduce(PagingLoadingReducer)
    }
}
