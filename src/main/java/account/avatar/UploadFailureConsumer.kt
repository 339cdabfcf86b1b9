/*
 * Handles an upload error. It clears the confirm loading state, deletes the local image file, logs
 * the throwable and shows the upload-failed toast. It then dispatches a network_fail track event
 * and reports the avatar upload event with status 0 and the elapsed time.
 */
package account.avatar

import app.base.BaseApplication
import app.common.util.CommonUtils
import app.ui.toast.ToastUtils
import cashier.flow.CashierUtils
import a.r.a.track.TrackEvent
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import org.json.JSONObject
import io.reactivex.functions.Consumer
import java.io.File

class UploadFailureConsumer(
    private val fragment: PersonalPhotoProcessFragment,
    private val uploadStartTime: Long,
    private val toUploadImgPath: File?
) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // Elapsed milliseconds since the caller's start timestamp; it is taken first, so the
        // logging and toast below are not counted.
        val postTime = System.currentTimeMillis() - uploadStartTime
        fragment.setConfirmLoading(false)
        // The file is deleted whatever the error was; a null path or a missing file is skipped.
        if (toUploadImgPath?.exists() == true) {
            toUploadImgPath.delete()
        }
        Logger.i("account-PersonalDetailFragment", "uploadFile failed, throwable:$it")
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
