/*
 * Rx error consumer that resumes a suspended coroutine with an RpcResult carrying the throwable,
 * instead of throwing.
 */
package app.common.threads

import io.reactivex.functions.Consumer
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class EmitterOnError<T>(
    private val emitter: CancellableContinuation<RpcResult<T>>
) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        emitter.resume(RpcResult<T>(throwable = it))
    }
}
