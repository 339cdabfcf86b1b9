package app.dynamic.ops

import app.dynamic.ops.params.RequestParams
import app.dynamic.ops.source.OpSource
import dynamic.install.DynamicFeatureManager
import dynamic.install.result.InstallResult
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun OpSource.asyncOp(params: RequestParams): Any? {
    return suspendCancellableCoroutine<Any?> {
        try {
            // register takes over resuming the continuation; an exception it throws is logged
            // here and ends the op with a failed result.
            register(params, it)
        } catch (ex: Exception) {
            DynamicFeatureManager.getBuildContext().logException("asyncOp", ex)
            if (it.isActive) it.resume(InstallResult(params.featureName, success = false, exception = ex))
        }
    }
}
