package dynamic.workshop

import app.dynamic.ops.asyncOp
import app.dynamic.ops.params.RequestParams
import app.install.op.base.OpHandler
import com.bytedance.common.utility.Logger
import dynamic.install.result.InstallResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/** Runs one op handler on the request in the scope; the deferred gives the handler's result. */
fun createDataFlow(scope: CoroutineScope, params: RequestParams, handler: OpHandler): Deferred<InstallResult> =
    scope.async { handler.asyncOp(params) as InstallResult }

fun logMessage(tag: String, message: String) {
    Logger.i(tag, message)
}

fun logErrorMessage(tag: String, message: String) {
    Logger.e(tag, message)
}
