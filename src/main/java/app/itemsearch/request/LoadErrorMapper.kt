/*
 * Error handler that replaces any throwable with an ItemSearchException of type 2, with no search
 * id and the original as cause; SubmitHandler uses the same type for rejected submit responses.
 */
package app.itemsearch.request

import io.reactivex.Observable
import io.reactivex.functions.Function

object LoadErrorMapper : Function<Throwable, Observable<Any>> {
    override fun apply(it: Throwable): Observable<Any> {
        return Observable.error<Any>(
                ItemSearchException(
                        2,
                        null,
                        it
                )
        )
    }

}
