/*
 * Handles a refreshed page of teacher orders. On success it replaces the held orders and models
 * and picks the footer; on failure it marks the page errored.
 */
package app.solution.list

import com.airbnb.epoxy.EpoxyModel
import app.solution.page.ListOrderPage
import io.reactivex.functions.Consumer

class ListResultConsumer<T>(private val viewModel: BookListViewModel) : Consumer<T> {
    override fun accept(t: T) {
        t as ListOrderPage
        // Cleared before the check, so a failed refresh leaves no stale orders and updateFooter
        // sees an empty list.
        viewModel.teacherOrders.clear()
        if (t.errorCode == 0 && t.errorMessage.isNullOrEmpty()) {
            val result: List<EpoxyModel<*>> = t.entities?.let { viewModel.orderModels(it) } ?: emptyList()
            viewModel.teacherHasMore = t.hasMore
            // Example: 20 orders with hasMore false give NO_MORE, and zero orders give HIDE;
            // hasMore true gives PAGING in both cases.
            val footerState = when {
                viewModel.teacherHasMore -> FooterState.PAGING
                result.isEmpty() -> FooterState.HIDE
                else -> FooterState.NO_MORE
            }
            viewModel.reduce(ReplaceModelsReducer(result, footerState))
            t.entities?.let {
                viewModel.teacherOrders.addAll(it)
            }
            viewModel.teacherPage = t
        } else {
            viewModel.reduce(ErrorReducer(t.errorCode ?: -1))
        }
        // Code 5 triggers the update check whether or not the page was accepted.
        if (t.errorCode == 5) {
            viewModel.checkAppUpdate()
        }
        viewModel.updateFooter()
    }
}
