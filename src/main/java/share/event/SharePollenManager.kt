/*
 * Delivers share failures to global and per-share callbacks, keyed by the model's id.
 * internalNotifyShareFail logs the exception and then calls runShareAction. runShareAction finds
 * the ShareResult for the id, merges its extras with the model's into one event map, and runs the
 * action on the main thread. When called from another thread, it posts the action instead of
 * running it directly. The action sets the result fields, notifies shareListeners and then the
 * share's own listeners, and finally drops the context.
 */
package share.event

import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.Logger
import app.share.model.ShareResultCallback
import share.error.ShareError
import share.error.ShareException
import share.model.ShareModel
import java.util.concurrent.CancellationException

internal object SharePollenManager {
    /**
     * Entries are removed once a failure is delivered, so a second failure for the same id reports
     * EMPTY_SHARE_CONTEXT.
     */
    private val shareContexts = mutableMapOf<Int, ShareResult>()
    private val shareListeners = mutableListOf<ShareResultCallback>()
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun <T : ShareModel> runShareAction(
        shareModel: T,
        action: (context: ShareResult, eventMap: MutableMap<String, Any>) -> Unit
    ) {
        val shareContext = shareContexts[shareModel.id]
        if (shareContext == null) {
            EventTrackerDelegate.reportError(ShareException(ShareError.EMPTY_SHARE_CONTEXT.message))
            return
        }
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap.putAll(shareContext.extras)
        // Model extras are added second, so they win on a shared key: context {a=1} and model
        // {a=2} give a=2.
        paramsMap.putAll(shareModel.extras)
        val block: () -> Unit = {
            try {
                action(shareContext, paramsMap)
            } catch (ex: Exception) {
                EventTrackerDelegate.reportWarning(ex)
            }
        }
        try {
            // the action always runs on the main thread
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // A posted block runs later, so the caller returns before any listener is
                // notified. Exceptions are caught by both the block and SafeRunnable.
                mainHandler.post(SafeRunnable(block))
            } else {
                block.invoke()
            }
        } catch (ex: Exception) {
            EventTrackerDelegate.reportWarning(ex)
        }
    }

    private fun describeError(ex: Exception): String {
        // A cancelled coroutine job surfaces as CancellationException and gets a fixed message
        // instead of its toString.
        return if (ex is CancellationException) {
            "coroutine job is cancel"
        } else ex.toString()
    }

    fun getShareContext(pollenModel: ShareModel): ShareResult? {
        return shareContexts[pollenModel.id]
    }

    fun <T : ShareModel> internalNotifyShareFail(pollenModel: T, exception: Exception) {
        Logger.e("Pollen:" + "PollenManager" + ':' + "internalNotifyShareFail", "", exception)
        runShareAction(pollenModel) { shareContext, eventMap ->
            putResult(eventMap, "fail", describeError(exception))
            for (listener in shareListeners) {
                listener.onShareResult(eventMap, exception, null, pollenModel)
            }
            shareContext.listeners?.forEach { callback ->
                callback.onShareResult(eventMap, exception, null, pollenModel)
            }
            // Removal comes after every callback, so callbacks can still read the context through
            // getShareContext.
            shareContexts.remove(pollenModel.id)
        }
    }

    private fun putResult(eventMap: MutableMap<String, Any>, result: String, errorMsg: String?) {
        eventMap["result"] = result
        // A null or empty message leaves share_error_msg out of the map.
        if (!errorMsg.isNullOrEmpty()) {
            eventMap["share_error_msg"] = errorMsg
        }
    }
}
