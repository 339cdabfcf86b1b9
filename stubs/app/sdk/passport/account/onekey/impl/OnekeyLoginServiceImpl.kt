// Stand-in for the passport SDK's one-key (carrier) sign-in service. The carrier comes from the SIM
// operator; the carrier SDKs it drives are the plain stand-ins in com.cmic.* and com.unicom.*. It is the
// one-key session (OneClickSession) that the app's carrier answer listeners (TokenCallback, AccessCodeListener) report to.
// Telecom's gateway is answered like the others, from the device's line number.
package app.sdk.passport.account.onekey.impl

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import app.auth.chinamobile.callback.CallbackBox
import app.auth.chinamobile.callback.OneClickSession
import app.sdk.passport.account.onekey.api.OneKeyProvider
import app.sdk.passport.account.onekey.base.AuthConfig
import app.sdk.passport.account.onekey.base.AuthError
import com.cmic.sso.sdk.auth.AuthnHelper
import com.unicom.xiaowo.login.UniAuthHelper
import org.json.JSONObject

class OnekeyLoginServiceImpl(private val hostContext: Context) : OneClickSession(), OneKeyProvider {

    /** The device is read at each call (its SIM may change while the app runs). */
    val context: Context
        get() = runCatching { appContext() }.getOrDefault(hostContext)

    class CarrierConfig(val appId: String, val appKey: String)

    var isFinished: Boolean
        get() = finished
        set(value) { finished = value }
    @Volatile var isTimeout = false
    var unicomAccessCode: String?
        get() = accessCode
        set(value) { accessCode = value }
    /** Event monitor of the host app, if it set one. */
    var monitor: Any? = null
    var mobileConfig: CarrierConfig = CarrierConfig("", "")
    var unicomConfig: CarrierConfig = CarrierConfig("", "")
    val mobileAuthHelper: AuthnHelper
        get() = AuthnHelper(context)
    val unicomAuthHelper: UniAuthHelper
        get() = UniAuthHelper(context)

    init {
        current = this
    }

    override val carrier: String
        get() {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            return when (tm?.simOperator ?: "") {
                "46000", "46002", "46004", "46007", "46008" -> "mobile"
                "46001", "46006", "46009" -> "unicom"
                "46003", "46005", "46011" -> "telecom"
                else -> "others"
            }
        }

    @Suppress("DEPRECATION")
    val networkType: Int
        get() {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info = cm?.activeNetworkInfo
            return when {
                info == null || !info.isConnected -> NetworkUtils.NONE
                info.type == ConnectivityManager.TYPE_WIFI -> NetworkUtils.WIFI
                else -> NetworkUtils.MOBILE
            }
        }

    fun deliver(listener: AuthConfig, bundle: Bundle) {
        if (isFinished) return
        isFinished = true
        handler.removeMessages(1003)
        handler.removeCallbacksAndMessages(TIMEOUT_TOKEN)
        listener.onSuccess(bundle)
    }

    private fun fail(listener: AuthConfig, error: AuthError) {
        if (isFinished) return
        isFinished = true
        handler.removeCallbacksAndMessages(TIMEOUT_TOKEN)
        listener.onError(error)
    }

    fun buildError(code: String, message: String?, carrier: String, networkType: Int, type: Int, extra: JSONObject?) =
        AuthError(code, message, carrier, type)

    fun buildSendEvent(carrierName: String, networkType: Int, listener: AuthConfig): JSONObject =
        JSONObject().put("carrier", carrierName).put("network_type", networkType)

    fun buildResponseEvent(success: Boolean, code: String, message: String?, duration: Long, carrierName: String,
                           networkType: Int, listener: AuthConfig): JSONObject =
        buildSendEvent(carrierName, networkType, listener).put("status", if (success) 1 else 0)
            .put("error_code", code).put("error_msg", message).put("duration", duration)

    fun onCarrierDisabled(carrier: String, networkType: Int, event: String, type: Int, listener: AuthConfig) =
        fail(listener, buildError("-5", "carrier_disabled", carrier, networkType, type, null))

    fun onPermissionDenied(carrier: String, networkType: Int, event: String, type: Int, listener: AuthConfig) =
        fail(listener, buildError("-6", "no_permission", carrier, networkType, type, null))

    fun onNonDataNetwork(carrier: String, networkType: Int, event: String, type: Int, listener: AuthConfig) =
        fail(listener, buildError("-7", "not_mobile_network", carrier, networkType, type, null))

    fun onRequestError(code: String, message: String?, carrier: String, networkType: Int, type: Int, duration: Long,
                       extra: JSONObject?, listener: AuthConfig) =
        fail(listener, buildError(code, message, carrier, networkType, type, extra))

    fun postTimeout(what: Int, task: Runnable, timeout: Long) {
        handler.postAtTime(task, TIMEOUT_TOKEN, android.os.SystemClock.uptimeMillis() + timeout)
    }

    override fun postResult(what: Int, box: CallbackBox<*>) = deliver(box.callback, box.payload as Bundle)

    override fun handleFailure(code: String, message: String?, carrier: String, networkType: Int, type: Int, duration: Long,
                               extra: JSONObject?, callback: AuthConfig) =
        onRequestError(code, message, carrier, networkType, type, duration, extra, callback)

    override fun onAccessCodeReceived(accessCode: String?, networkType: Int, startTime: Long, cached: Boolean, callback: AuthConfig) =
        onUnicomAccessCode(accessCode, networkType, startTime, cached, callback)

    override fun buildReportJson(success: Boolean, code: String?, message: String?, duration: Long, carrier: String,
                                 networkType: Int, callback: AuthConfig): JSONObject =
        buildResponseEvent(success, code ?: "", message, duration, carrier, networkType, callback)

    fun onUnicomAccessCode(accessCode: String?, networkType: Int, startTime: Long, cached: Boolean, listener: AuthConfig) {
        unicomAccessCode = accessCode
        deliver(listener, Bundle().apply { putString("access_token", accessCode) })
    }

    /** Telecom's gateway: number (event ending "number_request_response") or token, from the line number. */
    fun requestTelecom(event: String, networkType: Int, listener: AuthConfig) {
        val number = AuthnHelper.lineNumber(context)
        handler.post {
            when {
                number.isEmpty() -> fail(listener, buildError("-1", "no sim card", "telecom", networkType, 1, null))
                event.contains("number") -> deliver(listener, Bundle().apply { putString("security_phone", AuthnHelper.mask(number)) })
                else -> deliver(listener, Bundle().apply { putString("access_token", "onekey:$number") })
            }
        }
    }

    companion object {
        private val TIMEOUT_TOKEN = Any()
        @Volatile var current: OnekeyLoginServiceImpl? = null
        private var app: Context? = null

        /** The host application's context (set by the host, else the Android application). */
        @JvmStatic
        fun init(context: Context) {
            app = context.applicationContext
        }

        fun appContext(): Context = app ?: (Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Context)
    }
}
