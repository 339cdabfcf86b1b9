/*
 * Exposes native handlers to a web page through a JS bridge, each marked with BridgeMethod giving
 * a name, a privilege and a SYNC or ASYNC mode. Every handler gets a BridgeContext, which it casts
 * to WebViewCall so it can reply through respond. SYNC handlers return a BridgeResult directly,
 * though several also send their real payload through respond. ASYNC handlers return nothing and
 * reply later from a callback (identity check, payment, share panel, network). Navigation and
 * logging handlers forward to the BrowserBridgeCallback in webViewRef, so the host must set it
 * first or those calls do nothing.
 */
package com.fenrozo.commonbusiness.web.bridge

import android.util.Log
import androidx.annotation.Keep
import app.share.ShareInfo
import app.web.jsbridge.BrowserBridgeCallback
import app.web.jsbridge.JsonRequestBody
import app.web.browser.WebBrowserActivity
import app.common.threads.GsonUtils as JsonUtils
import app.base.foundation.common.activity.ActivityStack
import app.base.BaseApplication
import app.feature.common.util.ext.openSubmitActivity
import app.common.util.CommonUtils.reportTrackEvent
import app.lib.api.factory.ApiFactory
import bridge.annotation.BridgeMethod
import bridge.annotation.BridgeParam
import bridge.annotation.ContextParam
import app.webview.bridge.WebViewCall
import app.lib.jsbridge.core.model.BridgeContext
import app.lib.jsbridge.core.model.BridgeResult
import app.lib.network.ApiCall
import app.lib.network.ApiResponse
import app.lib.network.ResponseListener
import app.lib.network.header.HttpHeader
import app.service.locator.ServiceLocator
import app.util.DensityUtils
import a.r.a.track.TrackEvent
import com.bytedance.article.common.network.ICommonApi
import com.bytedance.common.utility.Logger
import com.fenrozo.commonbusiness.service.account.ICertCallback
import com.fenrozo.commonbusiness.service.account.IRealNameService
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.fenrozo.commonbusiness.service.caijing.ICaijingService
import com.fenrozo.commonbusiness.service.caijing.IPayCallBack
import com.fenrozo.commonbusiness.service.share.IShareActionCallback
import com.fenrozo.commonbusiness.service.share.IShareService
import com.fenrozo.commonbusiness.service.submit.ISubmitService
import com.ss.android.common.applog.NetUtil
import java.lang.ref.WeakReference
import java.net.URL
import org.json.JSONObject

/**
 * As a singleton object, its one webViewRef is shared by every page that calls these handlers, so
 * whichever host set it last receives the forwarded navigation and logging calls.
 */
object CommonJsBridgeEvent {
    /**
     * Kept under code shrinking because JsonUtils serializes it by its field names, and the page
     * reads the resulting status and message keys.
     */
    @Keep
    class PayWrapper(val status: String, val message: String)

    private const val TAG = "webview-CommonJsBridgeEvent"

    // placeholder for the app id registered with the platform
    private const val APP_ID = 0

    /**
     * Held weakly so this object does not keep the browser alive; when it is null or cleared, the
     * forwarding handlers skip the call but still return success.
     */
    var webViewRef: WeakReference<BrowserBridgeCallback>? = null

    /**
     * Returns success whether or not a callback was present to go back or finish.
     */
    @BridgeMethod(value = "goBack", privilege = "public", sync = "SYNC")
    internal fun onGoBack(@ContextParam context: BridgeContext): BridgeResult {
        Logger.i(TAG, "onGoBack")
        webViewRef?.get()?.goBackOrFinish()
        return BridgeResult.ResultFactory.returnSuccess()
    }

    /**
     * Replies only from the certification callback; if the WebViewCall has no activity, the
     * service is never started and the page gets no reply.
     */
    @BridgeMethod(value = "startCert", privilege = "public", sync = "ASYNC")
    internal fun startCert(@ContextParam context: BridgeContext) {
        Logger.i(TAG, "startCert")
        class CertCallback() : ICertCallback {
            override fun onCertResult(result: JSONObject?) {
                Logger.i(TAG, "startCert callback")
                // The result may be null and is passed through unchanged as the success payload.
                context?.let {
                    (it as WebViewCall).respond(BridgeResult.ResultFactory.returnSuccess(result))
                }
            }
        }

        (context as WebViewCall).getActivity()?.let {
            val realNameService : IRealNameService = ServiceLocator.getService(IRealNameService::class.java)
            realNameService.startCert(it, CertCallback())
        }
    }

