/*
 * Handles the logout response. On success it clears local user state in order (the user database,
 * stored user info, the grade cache), then posts a LogoutEvent, asks the message service to check
 * again, shows a toast, tells the callback and opens the login screen. On failure it only shows a
 * network-error toast.
 */
package account.logout

import app.account.ui.LoginRouter
import app.base.BaseApplication
import app.db.UserDatabase
import app.event.LogoutEvent
import app.network.result.ApiResponse
import app.network.result.ResultHandler
import app.service.locator.ServiceLocator
import app.solution.teacher.GradeRepository
import a.r.a.track.TrackHandler
import com.fenrozo.business.account.login.service.LoginServiceImpl
import com.fenrozo.commonbusiness.service.msgcenter.IMsgService
import com.ss.android.tutoring.R
import org.greenrobot.eventbus.EventBus

class LogoutResultHandler(private val callback: LoginServiceImpl.LogoutConsumer) : ResultHandler<ApiResponse>(){
    public override fun onResult(response: ApiResponse) {
        if (response.success){
            UserDatabase.switchUser("0")
            callback.service.clearUserInfo(callback.context)
            GradeRepository.clearCache()
            EventBus.getDefault().post(LogoutEvent())
            ServiceLocator.getService(IMsgService::class.java).onMsgDetect(BaseApplication.getAppContext())
            callback.service.showToast(callback.context, callback.context.getString(R.string.account_logout_success))

            callback.onSuccess()
            val routeBuilder = LoginRouter.createLoginIntent(BaseApplication.getAppContext(), true, false, false)
            // A null route builder means no login screen opens.
            routeBuilder?.open()
        }else{
            callback.service.showToast(callback.context, callback.context.getString(R.string.status_network_error))
        }
        // Runs on both branches; the nullable cast lets an empty reference pass as null instead of
        // throwing.
        callback.service.reportLogoutResult(response.success, callback.trackRef.get() as TrackHandler?)
    }
}
