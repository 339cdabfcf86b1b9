/*
 * On subscription to a load-more request, switches the footer to loading.
 */
package app.solution.list

import io.reactivex.functions.Consumer

class LoadStartConsumer<T>(private val viewModel: BookListViewModel) : Consumer<T> {
    override fun accept(t: T) {
        viewModel.reduce(LoadingReducer)
    }
}
