package app.install.op.base

import app.dynamic.ops.OpFlags
import app.dynamic.ops.params.RequestParams
import app.dynamic.ops.source.OpSource
import com.bytedance.common.utility.Logger
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import dynamic.install.DynamicFeatureManager
import dynamic.install.model.InstallConfig
import dynamic.install.result.InstallResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * One install op (install, deferred install, uninstall, cancel). A handler puts its result and its
 * OpFlags into the request's extras and calls complete: flag 2 tells the task was created, flag 16
 * that the op reached its end; the request's callbacks hear both, and the op's continuation is
 * resumed once with the result.
 */
abstract class OpHandler : OpSource {

    var config: InstallConfig = InstallConfig()

    @Suppress("UNCHECKED_CAST")
    override fun register(params: RequestParams, continuation: Continuation<Any?>) {
        execute(params, continuation as Continuation<InstallResult>)
    }

    open fun execute(params: RequestParams, continuation: Continuation<InstallResult>) {
        Logger.d("OpHandler", "$this execute ${params.featureNames}")
    }

    fun buildResult(
        params: RequestParams,
        exception: Exception? = null,
        code: Int = 0,
        status: Int = 0,
        downloadedSize: Long = 0,
    ): InstallResult {
        val success = exception == null
        return InstallResult(
            featureName = params.featureName,
            success = success,
            errorCode = if (success) 0 else if (code != 0) code else -100,
            status = status,
            bytesToDownload = downloadedSize,
            installedFeatures = if (success) params.featureNames else emptyList(),
            canceledByDisallow = params.getBooleanExtra("IS_CANCEL_BY_DISALLOW_SHOW_CONFIRM_WINDOW"),
            exception = exception,
        )
    }

    /** A session's state on its way: the request's install listener hears it. */
    open fun onStatus(params: RequestParams, state: SplitInstallSessionState) {
        params.request.handlerRef?.get()?.onStateUpdate(state)
    }

    fun complete(params: RequestParams, continuation: Continuation<InstallResult>) {
        val result = params.request.innerInfos[InstallResult::class.java.name] as? InstallResult
            ?: buildResult(params, Exception("no result"))
        val flags = params.request.innerInfos[OpFlags::class.java.name] as? OpFlags ?: OpFlags(force = true)
        val finished = flags.isEnabled(16)
        if (!finished) {
            result.pending = true
        }
        val service = DynamicFeatureManager.sBuildContext
        val callback = params.request.callbackRef?.get()
        if (flags.isEnabled(2) || !result.success) {
            callback?.onTaskCreated(result)
            service.onTaskCreated(result)
        }
        if (finished) {
            callback?.onInstallResult(result)
            service.onInstallResult(result)
        }
        // The same continuation is resumed once: a session's final state comes after the op ended.
        if (params.putExtra(RESUMED_KEY, continuation) !== continuation) {
            continuation.resume(result)
        }
    }

    companion object {
        private const val RESUMED_KEY = "INNER_EXTRA_KEY_RESUMED"
    }
}
