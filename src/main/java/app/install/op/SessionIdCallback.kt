/*
 * Handles the session id returned when a single install starts. The id is kept on the handler, the
 * progress listener is registered under it, and the request completes with a result coded by that
 * id and OpFlags(3).
 */
package app.install.op

import com.google.android.play.core.tasks.OnSuccessListener
import app.dynamic.ops.OpFlags
import app.dynamic.ops.params.RequestParams
import dynamic.install.DynamicFeatureManager
import dynamic.install.result.InstallResult
import dynamic.install.model.callback.ProgressCallback
import kotlin.coroutines.Continuation

class SessionIdCallback(
    private val handler: SingleInstallOpHandler,
    private val listener: ProgressCallback,
    private val context: RequestParams,
    private val continuation: Continuation<InstallResult>
) : OnSuccessListener<Int> {
    override fun onSuccess(sessionId: Int?) {
        (sessionId as Int).also {
            // Stored so that SingleInstallCallback can cancel this session when a confirmation
            // window is not allowed.
            handler.sessionId = it
            DynamicFeatureManager.registerListener(it, listener)
            context.putClassName(handler.buildResult(context, code = it))
            context.putClassName(OpFlags(3))
            handler.complete(context, continuation)
        }
    }
}
