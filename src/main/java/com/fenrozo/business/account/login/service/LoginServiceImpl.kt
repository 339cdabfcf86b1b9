/*
 * Implements the login service over LoginSession preferences, GradeRepository's current user, the
 * per-user database and the remote solution service. Logout sends a check-out request, retried and
 * with errors replaced by a value, then LogoutConsumer reports a user_logout event to the account
 * SDK. Session expiry, seen by the listener that init registers, goes down the same logout path.
 * init sets up the app context, cache config, security manager and listener once, guarded by a
 * companion flag. User data loads along two paths: a local Room lookup and, for a non-zero id, a
 * remote load whose mapper receives the local subscription.
 */
package com.fenrozo.business.account.login.service

import app.common.util.getSolutionService
import app.account.dialog.callback.EmptyUnitCallback
import account.language.AccountManager
import account.login.flow.LoginSelectBoardFragment
import account.login.flow.LoginSelectClassFragment
import account.login.helper.ContextHolder
import account.logout.AppConfigImpl
import account.logout.ErrorToFalseMapper
import account.logout.LogoutResultHandler
import account.logout.UserCheckOutResultMapper
import accountsdk.EventReporter
import accountsdk.config.cache.CacheConfig
import app.core.framework.common.service.manager.ServiceLocator
import accountsdk.impl.LoginContext
import accountsdk.impl.SessionManager
import accountsdk.session.SessionEvent
import accountsdk.session.SessionListener
import accountsdk.session.callback.ResponseCallback
import accountsdk.session.callback.SuccessResponse
import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.account.ui.LoginRouter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.room.RoomSQLiteQuery
import app.base.BaseApplication
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.db.AppDatabases
import app.db.UserDatabase
import app.db.entity.UserDaoImpl
import app.db.entity.UserLoader
import app.detail.source.SourceType
import app.log.AppConfig
import app.login.store.LoginSession
import app.security.HostConfig
import app.security.SecurityManager
import app.security.SharedState
import app.solution.teacher.GradeRepository
import app.solution.teacher.LoadUserResultMapper
import app.solution.teacher.LocalUserConsumer
import app.solution.teacher.LocalUserErrorConsumer
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.welsato.h.solution.proto.PB_Solution
import com.welsato.h.user.proto.PB_User
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

class LoginServiceImpl : ILoginService {
    override fun setStateForMain() {
        LoginSession.getSp().putBoolean("skip_login", true)
    }

    override fun clearLoginInfo(context: Context) {
        // Switches the database to user "0" before the session is wiped, so later reads no longer
        // see the previous user's data.
        UserDatabase.switchUser("0")
        LoginSession.clearSession()
    }

    override fun logout(
        context: Context,
        trackHandler: TrackHandler?,
        successCallback: () -> Unit
    ) {
        Logger.i(TAG, "logout")
        // The consumer holds the handler only weakly, so a pending check-out does not keep the
        // caller's tracking handler alive.
        val trackHandlerRef = WeakReference(trackHandler)
        val consumer = LogoutConsumer(this, context, trackHandlerRef, successCallback)
        // retry(2L) allows up to three attempts. Because of onErrorReturn, the consumer still runs
        // after the last failure, so logout continues even when check-out never succeeds.
        CommonUtils.observeNetworkOnMain(getSolutionService()
            .checkOut(PB_User.UserCheckOutReq())
            .map(UserCheckOutResultMapper.instance)
            .retry(2L)
            .onErrorReturn(ErrorToFalseMapper.instance)).subscribe(consumer)
    }

    /** Runs once check-out is over (whatever its result) and reports the logout to the account SDK. */
    class LogoutConsumer(
        val service: LoginServiceImpl,
        val context: Context,
        val trackRef: WeakReference<TrackHandler?>,
        private val successCallback: () -> Unit
    ) : Consumer<Any> {
        override fun accept(result: Any) {
            Logger.i(TAG, "logout, result:$result")
            // Hands this consumer to LogoutResultHandler, which is how the caller's success
            // callback can be reached once the SDK answers.
            EventReporter.report(context, "user_logout", null, LogoutResultHandler(this))
                .send()
        }

        /**
         * Nothing in this class calls it directly; it is reachable only through the consumer
         * passed on in accept.
         */
        fun onSuccess() = successCallback()
    }

    override fun login(context: Context) {
        LoginRouter.createLoginIntent(context)?.open()
    }

    override fun login(context: Context, extra: Bundle) {
        // If createLoginIntent returns null, the extras are dropped and nothing opens.
        LoginRouter.createLoginIntent(context)?.apply { intent.putExtras(extra) }?.open()
    }

    override fun login(context: Context, extraInfo: String) {
        // Stored in the companion, so the value outlives this call and is shared by every instance
        // until it is overwritten.
        LoginServiceImpl.extraInfo = extraInfo
        login(context)
    }

