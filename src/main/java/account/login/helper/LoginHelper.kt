/*
 * Runs the app's login flows: one-key carrier token and phone-number requests, SMS code sending,
 * SMS-code login and token login. The one-key methods cast the lazily resolved provider to
 * OnekeyLoginServiceImpl and reset its finished and timeout flags. They then branch on the carrier
 * string and deliver results through OneKeyTokenListener or PhoneNumberListener, which turn
 * carrier outcomes into LoginCallback calls. The SMS and token logins end in checkUserAndLogin,
 * whose check-in response goes to UserCheckConsumer; a successful check-in leads to
 * saveLoginState. Callers share one instance through the companion object.
 */
package account.login.helper

import app.common.util.getSolutionService
import app.auth.chinamobile.callback.AccessCodeListener
import app.auth.chinamobile.callback.TokenCallback
import app.base.user.model.UserEntity
import app.base.BaseApplication
import app.solution.teacher.GradeRepository
import app.main.business.monitor.AccountEventMonitor
import app.db.UserDatabase
import app.event.LoginEvent
import app.login.store.LoginSession
import app.common.util.CommonUtils
import app.sdk.passport.account.api.AccountApi
import app.sdk.passport.account.api.callback.UserInfoListener
import app.sdk.passport.account.api.model.UserInfoResponse
import app.sdk.passport.account.api.response.AccountResponse
import app.sdk.passport.account.api.response.ApiResponse
import app.sdk.passport.account.impl.AccountApiImpl
import app.sdk.passport.account.mobile.api.MobileRequestBuilder
import app.sdk.passport.account.mobile.api.callback.MobileLoginListener
import app.sdk.passport.account.mobile.api.callback.SmsCodeListenerBase
import app.sdk.passport.account.mobile.model.MobileLoginData
import app.sdk.passport.account.mobile.model.SmsCodeData
import app.sdk.passport.account.onekey.api.OneKeyProvider
import app.sdk.passport.account.onekey.base.AuthConfig
import app.sdk.passport.account.onekey.base.AuthError
import app.sdk.passport.account.onekey.base.OnekeyServiceProvider
import app.sdk.passport.account.onekey.impl.MobileTokenListener
import app.sdk.passport.account.onekey.impl.NetworkUtils
import app.sdk.passport.account.onekey.impl.OnekeyLoginServiceImpl
import app.sdk.passport.account.onekey.impl.OnekeySettings
import app.sdk.passport.account.onekey.impl.PermissionUtils
import app.sdk.passport.account.onekey.impl.TimeoutTask
import app.sdk.passport.account.onekey.impl.UnicomPhoneListener
import app.service.locator.ServiceLocator
import app.util.StringUtils
import com.welsato.h.user.proto.PB_User.UserCheckInReq
import com.welsato.h.user.proto.PB_User.UserCheckInResp
import com.fenrozo.business.account.login.service.LoginServiceImpl
import com.fenrozo.commonbusiness.service.msgcenter.IMsgService
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils

class LoginHelper {

    /**
     * Created on first access with the application context. sendSmsCode, loginWithSmsCode and
     * loginWithToken cast it to AccountApiImpl, so a different implementation here would throw
     * ClassCastException in those methods.
     */
    val mAccountApi: AccountApi by lazy {
        AccountApiImpl(BaseApplication.getAppContext())
    }

    /**
     * Resolved on first access. Both one-key request methods cast it to OnekeyLoginServiceImpl and
     * use members that exist only on that class, so any other provider would fail at the cast.
     */
    val mOneKeyLoginService: OneKeyProvider by lazy {
        OnekeyServiceProvider.getService(OneKeyProvider::class.java)
    }

    /**
     * 获取一键登录运营商
     */
    fun getCarrier(): String = mOneKeyLoginService.carrier

