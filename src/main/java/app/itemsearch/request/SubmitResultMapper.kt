/*
 * Builds the ItemSearchState for each poll result. It pairs the repository's stored baseResp,
 * which the polling path does not update, with the polled search, and passes fromCache as
 * asyncPending.
 */
package app.itemsearch.request

import io.reactivex.Observable
import io.reactivex.functions.Function

class SubmitResultMapper(private val owner: SubmitHandler) : Function<ItemSearchLoadResult, Observable<ItemSearchState>> {
    override fun apply(loadResp: ItemSearchLoadResult): Observable<ItemSearchState> {
        return Observable.just(ItemSearchState(
                owner.repository.baseResp,
                loadResp.response.result,
                loadResp.fromCache))
    }
}
