/*
 * Cancels a running split-install session for the requested feature and reports the outcome
 * through the shared OpHandler flow. The session id is looked up by feature name in
 * DynamicFeatureManager and passed to Play Core's cancelInstall. Success, failure and a missing id
 * each store a result and OpFlags(19) in the request params, then call complete with the same
 * continuation.
 */
package app.install.op

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.TaskExecutors
import app.dynamic.ops.OpFlags
import app.dynamic.ops.params.RequestParams
import app.install.op.base.OpHandler
import dynamic.install.DynamicFeatureManager
import dynamic.install.model.InstallConfig
import dynamic.install.result.InstallResult
import kotlin.coroutines.Continuation

class CancelInstallOpHandler : OpHandler() {
    init {
        config = InstallConfig().apply {
            allowed = true
            requiresConfirm = true
            priority = 3
        }
    }

    override fun execute(params: RequestParams, continuation: Continuation<InstallResult>) {
        super.execute(params, continuation)
        // When no id is found, the request still completes, with an exception naming the feature,
        // so the continuation is resumed even without a session to cancel.
        val sessionId = DynamicFeatureManager.findTypeId(params.featureName)
        if (sessionId != null) {
            // The looked-up id is narrowed with toInt because cancelInstall takes an Int session
            // id.
            val result = SplitInstallManagerFactory.create(params.appContext).cancelInstall(sessionId.toInt())
            result.addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(value: Void?) {
                    params.putClassName(buildResult(params))
                    params.putClassName(OpFlags(19))
                    complete(params, continuation)
                }
            })
            // Failures are delivered on the main-thread executor, and the result carries the
            // exception the task failed with.
            result.addOnFailureListener(TaskExecutors.MAIN_THREAD, OnFailureListener { exception ->
                params.putClassName(buildResult(params, exception = exception))
                params.putClassName(OpFlags(19))
                complete(params, continuation)
            })
        } else {
            params.putClassName(
                buildResult(
                    params,
                    exception = Exception("${params.featureName} cancel session Id is null")
                )
            )
            params.putClassName(OpFlags(19))
            complete(params, continuation)
        }
    }

    override fun toString(): String {
        return "CancelInstallOpHandler"
    }
}