    override fun getSessionId(context: Context): String? {
        return LoginSession.getSessionKey()
    }

    override fun getInboxCursor(context: Context): Long? {
        // Returns -1 when no cursor has been saved yet.
        return LoginSession.getSp().getLong("key_inbox_cursor", -1L)
    }

    override fun saveAvatar(context: Context, avatarPath: String) {

    }

    override fun clearUserInfo(context: Context) {
        // The session is cleared first, then the current user is read back from GradeRepository
        // and saved again.
        LoginSession.clearSession()
        val user = GradeRepository.currentUser
        GradeRepository.saveUser(user)
    }

    override fun getAvatar(context: Context): String {
        return GradeRepository.currentUser.avatar ?: ""
    }

    override fun setInboxCursor(context: Context, cursor: Long) {
        LoginSession.getSp().putLong("key_inbox_cursor", cursor)
    }

    override fun getMobile(context: Context): String {
        // Returns an empty string both when the key is missing and when the stored value is null.
        return LoginSession.getSp().getString("mobile", "") ?: ""
    }

    override fun getNickName(context: Context): String? {
        return GradeRepository.currentUser.nickName
    }

    override fun getUserId(context: Context): Long? {
        return LoginSession.getUserId()
    }

    override fun onSessionExpired(context: Context) {
        Logger.i(TAG, "onSessionExpired")
        // Runs a full logout with no tracking handler and a no-op callback, so nothing is reported
        // back to a caller.
        logout(context, null, EmptyUnitCallback)
    }

    fun showToast(context: Context?, message: String?) {
        // A null message shows nothing, while a null context is passed through unchanged.
        if (message != null) {
            ToastUtils.showToast(context, message, null, 0)
        }
    }

    fun reportLogoutResult(success: Boolean, trackHandler: TrackHandler?) {
        // Without a handler, no event is sent at all. Otherwise the result is encoded as
        // is_success 1 or 0.
        trackHandler ?: return
        val trackEvent = TrackEvent.of("user_logout")
        trackEvent.addInt("is_success", if (success) 1 else 0)
        CommonUtils.dispatchEvent(trackHandler, trackEvent)
    }

    override fun isLogin(context: Context?): Boolean {
        // Both conditions must hold: for example, a stored is_login of true with an empty session
        // key still returns false.
        return LoginSession.getSp().getBoolean(
            "is_login",
            false
        ) && !LoginSession.getSessionKey().isNullOrEmpty()
    }

