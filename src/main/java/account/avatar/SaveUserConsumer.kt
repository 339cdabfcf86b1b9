/*
 * Handles the result of a user-save request from the profile screen. On an error response it hides
 * loading, toasts a failure message and closes the screen. Otherwise it shows the new nickname,
 * toasts a waiting-for-verification notice, updates and stores the current user through
 * GradeRepository, and closes the screen only when finishOnSuccess is set.
 */
package account.avatar

import android.widget.TextView
import app.solution.teacher.GradeRepository
import app.base.BaseApplication
import app.ui.toast.ToastUtils
import app.db.entity.UserEntity
import com.bytedance.common.utility.Logger
import com.welsato.h.user.proto.PB_User.SaveUserResp
import com.ss.android.tutoring.R
import io.reactivex.functions.Consumer

internal class SaveUserConsumer(
    private val profileView: PersonalDetailFragment,
    private val changeType: Int,
    private val field: UserEntity,
    private val userId: Long,
    private val finishOnSuccess: Boolean
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val resp = t as SaveUserResp?
        Logger.d("account-PersonalDetailFragment", "saveUserRxJava success")
        // A null response skips the error check and goes straight to the success path.
        if (resp != null) {
            val baseError = resp.baseResp
            // Success needs both a baseResp and an error code of 0. A missing error object counts
            // as failure, because null?.code never equals 0.
            val hasError = if (baseError != null && baseError.error?.code == 0) {
                false
            } else {
                true
            }
            if (hasError) {
                profileView.hideLoading()
                Logger.d(
                    "account-PersonalDetailFragment",
                    "saveUserData, saveUserRxJava callback, encounter error, code:" +
                        resp.baseResp?.error?.code
                )
                // changeType 1 picks the name-update failure text, and every other value gets the
                // network error text.
                val errorText = if (changeType == 1) {
                    BaseApplication.instance.getString(R.string.account_failed_to_update_name)
                } else {
                    BaseApplication.instance.getString(R.string.status_network_error)
                }
                ToastUtils.show(BaseApplication.instance, errorText, 0)
                // The error path closes the screen whatever finishOnSuccess says.
                profileView.clearNameAndFinish()
                return
            }
        }

        profileView.view?.findViewById<TextView>(R.id.tv_name)?.text = field.nickName
        ToastUtils.show(
            BaseApplication.instance,
            BaseApplication.instance.getString(R.string.account_edit_verify_waiting),
            0
        )

        // Order matters: saveUser persists whatever currentUser holds after updateUser has
        // run.
        GradeRepository.updateUser(field, userId)
        GradeRepository.saveUser(GradeRepository.currentUser)
        profileView.hideLoading()
        if (finishOnSuccess) {
            profileView.clearNameAndFinish()
        }
    }
}
