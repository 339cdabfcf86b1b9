/*
 * Handles a successful saveUser call by casting the result to SaveUserResp. An error code other
 * than 0 shows the avatar-update-failed toast. Otherwise it refreshes GradeRepository and shows
 * the waiting-for-verification toast.
 */
package account.avatar

import app.solution.teacher.GradeRepository
import android.widget.Toast
import app.base.BaseApplication
import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.welsato.h.user.proto.PB_User.SaveUserResp
import com.ss.android.tutoring.R
import io.reactivex.functions.Consumer

class SaveUserSuccessConsumer : Consumer<Any?> {
    @Throws(Exception::class)
    override fun accept(o: Any?) {
        val result = o as SaveUserResp?
        Logger.d("account-PersonalDetailFragment", "saveUserRxJava accept")
        // A null result counts as success. A response without baseResp or error yields a null
        // code, which is not equal to 0, so it counts as failure.
        if (result != null && result.baseResp?.error?.code != 0) {
            Logger.d("account-PersonalDetailFragment", "saveUserRxJava failed, result:" + result.baseResp?.error?.code)
            var text = BaseApplication.instance.getString(R.string.account_failed_to_update_avatar)
            ToastUtils.show(BaseApplication.instance, text, Toast.LENGTH_SHORT)
            return
        }
        GradeRepository.refresh()
        var text = BaseApplication.instance.getString(R.string.account_edit_verify_waiting)
        ToastUtils.show(text)
        Logger.d("account-PersonalDetailFragment", "saveUserRxJava success")
    }

}
