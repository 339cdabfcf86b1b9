package app.solution.list

import s0.a.q.d

/**
 * Ignores the emitted value and only switches the page to LOADING.
 */
class RefreshStartConsumer<T>(private val viewModel: BookListViewModel) : d<T> {
    override fun a(t: T) {
        viewModel.a { copy(pageState = PageState.LOADING) }
    }
}
