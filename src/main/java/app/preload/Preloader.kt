package app.preload

import app.core.framework.common.settings.Marker
import java.util.concurrent.ConcurrentHashMap

/**
 * The listeners told when new settings come (`app.preload.result.Result`); each one's value says
 * whether it is told on the main thread.
 */
object Preloader {
    @JvmField
    val listeners = ConcurrentHashMap<Marker, Boolean>()
}