    /**
     * Persists the session fields, then switches the per-user database. It posts the LoginEvent
     * before notifying the grade and message services.
     */
    fun saveLoginState(userEntity: UserEntity) {
        LoginSession.let {
            it.getSp().putBoolean("is_login", true)
            it.getSp().putLong("userid", userEntity.userId)
            it.getSp().putString("sessionkey", userEntity.sessionKey)
            it.getSp().putString("mobile", userEntity.mobile)
            // The country code is always stored as "+86", whatever the entity holds.
            it.getSp().putString("telecom_code", "+86")
        }
        UserDatabase.switchUser(userEntity.userId.toString())
        // The event carries the sessionId current at this moment; the next line then empties it,
        // so a later login posts an empty id unless something sets it again.
        EventBus.getDefault().post(LoginEvent(LoginServiceImpl.sessionId))
        LoginServiceImpl.sessionId = ""
        GradeRepository.onUserLogin()
        ServiceLocator.getService(IMsgService::class.java).onMsgDetect(BaseApplication.getAppContext())
    }

    /**
     * One-key flows call onStart first, then one of onToken, onPhone or onError, then onFinish;
     * onError gets string codes such as "-2".
     */
    interface LoginCallback {
        fun onStart()
        fun onFinish()
        fun onToken(token: String)
        fun onPhone(phone: String)
        fun onError(code: String?, error: String?)
    }

    /**
     * Used by the SMS and account-login flows. onCodeSent is called when the server answers with a
     * captcha requirement, and onError receives the numeric result code.
     */
    interface VerifyCallback {
        fun onStart()
        fun onFinish()
        fun onSuccess()
        fun onCodeSent()
        fun onError(result: Int?, error: String?)
    }

    /**
     * Description: 一键登录请求token
     */
    class OneKeyTokenListener(loginCallback: LoginCallback) : AuthConfig {
        /**
         * Each listener outcome calls exactly one of onToken or onError, followed by onFinish.
         */
        private val callback: LoginCallback = loginCallback

        override fun onError(msg: AuthError) {
            // Only the carrier error code is passed on; the message is dropped, unlike in
            // PhoneNumberListener.
            callback.onError(msg.code, null)
            callback.onFinish()
        }

        override fun onSuccess(bundle: Bundle) {
            // A missing or blank "access_token" entry is reported as an error with null code and
            // message, so the caller cannot tell it apart by code.
            val token = bundle.getString("access_token")
            if (token.isNullOrBlank()) {
                callback.onError(null, null)
                callback.onFinish()
            } else {
                callback.onToken(token)
                callback.onFinish()
            }
        }
    }

    /**
     * Description: 一键登录请求手机号
     */
    class PhoneNumberListener(loginCallback: LoginCallback) : AuthConfig {
        /**
         * Mirrors OneKeyTokenListener but reads the number from the "security_phone" bundle entry
         * and calls onPhone.
         */
        private val callback: LoginCallback = loginCallback

        override fun onError(msg: AuthError) {
            // A null carrier message becomes an empty string.
            callback.onError(msg.code, msg.message ?: "")
            callback.onFinish()
        }

        override fun onSuccess(bundle: Bundle) {
            val phone = bundle.getString("security_phone")
            if (phone.isNullOrBlank()) {
                // A missing or blank number is reported with empty-string code and message, not
                // with nulls as in the token listener.
                callback.onError("", "")
                callback.onFinish()
            } else {
                callback.onPhone(phone)
                callback.onFinish()
            }
        }
    }

