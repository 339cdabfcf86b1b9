/*
 * Exposes a coroutine context as a scope whose close cancels that context's Job and so its
 * coroutines.
 */
package app.base.ui

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CoroutineScopeHolder(context: CoroutineContext) : Closeable, CoroutineScope {
    override val coroutineContext: CoroutineContext = context
    override fun close() { coroutineContext.cancel() }
}
