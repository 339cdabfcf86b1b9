/*
 * Takes the Disposable passed on subscription, ignores it, and applies LoadingReducer2 to show the
 * loading footer.
 */
package app.solution.list

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class LoadingObserver(private val viewModel: BookListViewModel) : Consumer<Disposable> {
    override fun accept(t: Disposable?) {
        viewModel.reduce(LoadingReducer2)
    }
}
