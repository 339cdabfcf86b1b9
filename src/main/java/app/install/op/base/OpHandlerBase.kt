/*
 * Starts a Play split-install session for every feature the request names. The result comes later
 * through the success and failure listeners. They hold the handler, the params and the
 * continuation so that they can complete the op.
 */
package app.install.op.base

import app.dynamic.ops.params.RequestParams
import app.install.op.InstallFailureCallback
import app.install.op.SessionIdCallback
import app.install.op.SingleInstallCallback
import app.install.op.SingleInstallOpHandler
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import dynamic.install.result.InstallResult
import kotlin.coroutines.Continuation

/**
 * Starts an install session for the request's features: the session id, its states and a failure
 * to start go to the single-install callbacks.
 */
abstract class OpHandlerBase : OpHandler() {

    override fun execute(params: RequestParams, continuation: Continuation<InstallResult>) {
        // super only logs the op.
        super.execute(params, continuation)
        // The cast throws for any subclass that is not a SingleInstallOpHandler, before any
        // session starts.
        val handler = this as SingleInstallOpHandler
        val request = SplitInstallRequest.newBuilder().apply {
            params.featureNames.forEach { addModule(it) }
        }.build()
        // startInstall returns at once, and the continuation is not resumed here.
        SplitInstallManagerFactory.create(params.appContext).startInstall(request)
            .addOnSuccessListener(
                SessionIdCallback(handler, SingleInstallCallback(handler, params, continuation), params, continuation)
            )
            .addOnFailureListener(InstallFailureCallback(handler, params, continuation))
    }
}