    /**
     * 一键登录
     */
    fun requestOneKeyToken(loginCallback: LoginCallback) {
        // onStart fires before any carrier check. The unsupported-carrier branch calls onFinish
        // directly; the other branches hand the listener to the service or SDK.
        loginCallback.onStart()
        val service = mOneKeyLoginService as OnekeyLoginServiceImpl
        val listener = OneKeyTokenListener(loginCallback)
        // Both flags live on the shared service and are reset for each request. A true isFinished
        // left over from an earlier request would make the sdk_init_error branches below skip
        // their listener error.
        service.isFinished = false
        service.isTimeout = false
        val carrier = service.carrier
        val networkType = service.networkType
        // The mobile checks run in order: enable switch, then READ_PHONE_STATE (only when settings
        // ask for it), then missing config, then the SDK call.
        if ("mobile" == carrier) {
            if (!OnekeySettings.getInstance().isMobileEnabled()) {
                service.onCarrierDisabled(carrier, networkType, "one_click_login_token_response", 2, listener)
            } else if (OnekeySettings.getInstance().isPhoneStateCheckEnabled() &&
                !PermissionUtils.hasPermission(service.context, "android.permission.READ_PHONE_STATE")
            ) {
                service.onPermissionDenied("mobile", networkType, "one_click_login_token_response", 2, listener)
            } else if (service.mobileConfig == null) {
                // The listener error is sent only while the request is not finished. The monitor
                // event is recorded in either case, with 0 as elapsed time.
                if (!service.isFinished) {
                    listener.onError(service.buildError("-3", "sdk_init_error", "mobile", networkType, 2, null))
                }
                val monitor = service.monitor
                if (monitor != null) {
                    val event = service.buildResponseEvent(
                        false, "-3", "sdk_init_error", 0L, "china_mobile", networkType, listener
                    )
                    (monitor as AccountEventMonitor).onEvent("one_click_login_token_response", event)
                }
            } else {
                // The send event is logged before loginAuth, so the monitor counts the attempt
                // even when the SDK call throws.
                val monitor = service.monitor
                if (monitor != null) {
                    val event = service.buildSendEvent("china_mobile", networkType, listener)
                    (monitor as AccountEventMonitor).onEvent("one_click_login_token_send", event)
                }
                // The same startTime goes to MobileTokenListener and to the catch block, so both
                // report elapsed milliseconds; a throw 40 ms after this line reports 40.
                val startTime = System.currentTimeMillis()
                try {
                    val config = service.mobileConfig
                    service.mobileAuthHelper.loginAuth(
                        config.appId, config.appKey,
                        MobileTokenListener(service, startTime, listener, networkType)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A synchronous SDK exception becomes a "-1" request error through the service
                    // instead of reaching the caller.
                    service.onRequestError(
                        "-1", e.message, "mobile", networkType, 2,
                        System.currentTimeMillis() - startTime, null, listener
                    )
                }
            }
        } else if ("telecom" == carrier) {
            // Telecom checks only its enable switch; the whole request and its reporting are left
            // to the service.
            if (!OnekeySettings.getInstance().isTelecomEnabled()) {
                service.onCarrierDisabled(carrier, networkType, "one_click_login_token_response", 2, listener)
            } else {
                service.requestTelecom("one_click_login_token_response", networkType, listener)
            }
        } else if ("unicom" == carrier) {
            if (!OnekeySettings.getInstance().isUnicomEnabled()) {
                service.onCarrierDisabled(carrier, networkType, "one_click_login_token_response", 2, listener)
            } else if (TextUtils.isEmpty(service.unicomAccessCode)) {
                // Turns a null cached code into an empty string before the request.
                service.unicomAccessCode = ""
                if (service.unicomConfig == null) {
                    if (!service.isFinished) {
                        listener.onError(service.buildError("-3", "sdk_init_error", "unicom", networkType, 3, null))
                    }
                    val monitor = service.monitor
                    if (monitor != null) {
                        val event = service.buildResponseEvent(
                            false, "-3", "sdk_init_error", 0L, "china_unicom", networkType, listener
                        )
                        (monitor as AccountEventMonitor).onEvent("one_click_login_token_response", event)
                    }
                } else {
                    // reports a timeout error if the unicom request does not answer in time
                    val timeout = OnekeySettings.getInstance().getUnicomTimeout()
                    // The -8 error is built before the request, so the scheduled TimeoutTask
                    // already holds the error it hands to the listener.
                    val timeoutError = service.buildError("-8", "cu_request_time_out", "unicom", networkType, 3, null)
                    // The timer is posted before getAccesscode runs, so it is already pending when
                    // the SDK call starts or throws.
                    service.postTimeout(1003, TimeoutTask(listener, timeoutError), timeout)
                    val startTime = System.currentTimeMillis()
                    try {
                        val config = service.unicomConfig
                        service.unicomAuthHelper.getAccesscode(
                            config.appId, config.appKey,
                            AccessCodeListener(service, networkType, startTime, listener)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        service.onRequestError(
                            "-1", e.message, "unicom", networkType, 3,
                            System.currentTimeMillis() - startTime, null, listener
                        )
                    }
                }
            } else {
                // The cached code is passed with the current time as its start time, so the
                // elapsed time measured from it starts at zero.
                service.onUnicomAccessCode(
                    service.unicomAccessCode, networkType, System.currentTimeMillis(), true, listener
                )
            }
        } else {
            // An unsupported carrier is reported straight to loginCallback, not through the
            // listener, so the "-2" code keeps a null message. The monitor event records the
            // carrier as "others".
            loginCallback.onError("-2", null)
            loginCallback.onFinish()
            val monitor = service.monitor
            if (monitor != null) {
                val event = service.buildResponseEvent(
                    false, "-2", "not support operator", 0L, "others", networkType, listener
                )
                (monitor as AccountEventMonitor).onEvent("one_click_login_token_response", event)
            }
        }
    }

    /**
     * 一键登录
     */
    fun requestOneKeyNumber(loginCallback: LoginCallback) {
        // Same structure as requestOneKeyToken. Differences: the mobile branch checks config
        // before the enable switch and adds a data-network requirement, and the unicom branch
        // always drops any cached access code.
        loginCallback.onStart()
        val service = mOneKeyLoginService as OnekeyLoginServiceImpl
        val listener = PhoneNumberListener(loginCallback)
        service.isFinished = false
        service.isTimeout = false
        val carrier = service.carrier
        val networkType = service.networkType
        if ("mobile" == carrier) {
            // Here a missing mobile config is reported as sdk_init_error even when mobile is
            // disabled, because this check comes before the enable switch.
            if (service.mobileConfig == null) {
                if (!service.isFinished) {
                    listener.onError(service.buildError("-3", "sdk_init_error", "mobile", networkType, 1, null))
                }
                val monitor = service.monitor
                if (monitor != null) {
                    val event = service.buildResponseEvent(
                        false, "-3", "sdk_init_error", 0L, "china_mobile", networkType, listener
                    )
                    (monitor as AccountEventMonitor).onEvent("one_click_number_request_response", event)
                }
            } else if (!OnekeySettings.getInstance().isMobileEnabled()) {
                service.onCarrierDisabled("mobile", networkType, "one_click_number_request_response", 1, listener)
            } else {
                val isMobileNetwork = NetworkUtils.isMobileNetwork(networkType)
                // When settings require a data network and NetworkUtils does not classify
                // networkType as mobile, onNonDataNetwork handles the request and no SDK call is
                // made.
                if (OnekeySettings.getInstance().mobileRequiresDataNetwork() && !isMobileNetwork) {
                    service.onNonDataNetwork("mobile", networkType, "one_click_number_request_response", 1, listener)
                } else if (OnekeySettings.getInstance().isPhoneStateCheckEnabled() &&
                    !PermissionUtils.hasPermission(service.context, "android.permission.READ_PHONE_STATE")
                ) {
                    service.onPermissionDenied("mobile", networkType, "one_click_number_request_response", 1, listener)
                } else {
                    val monitor = service.monitor
                    if (monitor != null) {
                        val event = service.buildSendEvent("china_mobile", networkType, listener)
                        (monitor as AccountEventMonitor).onEvent("one_click_number_request_send", event)
                    }
                    val startTime = System.currentTimeMillis()
                    try {
                        val config = service.mobileConfig
                        // getPhoneInfo reports through TokenCallback, which is given the
                        // PhoneNumberListener, so its outcome reaches loginCallback.onPhone or
                        // onError.
                        service.mobileAuthHelper.getPhoneInfo(
                            config.appId, config.appKey,
                            TokenCallback(service, startTime, listener, networkType)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        service.onRequestError(
                            "-1", e.message, "mobile", networkType, 1,
                            System.currentTimeMillis() - startTime, null, listener
                        )
                    }
                }
            }
        } else if ("telecom" == carrier) {
            // Telecom number requests skip the enable-switch check used by the token flow and go
            // straight to the service.
            service.requestTelecom("one_click_number_request_response", networkType, listener)
        } else if ("unicom" == carrier) {
            // Clearing the cached code here means the next requestOneKeyToken finds it empty and
            // asks the SDK for a new access code instead of reusing an old one.
            service.unicomAccessCode = ""
            if (service.unicomConfig == null) {
                if (!service.isFinished) {
                    listener.onError(service.buildError("-3", "sdk_init_error", "unicom", networkType, 1, null))
                }
                val monitor = service.monitor
                if (monitor != null) {
                    val event = service.buildResponseEvent(
                        false, "-3", "sdk_init_error", 0L, "china_unicom", networkType, listener
                    )
                    (monitor as AccountEventMonitor).onEvent("one_click_number_request_response", event)
                }
            } else if (!OnekeySettings.getInstance().isUnicomEnabled()) {
                service.onCarrierDisabled("unicom", networkType, "one_click_number_request_response", 1, listener)
            } else {
                val isMobileNetwork = NetworkUtils.isMobileNetwork(networkType)
                if (OnekeySettings.getInstance().unicomRequiresDataNetwork() && !isMobileNetwork) {
                    service.onNonDataNetwork("unicom", networkType, "one_click_number_request_response", 1, listener)
                } else {
                    // reports a timeout error if the unicom request does not answer in time
                    val timeout = OnekeySettings.getInstance().getUnicomTimeout()
                    val timeoutError = service.buildError("-8", "cu_request_time_out", "unicom", networkType, 1, null)
                    // The timeout is scheduled before the send event and the SDK call, as in the
                    // unicom token branch.
                    service.postTimeout(1003, TimeoutTask(listener, timeoutError), timeout)
                    val monitor = service.monitor
                    if (monitor != null) {
                        val event = service.buildSendEvent("china_unicom", networkType, listener)
                        (monitor as AccountEventMonitor).onEvent("one_click_number_request_send", event)
                    }
                    val startTime = System.currentTimeMillis()
                    try {
                        val config = service.unicomConfig
                        service.unicomAuthHelper.getAccesscode(
                            config.appId, config.appKey,
                            UnicomPhoneListener(service, startTime, listener, networkType)
                        )
                    } catch (e: Exception) {
                        // The exception is turned into a "-1" request error for the listener, with
                        // elapsed time measured from startTime.
                        service.onRequestError(
                            "-1", e.message, "unicom", networkType, 1,
                            System.currentTimeMillis() - startTime, null, listener
                        )
                    }
                }
            }
        } else {
            // Unlike the token flow, the unsupported-carrier error is guarded by isFinished. The
            // monitor event keeps the raw carrier string rather than "others".
            if (!service.isFinished) {
                loginCallback.onError("-2", "not support operator")
                loginCallback.onFinish()
            }
            val monitor = service.monitor
            if (monitor != null) {
                val event = service.buildResponseEvent(
                    false, "-2", "not support operator", 0L, carrier, networkType, listener
                )
                (monitor as AccountEventMonitor).onEvent("one_click_number_request_response", event)
            }
        }
    }

    /**
     * The Disposable returned by subscribe is discarded, so the check-in request is not cancelled
     * when a screen goes away.
     */
    @SuppressLint("CheckResult")
    fun checkUserAndLogin(userEntity: UserEntity, verifyCallback: VerifyCallback) {
        // Sends an empty check-in request. Callers have already called onStart, so this method
        // does not call it again.
        val observable: Observable<UserCheckInResp> =
            getSolutionService().checkIn(UserCheckInReq())
        // Emissions go to UserCheckConsumer, which decides success or failure; a stream error goes
        // to ErrorConsumer, which calls onError with nulls and nothing else.
        CommonUtils.observeNetworkOnMain(observable)
            .subscribe(
                UserCheckConsumer(this, userEntity, verifyCallback),
                ErrorConsumer(verifyCallback)
            )
    }

    /**
     * 发送短信验证码
     */
    fun sendSmsCode(phoneNumber: String, verifyCallback: VerifyCallback) {
        // The result is reported by SmsCodeCallback: success, captcha requirement and result 1206
        // each end with onFinish.
        verifyCallback.onStart()
        val accountApiImpl = mAccountApi as AccountApiImpl
        val phone = StringUtils.concat("", phoneNumber)
        val smsCodeCallback = SmsCodeCallback(verifyCallback)
        MobileRequestBuilder.sendCode(accountApiImpl.context, phone, null, 24, 0, null, -1, 1, smsCodeCallback)
            .start()
    }
    /**
     * 使用手机号+验证码登录
     */
    fun loginWithSmsCode(
        phoneNumber: String,
        smsCode: String,
        loginCallback: VerifyCallback
    ) {
        // Every outcome below ends with onFinish: directly for captcha and error responses, and
        // through UserCheckConsumer after a successful login.
        loginCallback.onStart()
        (mAccountApi as AccountApiImpl).loginWithSmsCode(
            StringUtils.concat("", phoneNumber),
            smsCode,
            null,
            object : MobileLoginListener() {
                override fun onSuccess(response: ApiResponse<MobileLoginData>) {
                    // The top-level mobile number from the response is copied onto the user entity
                    // before check-in, so saveLoginState later stores that number.
                    checkUserAndLogin(
                        response.data.user.also {
                            it.mobile = response.data.mobile
                        }, loginCallback
                    )
                    // Runs as soon as the check-in is subscribed, before its answer arrives, so it
                    // fires whatever the check-in outcome; it reads the mobile just assigned.
                    CommonUtils.trackEvent(response.data.user.mobile, null)
                }

                override fun onNeedCaptcha(response: ApiResponse<MobileLoginData>, captcha: String) {
                    // A captcha requirement ends the flow with onCodeSent; the captcha string is
                    // not used.
                    loginCallback.onCodeSent()
                    loginCallback.onFinish()
                }

                override fun onError(response: ApiResponse<MobileLoginData>, result: Int) {
                    loginCallback.onError(result, response.errorMessage)
                    loginCallback.onFinish()
                }
            })
    }
    /**
     * 使用token登录
     */
    fun loginWithToken(token: String, loginCallback: VerifyCallback) {
        loginCallback.onStart()
        // The carrier is read from the one-key service at call time and sent with the token.
        val carrier = getCarrier()
        (mAccountApi as AccountApiImpl).loginWithToken(token, carrier, object : UserInfoListener {
            override fun onSuccess(response: AccountResponse) {
                // Assumes a successful login always yields a UserInfoResponse; any other
                // AccountResponse subtype would throw ClassCastException here.
                val userInfoResponse = response as UserInfoResponse
                checkUserAndLogin(userInfoResponse.userInfo, loginCallback)
            }

            override fun onError(
                response: AccountResponse?,
                result: Int
            ) {
                // The response may be null, and then the error message passed on is null as well.
                val userInfoResponse = response as UserInfoResponse?
                loginCallback.onError(result, userInfoResponse?.errorMessage)
                loginCallback.onFinish()
            }

        })
    }
    class SmsCodeCallback(verifyCallback: VerifyCallback) : SmsCodeListenerBase() {
        /**
         * Turns SMS send outcomes into VerifyCallback calls, each followed by onFinish.
         */
        private val callback: VerifyCallback = verifyCallback

        override fun onSuccess(response: ApiResponse<SmsCodeData>?) {
            callback.onSuccess()
            callback.onFinish()
        }

        override fun onNeedCaptcha(
            response: ApiResponse<SmsCodeData>?,
            captcha: String?
        ) {
            callback.onCodeSent()
            callback.onFinish()
        }

        override fun onError(
            response: ApiResponse<SmsCodeData>?,
            result: Int
        ) {
            if (result == 1206) {
                // 1206 is handled like a successful send
                callback.onSuccess()
                callback.onFinish()
            } else {
                callback.onError(result, response?.errorMessage)
                callback.onFinish()
            }
        }
    }

    companion object {
        /**
         * SYNCHRONIZED ensures that concurrent first accesses create only one LoginHelper. Its own
         * API fields are lazy too, so they are built only on first use.
         */
        val instance: LoginHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LoginHelper()
        }
    }
}
