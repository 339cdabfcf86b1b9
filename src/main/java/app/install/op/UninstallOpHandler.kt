/*
 * Schedules removal of the request's feature through Play Core's deferredUninstall, wrapping the
 * single featureName in a one-element list. After the base execute runs, the task's success or
 * failure stores a result and OpFlags(19) in the params and completes the continuation. Failures
 * carry the task's exception and are delivered on the main-thread executor.
 */
package app.install.op

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.TaskExecutors
import app.dynamic.ops.OpFlags
import app.dynamic.ops.params.RequestParams
import app.install.op.base.OpHandler
import dynamic.install.model.InstallConfig
import dynamic.install.result.InstallResult
import kotlin.coroutines.Continuation

class UninstallOpHandler : OpHandler() {

    init {
        // Unlike the install handlers shown, this config sets forceUninstall, and its priority is
        // 2.
        config = InstallConfig().apply {
            allowed = true
            forceUninstall = true
            priority = 2
        }
    }

    override fun execute(params: RequestParams, continuation: Continuation<InstallResult>) {
        super.execute(params, continuation)
        val result = SplitInstallManagerFactory.create(params.appContext).deferredUninstall(listOf(params.featureName))
        result.addOnSuccessListener(object : OnSuccessListener<Void> {
            override fun onSuccess(value: Void?) {
                params.putClassName(buildResult(params))
                params.putClassName(OpFlags(19))
                complete(params, continuation)
            }
        })
        result.addOnFailureListener(TaskExecutors.MAIN_THREAD, OnFailureListener { exception ->
            params.putClassName(buildResult(params, exception = exception))
            params.putClassName(OpFlags(19))
            complete(params, continuation)
        })
    }

    override fun toString(): String {
        return "UninstallOpHandler"
    }
}
