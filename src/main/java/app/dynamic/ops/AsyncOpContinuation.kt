package app.dynamic.ops

import app.dynamic.ops.params.RequestParams
import app.dynamic.ops.source.OpSource
import dynamic.install.DynamicFeatureManager
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun OpSource.asyncOp(params: RequestParams): Any? {
    return suspendCancellableCoroutine<Any?> {
        try {
            // register takes over resuming the continuation; an exception it throws is only logged
            // here, not rethrown.
            register(params, it)
        } catch (ex: Exception) {
            DynamicFeatureManager.getBuildContext().logException("asyncOp", ex)
        }
    }
}