    override fun initUserData(context: Context): Observable<PB_User.LoadUserResp>? {
        val userId = GradeRepository.currentUserId()
        // The active database is switched to this user before any query, so the lookup below reads
        // that user's data.
        UserDatabase.setActiveUser(userId.toString())
        Logger.d("account-UserRepository", "initData, start, userId: $userId")
        val userDao = AppDatabases.userDao
        // Load the locally cached user first, if the database is available
        val localUserDisposable: Disposable? = if (userDao != null) {
            // The query is one row keyed by user_id, with its single argument bound at index 1.
            val query = RoomSQLiteQuery.acquire("select * from user where user_id = ? limit 1", 1)
            query.bindLong(1, userId)
            // The lookup runs on the io scheduler and delivers to LocalUserConsumer or
            // LocalUserErrorConsumer on the main thread, separately from the returned stream.
            Maybe.fromCallable(UserLoader(userDao as UserDaoImpl, query))
                ?.toObservable()
                ?.subscribeOn(AppExecutors.ioScheduler)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(LocalUserConsumer(userId), LocalUserErrorConsumer())
        } else {
            null
        }
        Logger.d("account-UserRepository", "initData, mid")
        val req = PB_User.LoadUserReq()
        req.userId = userId
        // A user id of 0 returns null, so no remote load happens, though the local lookup above
        // has still been started.
        return if (userId != 0L) {
            getSolutionService().loadUser(req)
                .retry(1L)
                .subscribeOn(AppExecutors.ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .map(LoadUserResultMapper(localUserDisposable, userId))
        } else {
            null
        }
    }

    override fun getLoginSelectClassFragment(
        requestCode: Int?,
        from: SourceType
    ): androidx.fragment.app.Fragment {
        // Always passes false as the first argument, where the board variant passes hasSkip
        // through.
        return LoginSelectClassFragment.newInstance(false, requestCode, from)
    }

    override fun getLoginSelectBoardFragment(
        hasSkip: Boolean,
        requestCode: Int?,
        from: SourceType
    ): androidx.fragment.app.Fragment {
        return LoginSelectBoardFragment.newInstance(hasSkip, requestCode, from)
    }

    override fun showChangeLanguageDialog(
        activity: Activity,
        fragmentManager: FragmentManager
    ) {
        AccountManager.showChangeLanguageDialog(activity, fragmentManager)
    }

    override fun getRegisterRewardTimes(callback: ILoginService.IRewardTimesCallback) {
        // beforeExecute runs synchronously before the request starts. The success or failure
        // callbacks follow later on the main thread.
        callback.beforeExecute()
        getSolutionService()
            .getRegisterRewardTimes(PB_Solution.GetRegisterRewardTimesReq())
            .subscribeOn(AppExecutors.networkScheduler)
            .retry(2L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RewardTimesSuccessAction(callback),
                RewardTimesFailureAction(callback)
            )
    }

    override fun init(context: Context) {
        // The flag is set only at the end, so if anything here throws, a later call runs the whole
        // setup again.
        if (initialized) return

        ContextHolder.appContext = context
        val accountConfig = AppConfigImpl()
        ServiceLocator.putService(
            CacheConfig::class.java,
            LoginContext.create(accountConfig.a())
        )

        val config = HostConfig().apply {
            // 600000 ms is ten minutes.
            timeoutMillis = 600000L
            enabled = true
            hosts.addAll(
                listOf(
                    "snssdk.com",
                    "ribaoapi.com",
                    "daliapp.net",
                    "byteoversea.com",
                    "whizsolve.com"
                )
            )
        }
        // Set up the security module once, handing over hosts queued before it existed
        if (!SharedState.paused) {
            // Runs only while SharedState is not yet paused. It copies the queued enabled state
            // into the new manager, marks the state paused, then moves any queued hosts in and
            // drops the queue.
            SecurityManager.instance = SecurityManager(context, config)
            SecurityManager.instance.setEnabled(SharedState.enabled)
            SharedState.paused = true
            if (SharedState.activeHosts!!.size != 0) {
                SecurityManager.instance.hostConfig?.addHosts(SharedState.activeHosts!!)
                SharedState.activeHosts!!.clear()
                SharedState.activeHosts = null
            }
        }
        // The check `true !=` matches both false and null, and afterwards the manager is forced
        // on. So after the first call, security is enabled whatever was queued.
        if (SharedState.paused && true != SharedState.enabled) {
            SecurityManager.instance.setEnabled(true)
            SharedState.enabled = true
        }

        Logger.i(TAG, "init, check userId: ${LoginSession.getUserId()}")
        // A user id of 0 at startup sends a user_logout report to the SDK, whose response is only
        // logged.
        if (LoginSession.getUserId() == 0L) {
            Logger.i(
                TAG,
                "init, deviceId: ${(BaseApplication.instance.appContext as AppConfig).getDeviceId()}"
            )
            EventReporter.report(context, "user_logout", null, LogoutCheckoutCallback()).send()
        }

        SessionManager.of(context).addListener(object : SessionListener {
            override fun onSessionEvent(event: SessionEvent?) {
                // Only events of type 2 are treated as session expiry. The listener captures the
                // context given to init and reuses it for the logout.
                if (event != null && event.type == 2) {
                    Logger.i(TAG, "init, onSessionExpired: ${event.message}")
                    this@LoginServiceImpl.onSessionExpired(context)
                }
            }
        })
        initialized = true
    }

    class RewardTimesSuccessAction(private val callback: ILoginService.IRewardTimesCallback) :
        Consumer<Any> {
        override fun accept(resp: Any) {
            val resp = resp as PB_Solution.GetRegisterRewardTimesResp
            // A missing baseResp or error makes the left side null, which is not 0, so that case
            // also counts as a failure.
            if (resp.baseResp?.error?.code != 0) {
                callback.onFailedExecute()
                Logger.d(TAG, "getRegisterRewardTimes error code != 0, $resp")
                return
            }

            val freeTimes = resp.times

            // The callback gets the times value from the response unchanged.
            callback.afterExecute(freeTimes)
            Logger.d(TAG, "Free Times is $freeTimes")
        }
    }

    class RewardTimesFailureAction(private val callback: ILoginService.IRewardTimesCallback) :
        Consumer<Any> {
        override fun accept(err: Any) {
            // This is reached when all three attempts allowed by retry(2L) have failed.
            callback.onFailedExecute()
            Logger.d(TAG, "getRegisterRewardTimes error, $err")
        }
    }

    class LogoutCheckoutCallback : ResponseCallback<SuccessResponse>() {
        override fun onResponse(response: SuccessResponse) {
            // Only logs the response; nothing else depends on it.
            Logger.i(TAG, "init, logout onResponse: ${response.result}")
        }
    }

    companion object {
        private const val TAG = "account-LoginServiceImpl"

        /**
         * Shared across all instances and set by the login overload that takes extraInfo.
         */
        var extraInfo: String = ""

        /** Session id handed on with the next LoginEvent, then cleared. */
        var sessionId: String = ""

        /**
         * Makes init a one-time setup for the process, whichever instance calls it.
         */
        private var initialized = false
    }
}
