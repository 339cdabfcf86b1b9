/*
 * Turns update-check callbacks into a queued update popup. When an update arrives with a download
 * URL, it finds the top activity, retrying once after 500 ms if there is none. It then records an
 * "update_show" track event with the login state and enqueues an Important-priority PopupRequest.
 * That request's local controller builds a ForceUpdateDialog, whose click callback opens the URL
 * in an external viewer. Errors and check completion are only logged or ignored.
 */
package app.update2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.common.util.CommonUtils
import app.popup.state.PopupController
import app.popup.state.PopupManager
import app.popup.state.PopupRequest
import app.popup.state.Priority
import app.base.foundation.common.activity.ActivityStack
import app.base.BaseApplication
import app.dialog.forceupdate.ForceUpdateDialog
import app.service.locator.ServiceLocator
import app.update.AppUpdater
import app.update.model.DownloadInfo
import app.update.task.UpdateListener
import a.r.a.track.TrackEvent
import com.bytedance.common.utility.Logger
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import androidx.fragment.app.FragmentActivity

class AppUpdaterDirector(mContext: Context, needNotify: Boolean) : UpdateListener {

    companion object {
        private const val TAG = "AppUpdaterDirector"
    }

    override fun onAvailableUpdate(baseUpdateInfo: DownloadInfo, appUpdater: AppUpdater) {
        // Without a URL there is nothing to open, so no dialog is shown and only the attempt
        // count, size and checksum are logged.
        if (baseUpdateInfo.fileDownloadUrl.isNullOrEmpty()) {
            Logger.i(
                TAG,
                "empty url, " + baseUpdateInfo.attempts + ", " + baseUpdateInfo.size + ", " + baseUpdateInfo.checksum
            )
            return
        }
        Logger.i(TAG, "HCheckVersionCallback onAvailableUpdate, " + baseUpdateInfo.fileDownloadUrl)
        val activity = ActivityStack.topActivity()
        if (activity == null) {
            // No foreground activity yet: try once more after a short delay
            BaseApplication.mainHandler.postDelayed({
                val activity2 = ActivityStack.topActivity()
                Logger.i(TAG, "onAvailableUpdate post delay 500, topActivity2 = $activity2")
                // If there is still no activity after the delay, the update is dropped, with only
                // a log line to show for it.
                if (activity2 != null) {
                    Logger.i(TAG, "showUpdateDialog topActivity is null and post delay 500")
                    // The forceUpdate flag is true only on the first attempt: attempts 1 gives
                    // true, and 2 or more gives false.
                    showUpdateDialog(activity2, baseUpdateInfo.fileDownloadUrl, baseUpdateInfo.attempts == 1)
                }
            }, 500)

        } else {
            Logger.i(TAG, "showUpdateDialog topActivity is not null")
            showUpdateDialog(activity, baseUpdateInfo.fileDownloadUrl, baseUpdateInfo.attempts == 1)
        }
    }

    private fun showUpdateDialog(activity: Activity, url: String, forceUpdate: Boolean) {
        // is_login is 1 when the login service reports a logged-in user and 0 otherwise; the event
        // fires before queuing, whether or not the popup is later displayed.
        val track = TrackEvent.of("update_show").apply {
            addInt(
                "is_login", if (ServiceLocator.getService(
                    ILoginService::class.java
                ).isLogin(BaseApplication.appContext)) 1 else 0
            )
        }
        CommonUtils.trackEvent(track)

        // Local class capturing url and forceUpdate; each request gets its own controller and
        // dialog reference.
        class InnerPopupController : PopupController {

            private var mDialog: Dialog? = null
            override fun show(activity: FragmentActivity) {
                Logger.i(TAG, "showPop")
                mDialog = ForceUpdateDialog(activity,
                    { v -> openUrl(v?.context, url) }, false, forceUpdate)
                mDialog?.show()
            }

            override fun isShowing(): Boolean {
                // Reports false until show has created the dialog.
                return mDialog?.isShowing?:false
            }

            // The popup manager is never given a reason to hold this popup back, and dismiss
            // leaves closing to the dialog itself.
            override fun canShow() = true

            override fun dismiss() {}
        }

        val request = PopupRequest(activity, Priority.Important, -1L, InnerPopupController())
        Logger.i(TAG, "GlobalPopManager submitRequest")
        PopupManager.getInstance(BaseApplication.appContext)
            .enqueue(request)
    }

    /**
     * A null context, for example from a null clicked view, makes the call do nothing.
     */
    private fun openUrl(context: Context?, url: String?) {
        if (context == null) {
            return
        }
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK lets startActivity succeed even when the context is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (me: Exception) {
            me.printStackTrace()
        }
    }

    /**
     * The exception itself is not logged, only the fact that an error occurred.
     */
    override fun onError(e: RuntimeException) {
        Logger.e(TAG, "HCheckVersionCallback onError")
    }

    override fun onCheckComplete() {}
}
