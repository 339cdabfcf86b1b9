/*
 * Handles a page of teacher orders. When the page has entities, they are appended to the
 * accumulated order list, models are rebuilt from the whole list and applied with
 * ListSuccessReducer. Without entities, ResultEmptyReducer runs instead. The footer is refreshed
 * at the end either way.
 */
package app.solution.list

import app.solution.page.ListOrderPage
import io.reactivex.functions.Consumer

class ResultObserver(private val viewModel: BookListViewModel) : Consumer<ListOrderPage> {
    override fun accept(solutionPage: ListOrderPage) {
        solutionPage.entities?.let { orderEntities ->
            viewModel.teacherPage = solutionPage
            // Appends rather than replaces, so each page adds to the earlier ones and the models
            // cover all orders loaded so far.
            viewModel.teacherOrders.addAll(orderEntities)
            val orderModels = viewModel.orderModels(viewModel.teacherOrders)
            viewModel.teacherHasMore = solutionPage.hasMore
            viewModel.reduce(
                ListSuccessReducer(
                    orderModels,
                    when {
                        solutionPage.hasMore -> FooterState.PAGING
                        orderModels.isEmpty() -> FooterState.HIDE
                        else -> FooterState.NO_MORE
                    }
                )
            )
        } ?: viewModel.reduce(ResultEmptyReducer)
        // Checked on both branches, so a page with code 5 starts an update check even when it has
        // no entities.
        if (solutionPage.errorCode == 5) {
            viewModel.checkAppUpdate()
        }
        viewModel.updateFooter()
    }
}
