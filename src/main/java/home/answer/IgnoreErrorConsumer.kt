package home.answer

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Any> {
    /**
     * Anything other than a Throwable throws here.
     */
    override fun accept(t: Any) {
        // the error is deliberately ignored
        val error = t as Throwable
    }
}
