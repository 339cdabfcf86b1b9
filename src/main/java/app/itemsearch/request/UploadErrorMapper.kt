/*
 * Error handler that replaces any throwable with an ItemSearchException of type 1, with no search
 * id and the original as cause.
 */
package app.itemsearch.request

import io.reactivex.Observable
import io.reactivex.functions.Function

object UploadErrorMapper : Function<Throwable, Observable<Any>> {
    override fun apply(e: Throwable): Observable<Any> {
        return Observable.error<Any>(
                ItemSearchException(
                        1,
                        null,
                        e
                )
        )
    }

}
