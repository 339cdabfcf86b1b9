package app.log.impl

object DebugLogger : Logger2 {

    /**
     * Calls are dropped unless enabled is true and delegate is non-null; the delegate is the logger
     * that writes them, not DebugLogger itself.
     */
    var delegate: Logger2? = null
    var enabled: Boolean = false

    override fun info(tag: String, message: String) {
        if (enabled) {
            delegate?.info(tag, message)
        }
    }

    override fun debug(tag: String, message: String) {
        if (enabled) {
            delegate?.debug(tag, message)
        }
    }

    override fun error(tag: String, message: String, e: Throwable) {
        if (enabled) {
            delegate?.error(tag, message, e)
        }
    }
}
