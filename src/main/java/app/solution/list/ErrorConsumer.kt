package app.solution.list

import s0.a.q.d

/**
 * After clearing, updateFooter keeps the ERROR page, then the toast and network_fail event follow.
 */
class ErrorConsumer<T>(private val viewModel: BookListViewModel) : d<T> {
    override fun a(t: T) {
        viewModel.a(ClearErrorReducer)
        viewModel.updateFooter()
        viewModel.showNetworkError()
    }
}
