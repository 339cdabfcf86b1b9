/*
 * Handles a finished upload result. The loading state is cleared and the local file deleted in
 * every case, and then the status chooses the path. On Success, the returned tosKey is saved as
 * the user icon, the screen is popped when allowed and a status 1 report is sent. Any other status
 * shows the failure toast, dispatches network_fail and sends a status 0 report, the same way
 * UploadFailureConsumer does.
 */
package account.avatar

import app.base.BaseApplication
import app.common.util.CommonUtils
import app.image.upload.ImageUploadResult
import app.image.upload.UploadStatus
import app.ui.toast.ToastUtils
import cashier.flow.CashierUtils
import a.r.a.track.TrackEvent
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import org.json.JSONObject
import io.reactivex.functions.Consumer
import java.io.File

class UploadSuccessConsumer(
    private val fragment: PersonalPhotoProcessFragment,
    private val toUploadImgPath: File?,
    private val uploadStartTime: Long
) : Consumer<ImageUploadResult> {
    override fun accept(it: ImageUploadResult) {
        fragment.setConfirmLoading(false)
        if (toUploadImgPath?.exists() == true) {
            toUploadImgPath.delete()
        }
        val result = it
        // The duration is measured after the file cleanup, so it includes the deletion time.
        val postTime = System.currentTimeMillis() - uploadStartTime
        if (result.status == UploadStatus.Success) {
            Logger.i(
                "account-PersonalDetailFragment",
                "uploadFile success, toUploadImgPath:${toUploadImgPath?.absolutePath}"
            )
            // The key from the result's image info is the value stored as the user's icon.
            val tosKey = result.imageInfo.tosKey

            Logger.i("account-PersonalDetailFragment", "uploadFile success, tosKey: $tosKey")
            fragment.saveUserIcon(tosKey)
            // Leave the screen only while the fragment manager can still change its back stack
            fragment.fragmentManager.let { fragmentManager ->
                if (fragmentManager == null || fragmentManager.isStateSaved) {
                    fragment
                } else {
                    null
                }
            }.let {
                // Here it is null only when a fragment manager exists and its state is not saved.
                // The pop also needs a nonzero back stack count, so an empty back stack is never
                // popped.
                if (it == null && fragment.fragmentManager?.backStackEntryCount != 0) {
                    fragment.fragmentManager?.popBackStack()
                }
            }
            Logger.d("account-MonitorHelper", "monitorUploadAvatar, isSuccess:true, duration:" + postTime)
            val avatarMetric: JSONObject = JSONObject()
            avatarMetric?.put("duration", postTime)
            CashierUtils.reportEvent(
                eventName = "account_upload_avatar",
                status = 1,
                category = avatarMetric,
                extra = JSONObject()
            )
            // Returning here means the failure handling below runs only for statuses other than
            // Success.
            return
        }
        Logger.i(
            "account-PersonalDetailFragment",
            "uploadFile failed, toUploadImgPath:${toUploadImgPath?.absolutePath}"
        )
        ToastUtils.show(
            BaseApplication.instance,
            BaseApplication.instance.getString(R.string.account_user_info_upload_failed),
            0
        )
        CommonUtils.dispatchEvent(fragment, TrackEvent.of("network_fail"))
        Logger.d("account-MonitorHelper", "monitorUploadAvatar, isSuccess:false, duration:" + postTime)
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("duration", postTime)
        CashierUtils.reportEvent(
            eventName = "account_upload_avatar",
            status = 0,
            category = jsonObject,
            extra = JSONObject()
        )

    }
}
