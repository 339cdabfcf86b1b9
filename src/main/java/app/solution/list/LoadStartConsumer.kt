package app.solution.list

import s0.a.q.d

/**
 * Ignores the emitted value; only sets the footer to LOADING.
 */
class LoadStartConsumer<T>(private val viewModel: BookListViewModel) : d<T> {
    override fun a(t: T) {
        viewModel.a(LoadingReducer)
    }
}
