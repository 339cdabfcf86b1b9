/*
 * Sets up the network stack and adds monitoring data to request JSON. initTTNet passes
 * AppInfoProvider into the cronet service and TTNet, installs a fresh DefaultHttpClient, then
 * starts TTNet with the two shared hook adapters. appendCommonParams adds region and language
 * query parameters to a URL. addNetworkTimings and addCronetErrorCodes fill a caller's JSONObject
 * with bandwidth, cronet state, request timings and error codes parsed from an exception message.
 * The cronetConfig repo is opened on first use and then reused.
 */
package app.crash

import android.app.Application
import android.content.Context
import app.base.BaseApplication
import app.infra.HttpClient
import app.net.quality.CdnConnectionClassManager
import app.net.quality.ConnectionClassManager
import app.net.sign.NetworkHelper
import common.process.ProcessUtils
import app.netlib.config.AppConfig
import app.netlib.http.RequestInfo
import app.service.locator.ServiceLocator
import app.transport.DefaultHttpClient
import app.util.keva.KevaManager
import app.util.keva.KevaRepo
import android.text.TextUtils
import com.bytedance.common.utility.Logger
import com.bytedance.ttnet.TTNetInit
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.fenrozo.commonbusiness.service.cronet.ICronetService
import org.json.JSONException
import org.json.JSONObject

object TTNetHelper {

    /**
     * Single instances shared by both tryInitTTNet branches; the adapter classes add nothing to
     * their base types.
     */
    val cronetCallback = InitHookAdapter()
    val ttnetCallback = LogHookAdapter()

    class InitHookAdapter : NetworkHelper.InitHook<RequestInfo>()

    class LogHookAdapter : NetworkHelper.LogSink<RequestInfo>()

    fun initTTNet(application: Application, appContext: Context) {
        ServiceLocator.getService(ICronetService::class.java).injectCronetAdapter(AppInfoProvider.instance)
        // inject depend
        TTNetInit.setTTNetDepend(AppInfoProvider.instance)
        // inject client and client impl
        val newHttpClient = DefaultHttpClient()
        // Replaces the global client unless HttpClient.get() already returns this very instance.
        if (newHttpClient !== HttpClient.get()) {
            HttpClient.set(newHttpClient)
        }

        // The main process and all others call tryInitTTNet with the same arguments, except that
        // other processes pass one extra true flag.
        if (ProcessUtils.isMainProcess(appContext)) {
            TTNetInit.tryInitTTNet(
                application,
                application,
                cronetCallback,
                ttnetCallback,
                null,
                true
            )
        } else {
            TTNetInit.tryInitTTNet(
                application,
                application,
                cronetCallback,
                ttnetCallback,
                null,
                true,
                true
            )
        }
    }

    /**
     * Example: /feed becomes /feed?region=R&app_lang=A&content_lang=C, while /feed?a=1 becomes
     * /feed?a=1&region=R&app_lang=A&content_lang=C, where R, A and C come from IUserService for
     * the application context.
     */
    fun appendCommonParams(url: String): String {
        val sb = StringBuilder(url)
        if (url.indexOf('?') < 0) {
            sb.append("?")
        } else {
            sb.append("&")
        }

        val userService = ServiceLocator.getService(IUserService::class.java)
        val appContext = BaseApplication.instance

        sb.append("region=${userService.getUserRegion(appContext)}")
            .append("&app_lang=${userService.getAppLang(appContext)}")
            .append("&content_lang=${userService.getContentLang(appContext)}")

        return sb.toString()
    }

