/*
 * Error handler for formula solving that replaces any throwable with an ItemSearchException of
 * type 6, with no search id and the original error as cause.
 */
package app.itemsearch.request

import io.reactivex.Observable
import io.reactivex.functions.Function

object ErrorToFailure : Function<Throwable, Observable<Nothing>> {
    override fun apply(it: Throwable): Observable<Nothing> {
        return Observable.error<Nothing>(
            ItemSearchException(
                6,
                null,
                it
            )
        )
    }

}
