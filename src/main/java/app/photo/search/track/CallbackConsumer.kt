/*
 * Feeds each RxJava value, cast to String, into a string callback.
 */
package app.photo.search.track

import io.reactivex.functions.Consumer

class CallbackConsumer<T>(
    private val callback: (String) -> Unit
) : Consumer<T> {
    override fun accept(value: T) {
        value as String
        callback(value)
    }
}
