/*
 * Asks Play Core to install the request's features later in the background, without a tracked
 * session. A feature rejected by the DynamicFeatureManager.isNotEmpty check completes at once with
 * a "Not Allow Install" exception. Otherwise the base execute runs, and the success or failure of
 * the deferredInstall task becomes a result plus OpFlags(19) before complete is called.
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

class DeferredInstallOpHandler : OpHandler() {

    init {
        config = InstallConfig().apply {
            allowed = true
            priority = 1
        }
    }

    override fun execute(params: RequestParams, continuation: Continuation<InstallResult>) {
        // The rejection path returns before super.execute, so the base handler's execute step is
        // skipped for rejected features.
        if (!DynamicFeatureManager.isNotEmpty(params.featureName)) {
            params.putClassName(buildResult(params, exception = Exception("Not Allow Install")))
            params.putClassName(OpFlags(19))
            complete(params, continuation)
            return
        }
        super.execute(params, continuation)
        // The check above looks only at the single featureName, while this call passes the whole
        // featureNames list.
        val result = SplitInstallManagerFactory.create(params.appContext).deferredInstall(params.featureNames)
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
        return "DeferredInstallOpHandler"
    }

}
