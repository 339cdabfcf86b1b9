package app.log.impl

object DebugLogger : Logger2 {

    /**
     * Calls are dropped unless enabled is true and delegate is non-null; the delegate must be a
     * DebugLogger for the cast to succeed.
     */
    var delegate: Logger2? = null
    var enabled: Boolean = false

    fun info(tag: String, message: String) {
        if (enabled) {
            (delegate as DebugLogger?)?.info(tag, message)
        }
    }

    fun debug(tag: String, message: String) {
        if (enabled) {
            (delegate as DebugLogger?)?.debug(tag, message)
        }
    }

    fun error(tag: String, message: String, e: Throwable) {
        if (enabled) {
            (delegate as DebugLogger?)?.error(tag, message, e)
        }
    }
}
