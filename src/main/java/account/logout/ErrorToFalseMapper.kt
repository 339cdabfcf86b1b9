/*
 * Turns any Throwable into false; the companion holds one shared stateless instance.
 */
package account.logout

import io.reactivex.functions.Function

class ErrorToFalseMapper : Function<Throwable, Boolean> {
   override fun apply(it: Throwable): Boolean {
       return false
   }

    companion object {
        val instance =  ErrorToFalseMapper()
    }
}