    /**
     * Sends the app id and version name through respond, then also returns a payload-free success
     * as the synchronous result.
     */
    @BridgeMethod(value = "app.getAppInfo", privilege = "public", sync = "SYNC")
    fun getAppInfo(@ContextParam context: BridgeContext): BridgeResult {
        Logger.i(TAG, "getAppInfo")
        val res = JSONObject()
        res.put("appId", APP_ID)
        BaseApplication.instance.appContext.getVersionName().let {
            res.put("version", it)
        }
        // The page must read the data from this respond call, because the value returned below
        // carries none.
        context.let {
            (it as WebViewCall).respond(BridgeResult.ResultFactory.returnSuccess(res))
        }
        return BridgeResult.ResultFactory.returnSuccess()
    }

    /**
     * Reports safe-area insets where only the top margin is measured; the other three are fixed at
     * zero.
     */
    @BridgeMethod(value = "getSafetyArea", privilege = "public", sync = "SYNC")
    internal fun onGotSafetyArea(@ContextParam context: BridgeContext): BridgeResult {
        Logger.d(TAG, "onGotSafetyArea")

        val data = HashMap<String, Any?>()

        // The status bar height in pixels is converted to dp so the page can use it as a CSS-sized
        // margin; for example, 72 px would give 24 if pxToDp divides by a density of 3.0.
        val h = DensityUtils.getStatusBarHeight(BaseApplication.appContext)
        val hD = DensityUtils.pxToDp(BaseApplication.appContext, h)
        Logger.i(TAG, "onGotSafetyArea, height:" + h + ", heightDp:" + hD)

        data["marginTop"] = hD
        data["marginBottom"] = 0
        data["marginLeft"] = 0
        data["marginRight"] = 0

        // The map is turned into a JSON string and parsed back into a JSONObject so each entry
        // becomes a field of the result.
        return BridgeResult.ResultFactory.returnSuccess(JSONObject(JsonUtils.toJson(data)))
    }

    /**
     * Replies through respond only when the top activity is a WebBrowserActivity; otherwise it
     * just returns an empty success and the page receives no user data.
     */
    @BridgeMethod(value = "userInfo", privilege = "public", sync = "SYNC")
    fun getUserInfo(@ContextParam context: BridgeContext): BridgeResult {
        Logger.i(TAG, "getUserInfo")
        val webView = ActivityStack.getTopActivity() as? WebBrowserActivity
        if (webView != null) {

            val bridgeState = webView.getBridgeState()

            val commonParams = HashMap<String, String>()
            val infosData = HashMap<String, Any?>()
            // commonParams is filled by NetUtil and later nested into the reply as commonParams.
            NetUtil.putCommonParams(commonParams, true)

            // Missing bridge state or fields become empty strings, so these keys are always
            // present in the reply.
            infosData["userId"] = bridgeState?.userId?.toString() ?: ""
            infosData["userName"] = bridgeState?.nickName ?: ""
            infosData["avatarUrl"] = bridgeState?.avatar ?: ""
            // Role is 2 when the user service reports a teacher and 1 otherwise.
            infosData["role"] = if (ServiceLocator.getService(IUserService::class.java).isTeacher()) {
                2
            } else {
                1
            }

            // Any exception from the organization lookup is turned into an empty org rather than
            // failing the reply.
            val org: String? = try { ServiceLocator.getService(IUserService::class.java).getTeacherOrganization() } catch (e : Exception) { null }
            infosData["org"] = org ?: ""

            val commonParamsJson = JsonUtils.toJson(commonParams)
            // If the common parameters cannot be parsed as a JSON object, the commonParams key is
            // simply left out.
            try {
                infosData.put("commonParams", JSONObject(commonParamsJson))
            } catch (e: Exception) {
            }
            // A serialization failure is reported to the page as an error carrying the exception
            // message.
            try {
                val infosJson = JsonUtils.toJson(infosData)
                (context as WebViewCall).respond(BridgeResult.ResultFactory.returnSuccess(JSONObject(infosJson)))
            } catch (e: Exception) {
                (context as WebViewCall).respond(BridgeResult.ResultFactory.returnError(e.message))
            }

        }


        // This synchronous return holds no data; the user info, if any, went out through respond
        // above.
        return BridgeResult.ResultFactory.returnSuccess()

    }

