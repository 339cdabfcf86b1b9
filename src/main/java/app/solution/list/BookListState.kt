/*
 * Immutable screen state: an error code, page and footer states, and the Epoxy models to render.
 */
package app.solution.list

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.mvrx.MvRxState

data class BookListState(
    val errorCode: Int = 0,
    val pageState: PageState = PageState.DEFAULT,
    val footerState: FooterState = FooterState.PAGING,
    val bookModels: List<EpoxyModel<*>> = emptyList()
) : MvRxState
