/*
 * On subscription to a refresh request, puts the whole page into loading.
 */
package app.solution.list

import io.reactivex.functions.Consumer

class RefreshStartConsumer<T>(private val viewModel: BookListViewModel) : Consumer<T> {
    override fun accept(t: T) {
        viewModel.reduce { copy(pageState = PageState.LOADING) }
    }
}