    /**
     * Opens the submit screen with empty strings for the first three arguments; a null type is
     * passed on as null, otherwise the string is converted with toInt.
     */
    @BridgeMethod(value = "activity.goCaptureActivity", privilege = "public", sync = "SYNC")
    internal fun goCaptureActivity(@ContextParam context: BridgeContext, @BridgeParam("type") type: String?): BridgeResult {
        (context as WebViewCall).getActivity()?.let {
            val submitService: ISubmitService = ServiceLocator.getService(ISubmitService::class.java)
            submitService.openSubmitActivity(it, "", "", "", type?.toInt())
        }

        return BridgeResult.ResultFactory.returnSuccess()
    }

    /**
     * Forwards the url to the host callback, which decides how to open the new window.
     */
    @BridgeMethod(value = "pushWindow", privilege = "public", sync = "SYNC")
    internal fun onPushWindow(@ContextParam context: BridgeContext, @BridgeParam("url") url: String): BridgeResult {
        Logger.i(TAG, "onPushWindow, url:" + url)
        webViewRef?.get()?.onPushWindow(url)
        return BridgeResult.ResultFactory.returnSuccess()
    }

    /**
     * A null or blank signature is rejected at once with an error; otherwise the page waits for
     * one of the payment callbacks.
     */
    @BridgeMethod(value = "showPayPanel", privilege = "public", sync = "ASYNC")
    internal fun showPayPanel(@ContextParam context: BridgeContext, @BridgeParam("paymentSignature") paymentSignature: String?) {
        if (paymentSignature.isNullOrBlank()) {
            (context as WebViewCall).respond(BridgeResult.ResultFactory.returnError("PaymentSignature is null or blank"))
            return
        }
        val caijingService: ICaijingService = ServiceLocator.getService(ICaijingService::class.java)
        // Every payment outcome is sent as a success result whose status field is success, failed
        // or cancel, so the page must check status rather than the bridge result.
        caijingService.showPayPanel(paymentSignature, object : IPayCallBack {
            override fun onSuccess() {
                Log.d("jdoe", "success")
                (context as WebViewCall).respond(
                    BridgeResult.ResultFactory.returnSuccess(
                        JSONObject(
                            JsonUtils.toJson(
                                PayWrapper(
                                    "success",
                                    ""
                                )
                            )
                        )
                    )
                )
            }

            // The failure code is only logged; the page gets status failed with the message, for
            // instance a message of declined gives status failed and message declined.
            override fun onFailed(code: Int, message: String) {
                Log.d("jdoe", "code:$code   message:$message")
                (context as WebViewCall).respond(
                    BridgeResult.ResultFactory.returnSuccess(
                        JSONObject(
                            JsonUtils.toJson(
                                PayWrapper(
                                    "failed",
                                    message
                                )
                            )
                        )
                    )
                )
            }

            override fun onCancel() {
                Log.d("jdoe", "onCancel")
                (context as WebViewCall).respond(
                    BridgeResult.ResultFactory.returnSuccess(
                        JSONObject(
                            JsonUtils.toJson(
                                PayWrapper(
                                    "cancel",
                                    ""
                                )
                            )
                        )
                    )
                )
            }

            // Payment events produce no reply to the page.
            override fun onEvent(action: String, params: Map<String, String>) {
            }
        })
    }

    /**
     * Passes both the pop depth and the optional url to match straight to the host callback.
     */
    @BridgeMethod(value = "popWindow", privilege = "public", sync = "SYNC")
    internal fun onPopWindow(@ContextParam context: BridgeContext, @BridgeParam("depth") depth: Int, @BridgeParam("matchUrl") matchUrl: String?): BridgeResult {
        Logger.i(TAG, "onPopWindow, depth:" + depth + ", matchUrl:" + matchUrl)
        webViewRef?.get()?.onPopWindow(depth, matchUrl)
        return BridgeResult.ResultFactory.returnSuccess()
    }

