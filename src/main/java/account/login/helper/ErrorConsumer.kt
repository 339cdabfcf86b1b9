/*
 * Reports every value it accepts as an error, with null code and null message.
 */
package account.login.helper

import io.reactivex.functions.Consumer

class ErrorConsumer<T>(private val callback: LoginHelper.VerifyCallback) : Consumer<T> {
    override fun accept(t: T) {
        callback.onError(null, null)
    }
}