    fun addNetworkTimings(
        requestInfo: RequestInfo?, jsonObject: JSONObject?
    ) {
        // Either argument being null leaves the JSON untouched.
        if (requestInfo == null || jsonObject == null) {
            return
        }
        // This block catches any Throwable, so a failing service or repo call drops only the
        // fields not yet written, and the timing block below still runs.
        try {
            jsonObject.put("nt_band_width", ConnectionClassManager.getInstance().getBandwidthQuality())
            jsonObject.put("cdn_nt_band_width", CdnConnectionClassManager.getInstance().getBandwidthQuality())
            jsonObject.put(
                "cronet_open",
                AppConfig.getInstance(BaseApplication.instance).isCronetEnabled()
            )
            jsonObject.put("cronet_plugin_install", ServiceLocator.getService(ICronetService::class.java).isCronetInstalled())
            // Opened once and cached in cronetConfig for later calls.
            if (cronetConfig == null) {
                cronetConfig =
                    KevaManager.openRepo(
                        BaseApplication.instance,
                        "cronet_config"
                    )
            }

            // has_cronet_crash defaults to false when the repo has no such key.
            jsonObject.put("cronet_crash", cronetConfig?.getBoolean("has_cronet_crash", false))
            Logger.d("TTNetHelper", "tryAddCronetSwitchAndOther: jsonObject = $jsonObject")
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Only JSONException is caught here, and a failure skips the remaining fields of this
        // block.
        try {
            jsonObject.put("requestStart", requestInfo.requestStart)
            jsonObject.put("responseBack", requestInfo.responseBack)
            jsonObject.put("completeReadResponse", requestInfo.completeReadResponse)
            jsonObject.put("requestEnd", requestInfo.requestEnd)
            jsonObject.put("recycleCount", requestInfo.recycleCount)
            // The detailed timing_* fields and request_log are added only when clientType is 0.
            if (requestInfo.clientType == 0) {
                jsonObject.put("timing_dns", requestInfo.timingDns)
                jsonObject.put("timing_connect", requestInfo.timingConnect)
                jsonObject.put("timing_ssl", requestInfo.timingSsl)
                jsonObject.put("timing_send", requestInfo.timingSend)
                jsonObject.put("timing_waiting", requestInfo.timingWaiting)
                jsonObject.put("timing_receive", requestInfo.timingReceive)
                jsonObject.put("timing_total", requestInfo.timingTotal)
                jsonObject.put("timing_isSocketReused", requestInfo.timingIsSocketReused)
                jsonObject.put("timing_totalSendBytes", requestInfo.timingTotalSendBytes)
                jsonObject.put("timing_totalReceivedBytes", requestInfo.timingTotalReceivedBytes)
                jsonObject.put("timing_remoteIP", requestInfo.timingRemoteIP)
                jsonObject.put("request_log", requestInfo.requestLog)
            }
            requestInfo.reqInfo?.let {
                jsonObject.put("req_info", it)
            }
            // 上报download统计
            jsonObject.put("download", requestInfo.download)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    var cronetConfig: KevaRepo? = null

    /**
     * Parses the numbers after ErrorCode= and InternalErrorCode= in the exception message into
     * cronet_error_code and cronet_internal_error_code. A null or empty message, or a missing
     * marker, adds nothing for that key.
     */
    fun addCronetErrorCodes(e: Throwable?, jsonObject: JSONObject?) {
        if (e == null || jsonObject == null) {
            return
        }
        try {
            var eMessage = e.message ?: ""
            if (TextUtils.isEmpty(eMessage)) return

            val messageLen = eMessage.length
            // The lookbehind stops the match from landing inside InternalErrorCode=, so the two
            // codes never mix; i is -1 when there is no match.
            var i = Regex("(?<!Internal)ErrorCode=").find(eMessage)?.range?.first ?: -1
            //错误码组装
            if (i != -1) {
                val sb = StringBuilder()
                // Skips the 10 characters of ErrorCode= to reach the value.
                i += 10
                var char: Char
                // Space characters are skipped anywhere, minus signs and digits are kept, and the
                // first other character stops the scan. Example: ErrorCode= -105,
                // InternalErrorCode=7 gives -105 here and 7 below.
                while (i < messageLen) {
                    char = eMessage[i]

                    if (Character.isSpaceChar(char)) {
                        i++
                        continue
                    }
                    if (char == '-' || Character.isDigit(char)) {
                        sb.append(char)
                        i++
                    } else {
                        break
                    }
                }
                // A marker followed by no digits, as in ErrorCode=abc, writes no key.
                if (sb.isNotEmpty()) {
                    jsonObject.put("cronet_error_code", sb.toString())
                }
            }
            //内部错误码组装
            i = eMessage.indexOf("InternalErrorCode=")
            if (i != -1) {
                val sb = StringBuilder()
                // 18 is the length of InternalErrorCode=, and indexOf takes its first occurrence.
                i += 18
                var char: Char
                while (i < messageLen) {
                    char = eMessage[i]
                    if (Character.isSpaceChar(char)) {
                        i++
                        continue
                    }
                    if (char == '-' || Character.isDigit(char)) {
                        sb.append(char)
                        i++
                    } else {
                        break
                    }
                }
                if (sb.isNotEmpty()) {
                    jsonObject.put("cronet_internal_error_code", sb.toString())
                }
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
