package app.solution.list

import a.e.a.o
import a.e.b.m

/**
 * Defaults: no error, DEFAULT page, PAGING footer and no models.
 */
data class BookListState(
    val errorCode: Int = 0,
    val pageState: PageState = PageState.DEFAULT,
    val footerState: FooterState = FooterState.PAGING,
    val bookModels: List<o<*>> = emptyList()
) : m
