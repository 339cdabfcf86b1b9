/*
 * Decides the outcome of a check-in. A zero error code with a true result saves the login state
 * and reports success. Code 5 starts an update check, and every other response reports a
 * login-failed error. Each path ends with onFinish.
 */
package account.login.helper

import com.welsato.h.user.proto.PB_User.UserCheckInResp
import com.fenrozo.commonbusiness.service.main.IMainService
import com.ss.android.tutoring.R
import app.common.util.CommonUtils
import app.service.locator.ServiceLocator
import app.base.user.model.UserEntity
import io.reactivex.functions.Consumer

class UserCheckConsumer<T>(
    private val loginHelper: LoginHelper,
    private val userEntity: UserEntity,
    private val callback: LoginHelper.VerifyCallback
) : Consumer<T> {
    override fun accept(response: T) {
        // checkUserAndLogin subscribes this consumer to an Observable of UserCheckInResp, so the
        // cast holds there; other element types would throw.
        val userCheckResp = response as UserCheckInResp
        val code = userCheckResp.baseResp.error.code
        when {
            // Both conditions are needed: a response with code 0 but result false falls through to
            // the else branch and reports error code 0.
            code == 0 && userCheckResp.result -> {
                loginHelper.saveLoginState(userEntity)
                callback.onSuccess()
                callback.onFinish()
            }
            // Code 5 calls only onFinish, with neither success nor error, and login state is not
            // saved.
            code == 5 -> {
                // 检测更新
                ServiceLocator.getService(IMainService::class.java).checkUpdate()
                callback.onFinish()
            }
            else -> {
                callback.onError(code, CommonUtils.getStringById(R.string.login_failed))
                callback.onFinish()
            }
        }
    }
}