    /**
     * Forwards the tracking event name and its optional data to the host callback.
     */
    @BridgeMethod(value = "teaLog", privilege = "public", sync = "SYNC")
    internal fun onTeaLog(@ContextParam context: BridgeContext, @BridgeParam("eventName") eventName: String, @BridgeParam("dataJson") dataJson: JSONObject?): BridgeResult {
        Logger.d(TAG, "onTeaLog, eventName:" + eventName + ", dataJson:" + dataJson)
        webViewRef?.get()?.onTeaLogEvent(eventName, dataJson)
        return BridgeResult.ResultFactory.returnSuccess()
    }

    /**
     * Forwards the page info type and data to the host callback as a generic bridge event.
     */
    @BridgeMethod(value = "setPageInfo", privilege = "public", sync = "SYNC")
    internal fun setPageInfo(@ContextParam context: BridgeContext, @BridgeParam("type") type: String, @BridgeParam("data") data: JSONObject?): BridgeResult {
        Logger.i(TAG, "setPageInfo, type:" + type + ", dataJson:" + data)
        webViewRef?.get()?.onBridgeEvent(type, data)
        return BridgeResult.ResultFactory.returnSuccess()
    }

    /**
     * Replies only after an item is clicked or the panel is cancelled; showing the panel sends
     * nothing, and a missing activity or share service means no reply at all.
     */
    @BridgeMethod(value = "view.shareT", privilege = "public", sync = "ASYNC")
    internal fun onShowSharePanel(@ContextParam context: BridgeContext, @BridgeParam("title") title: String?,
                         @BridgeParam("desc") desc: String?,
                         @BridgeParam("webpageUrl") webpageUrl: String?,
                         @BridgeParam("imageUrl") imageUrl: String?) {
        Logger.i(TAG, "onShowSharePenal")

        (context as WebViewCall).getActivity()?.let { activity ->
            Logger.i(TAG, "onShowSharePanel with Activity=$activity")
            // All four share fields may be null and are passed into ShareInfo as they are.
            val shareInfo = ShareInfo(title, desc, webpageUrl, imageUrl)

            ServiceLocator.getService<IShareService>(IShareService::class.java)?.let { service ->
                service.showSharePanel(activity, shareInfo, object : IShareActionCallback {
                    override fun onShareShow() {
                        Logger.i(TAG, "onShowSharePanel show")
                    }

                    // Records the click with its channel identifier and page url, then replies
                    // success.
                    override fun onShareItemClicked(shareChannelType: Int?, panelIdentify: String?) {
                        Logger.i(TAG, "onShowSharePanel success")

                        // report the chosen share channel
                        val trackEvent = TrackEvent.of("share_channel_click")
                        // A null panel identifier is reported as an empty string.
                        trackEvent.addString("share_platform", panelIdentify ?: "")
                        trackEvent.addString("webUrl", webpageUrl)
                        reportTrackEvent(trackEvent)

                        context.let {
                            (it as WebViewCall).respond(BridgeResult.ResultFactory.returnSuccess())
                        }
                    }

                    override fun onShareCancel() {
                        Logger.i(TAG, "onShowSharePanel cancel")
                        context.let {
                            (it as WebViewCall).respond(BridgeResult.ResultFactory.returnSuccess())
                        }
                    }

                })
            }
        }
    }

