/*
 * Turns a failed Play Core task for a single install into a result carrying the exception, marks
 * the params with OpFlags(force = true) and completes the handler's continuation.
 */
package app.install.op

import com.google.android.play.core.tasks.OnFailureListener
import app.dynamic.ops.OpFlags
import app.dynamic.ops.params.RequestParams
import dynamic.install.result.InstallResult
import kotlin.coroutines.Continuation

class InstallFailureCallback(
    private val handler: SingleInstallOpHandler,
    private val context: RequestParams,
    private val continuation: Continuation<InstallResult>
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        context.run {
            putClassName(handler.buildResult(context, exception))
            putClassName(OpFlags(force = true))
            handler.complete(context, continuation)
        }
    }
}
