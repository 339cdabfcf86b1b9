/*
 * Tests the app's JS bridge. A WebView is registered with PageBridge after initBridgeSDK, and
 * messages shaped as the page sends them (func, __callback_id, params) are dispatched to it. Known
 * methods must answer with code 1, and an unknown one with any other code. A fetch with the method
 * "put" must still answer the page. The LegendApplication config makes Robolectric run the app's
 * own application class.
 */
package com.fenrozo.commonbusiness.web.bridge

import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.sdk.bridge.core.page.PageBridge
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.commonbusiness.web.wrapper.JsBridgeWrapper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
class CommonJsBridgeEventTest {

    /**
     * The callback id is "cb_" plus the function name, so the JavaScript evaluated on the web view
     * can be matched to this call. Idling the main looper runs any posted reply before the result
     * is read. The !! fails the test if dispatch returns null.
     */
    private fun call(webView: WebView, func: String, params: JSONObject = JSONObject()): JSONObject {
        val message = JSONObject().put("func", func).put("__callback_id", "cb_$func").put("params", params)
        val result = PageBridge.dispatch(webView, message.toString())!!.result
        shadowOf(Looper.getMainLooper()).idle()
        return result.toJson()
    }

    /** A page's web view, bridged as the app bridges its pages. */
    private fun bridgedWebView(): WebView {
        // the bridge SDK starts the app's bridge service, which registers the event module
        JsBridgeWrapper().initBridgeSDK()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val webView = WebView(activity)
        // Registering with the activity's lifecycle ties the bridge to that page; calls dispatched
        // to this web view are routed to its methods.
        PageBridge.register(webView, activity.lifecycle)
        return webView
    }

    @Test
    fun pageCallsAreAnsweredByTheAppsBridgeMethods() {
        val webView = bridgedWebView()

        val appInfo = call(webView, "app.getAppInfo")
        assertEquals(1, appInfo.optInt("code"))
        // the answer reached the page through its JS bridge
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("cb_app.getAppInfo"))

        // The reply's data object must hold marginBottom, here 0 in the test window.
        val area = call(webView, "getSafetyArea").optJSONObject("data")!!
        assertEquals(0, area.optInt("marginBottom"))

        val unknown = call(webView, "no.such.method")
        // Any code other than 1 counts as a refusal.
        assertTrue(unknown.optInt("code") != 1)
    }

    @Test
    fun fetchWithAMethodOtherThanGetOrPostAnswersThePage() {
        val webView = bridgedWebView()
        val params = JSONObject().put("url", "https://h5.example/api/item").put("method", "put")
            .put("headers", JSONObject())
        val message = JSONObject().put("func", "fetch").put("__callback_id", "cb_fetch").put("params", params)
        // hasResponded is checked only after the looper is idled, so a reply posted to the main
        // thread is counted.
        val answer = PageBridge.dispatch(webView, message.toString())!!
        shadowOf(Looper.getMainLooper()).idle()
        // the page's callback gets an error instead of waiting for ever
        assertTrue(answer.hasResponded())
        assertTrue(answer.result.toJson().optInt("code") != 1)
    }
}