    /**
     * Rebuilds an HTTP request from page parameters, sends it through ICommonApi and replies with
     * the status code and body.
     */
    @BridgeMethod(value = "fetch", privilege = "protected", sync = "ASYNC")
    internal fun fetch(@ContextParam context: BridgeContext, @BridgeParam("url") url:String?,
              @BridgeParam("method") method: String?,
              @BridgeParam("headers") httpHeaders: JSONObject,
              @BridgeParam("body") body: String?) {
        Logger.i(TAG, "fetch, data:" + url)
        Logger.d(TAG, "fetch, method:" + method)
        Logger.d(TAG, "fetch, headers:" + httpHeaders)
        Logger.d(TAG, "fetch, body:" + body)

        val headerList = ArrayList<HttpHeader>()
        val bodyOfRequest = HashMap<String, String>()

        // The method name is matched case-insensitively, so GET and get take the same branch.
        val isGet = "get".equals(method, ignoreCase = true)

        var host : String? = null
        var path : String? = null

        // split the url into the base url the api is created for and the relative path
        try {
            // A url that cannot be parsed is answered with an error and nothing is sent.
            val u = URL(url)
            // URL reports -1 when no port is given, so the port is added only when explicit; a url
            // with port 8080, path /x and query q=1 gives a host ending in :8080/ and a path of
            // /x?q=1.
            val pStr = if (u.port > 0) ":" + u.port else ""
            host = u.protocol + "://" + u.host + pStr + "/"

            // Exceptions here are swallowed, so path or headers may end up partly filled while the
            // request still goes ahead.
            try {
                path = u.path + if (u.query != null) "?" + u.query else ""
                httpHeaders.keys().forEach {
                    headerList.add(HttpHeader(it, httpHeaders.optString(it)))
                }
            } catch (e : Exception) {}

        } catch (e : Exception) {
            (context as WebViewCall).respond(BridgeResult.ResultFactory.returnError(e.message))
            return
        }


        // The body is read as a JSON object whose values are all copied as strings for a form
        // post; a null or non-object body leaves bodyJson null and the form map empty.
        val bodyJson : JSONObject? = try {
            val json = JSONObject(body)
            json.keys().forEach {
                bodyOfRequest.put(it, json.optString(it))
            }
            json
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        Logger.d(TAG, "fetch, path:" + path + ", headers:" + headerList + ", paramsMap:" + bodyOfRequest)

        // A fresh api is created against each request's host.
        val api = ApiFactory.createApi<ICommonApi>(host, ICommonApi::class.java)
        var call: ApiCall<String>? = null
        // GET ignores the body; POST with a JSON object body sends it raw, any other POST sends
        // the form map, and every other method is answered with an error.
        if (isGet) {
            call = api.get(-1, path, headerList, true)
        } else if ("post".equals(method, ignoreCase = true) && body != null && bodyJson != null) {
            call = api.postData(-1, path, JsonRequestBody(body), headerList, true)
        } else if ("post".equals(method, ignoreCase = true)) {
            call = api.postForm(-1, path, bodyOfRequest, headerList, true)
        } else {
            (context as WebViewCall).respond(BridgeResult.ResultFactory.returnError("unsupported method: " + method))
        }

        // Only enqueued when a branch above built a call, so unsupported methods send no request.
        call?.also {
            it.enqueue(object : ResponseListener<String> {
                override fun onResponse(call: ApiCall<String>, response: ApiResponse<String>) {
                    try {
                        Logger.d(TAG, "fetch, onResponse:success")
                        val res = JSONObject()
                        // The reply carries the raw HTTP status code, so non-2xx responses still
                        // reach the page as success results.
                        res.put("code", response.rawResponse.code)
                        // The body is nested as a JSON object when it parses as one, and otherwise
                        // as its raw string.
                        try {
                            res.put("response", JSONObject(response.body))
                        } catch (e: Exception) {
                            res.put("response", response.body)
                        }
                        Logger.d(TAG, "fetch, onResponse:success, res:" + res)
                        context.let {
                            (it as WebViewCall).respond(BridgeResult.ResultFactory.returnSuccess(res))
                        }
                    } catch (e: Exception) {
                        // Any exception while building the reply is sent to the page as an error
                        // with that message.
                        Logger.i(TAG, "fetch, onResponse:exception")
                        if (Logger.debug()) {
                            e.printStackTrace()
                        }

                        context.let {
                            (it as WebViewCall).respond(BridgeResult.ResultFactory.returnError(e.message))
                        }
                    }
                }

                // A transport failure is answered with an error carrying the throwable's message.
                override fun onFailure(call: ApiCall<String>, t: Throwable) {
                    Logger.i(TAG, "fetch, onResponse:onFailure, " + t.cause?.toString())
                    context.let {
                        (it as WebViewCall).respond(BridgeResult.ResultFactory.returnError(t.message))
                    }
                }
            })
        }

    }

}
