/*
 * Follows the progress updates of one install session and finishes the request once the session
 * reaches a terminal state. Each update is first forwarded to the handler's onStatus with
 * OpFlags(9). Status 8 either cancels the session, using the id SessionIdCallback stored on the
 * handler, or shows a confirmation prompt. Terminal updates store a result with OpFlags(21) and
 * complete the shared continuation.
 */
package app.install.op

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import app.common.util.CommonUtils
import com.bytedance.common.utility.Logger
import app.dynamic.ops.OpFlags
import app.dynamic.ops.params.RequestParams
import app.log.impl.DebugLogger
import dynamic.install.DynamicFeatureManager
import dynamic.install.result.InstallResult
import dynamic.install.model.callback.ProgressCallback
import android.content.IntentSender
import kotlin.coroutines.Continuation

class SingleInstallCallback(
    private val handler: SingleInstallOpHandler,
    private val context: RequestParams,
    private val continuation: Continuation<InstallResult>
) : ProgressCallback {

    /**
     * Captured once at construction, so getModuleName keeps returning the feature name this
     * callback was created for.
     */
    private val moduleName = context.featureName

    override fun getModuleName(): String {
        return moduleName
    }

    override fun onStatus(state: Any?) {
        // A null state ends the call silently, while a non-null value of another type fails the
        // cast with ClassCastException.
        val sessionState = state as SplitInstallSessionState? ?: return
        handler.onStatus(context.also { it.putClassName(OpFlags(9)) }, sessionState)
        if (sessionState.status() == 8) {
            var willShowConfirm = false
            if (context.request.showConfirmWindow)
                // Example: with showConfirmWindow true and no retry flag this gives true. On a
                // retry, or with showConfirmWindow false, it stays false and the session is
                // cancelled.
                willShowConfirm = !context.getBooleanExtra("INNER_EXTRA_KEY_IS_RETRY")
            if (!willShowConfirm) {
                // If no session id has been stored yet, nothing is cancelled, but the return below
                // still skips the terminal check for this update.
                handler.sessionId?.let { sessionId ->
                    context.putExtra("IS_CANCEL_BY_DISALLOW_SHOW_CONFIRM_WINDOW", true)
                    SplitInstallManagerFactory.create(context.appContext).cancelInstall(sessionId)
                    if (DebugLogger.enabled)
                        Logger.w(
                            "SingleInstallOpHandler",
                            "cancel request ${context.featureNames} sessionId: ${handler.sessionId} because Not allow show confirm window"
                        )
                }
                return
            } else {
                // Ask the user to confirm, through the requesting activity while it is still alive
                context.request.listenerRef?.get()?.onConfirmationRequired()
                try {
                    val activity = context.request.activityRef?.get()
                    if (activity != null) {
                        // A live activity is preferred and is handed the request's requestCode
                        // together with the session state.
                        DynamicFeatureManager.sGlobalManager.startConfirmationDialogForResult(sessionState, activity, context.request.requestCode())
                        if (DebugLogger.enabled)
                            Logger.i(
                                "tryShowPermissionDialog",
                                "use Activity $activity start result ${context.request.requestCode()}"
                            )
                    } else {
                        val appContext = DynamicFeatureManager.sAppContext
                        val resolutionIntent = sessionState.resolutionIntent()
                        // Without an activity, the resolution intent's IntentSender is started
                        // from the application context, with no fill-in intent and zero flags.
                        appContext.startIntentSender(resolutionIntent.intentSender, null, 0, 0, 0)
                    }
                } catch (e: IntentSender.SendIntentException) {
                    // A send failure is only logged, and the update then falls through to the
                    // terminal check.
                    DynamicFeatureManager.sBuildContext.logException("DFProgressDispatcher REQUIRES_USER_CONFIRMATION", e)
                }
            }
        }
        if (sessionState.hasTerminalStatus()) {
            val fSessionState = sessionState
            // Status 5 maps to 1, and 6 or 7 map to -1. Any other terminal status maps to null,
            // which shares the else branch with -1, so only status 5 builds a result without an
            // exception.
            when (if (sessionState.status() == 5) 1 else if (sessionState.status() == 6 || sessionState.status() == 7) -1 else null) {
                1 -> handler.run {
                    context.putClassName(buildResult(context, code = fSessionState.sessionId(), status = fSessionState.status()))
                    context.putClassName(OpFlags(21))
                    complete(context, continuation)
                }
                else -> handler.run {
                    context.putClassName(
                        buildResult(
                            context,
                            exception = Exception("Install Failed: ${fSessionState.errorCode()}, current status: ${fSessionState.status()}"),
                            code = fSessionState.errorCode(),
                            status = fSessionState.status(),
                            downloadedSize = fSessionState.bytesDownloaded()
                        )
                    )
                    context.putClassName(OpFlags(21))
                    complete(context, continuation)
                }
            }
        }
    }
}
