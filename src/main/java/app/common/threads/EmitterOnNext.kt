/*
 * Rx value consumer that resumes a suspended coroutine with an RpcResult wrapping the emitted
 * value.
 */
package app.common.threads

import io.reactivex.functions.Consumer
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class EmitterOnNext<T>(
    private val emitter: CancellableContinuation<RpcResult<T>>
) : Consumer<T> {
    override fun accept(it: T) {
        emitter.resume(RpcResult(it))
    }
}
