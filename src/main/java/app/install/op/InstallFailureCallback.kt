package app.install.op

import a.o.a.c.a.g.b
import app.dynamic.ops.OpFlags
import app.dynamic.ops.params.RequestParams
import dynamic.install.model.InstallResult
import kotlin.coroutines.Continuation

class InstallFailureCallback(
    private val handler: SingleInstallOpHandler,
    private val context: RequestParams,
    private val continuation: Continuation<InstallResult>
) : b {
    /**
     * A failure to start the install completes the request with the exception and an error flag.
     */
    override fun a(exception: Exception) {
        context.run {
            putClassName(handler.buildResult(context, exception))
            putClassName(OpFlags(isError = true))
            handler.complete(context, continuation)
        }
    }
}
