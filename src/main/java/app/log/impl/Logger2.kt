package app.log.impl

/**
 * The logger DebugLogger forwards to; DebugLogger implements it and holds its delegate as this type.
 */
interface Logger2 {
    fun info(tag: String, message: String)

    fun debug(tag: String, message: String)

    fun error(tag: String, message: String, e: Throwable)
}
