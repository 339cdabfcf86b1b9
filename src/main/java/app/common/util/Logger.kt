package app.common.util

import kotlinx.coroutines.CoroutineDispatcher

/** Holds the dispatcher that the dynamic-feature loader registers for its log work. */
object Logger {
    @Volatile
    var dispatcher: CoroutineDispatcher? = null
        private set

    @JvmStatic
    fun register(dispatcher: CoroutineDispatcher) {
        this.dispatcher = dispatcher
    }
}
