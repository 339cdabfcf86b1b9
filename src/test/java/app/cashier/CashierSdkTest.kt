/*
 * Exercises CashierSdk's two ways of ending a pay: opening the H5 cashdesk from an activity, and
 * creating a trade against the back end. The observer records each pay result's code in results,
 * so each test asserts on that list. tearDown resets the shared singleton and clears its static
 * cashdesk cache, so one test's state does not reach the next.
 */
package app.cashier

import backend.waitFor
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import android.webkit.WebView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import android.app.Activity
import com.android.ttcjpaysdk.web.H5Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class CashierSdkTest {
    private val results = mutableListOf<Int>()


    private fun sdk(): CashierSdk {
        // The singleton is first initialised with the application; the H5 test initialises it
        // again with an activity before opening the cashdesk.
        val sdk = CashierSdk.getInstance().init(RuntimeEnvironment.getApplication())
        sdk.observer = object : TTCJPayObserver {
            override fun onPayCallback(result: TTCJPayResult) {
                results.add(result.code)
            }

            override fun onEvent(event: String, params: MutableMap<String, String>) {
            }

            override fun onMonitor(serviceName: String, status: Int, extra: JSONObject) {
            }

            override fun onWebViewInit(webViewRef: WeakReference<WebView>) {
            }
        }
        return sdk
    }

    @After
    fun tearDown() {
        CashierSdk.getInstance().reset()
        CashierSdk.cashdeskCache = null
    }

    /** G2: the H5 cashdesk opens on the pay page URL; without a URL the host is told 107. */
    @Test
    fun h5CashdeskOpensThePayPageAndAnEmptyUrlIsRejected() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = sdk()
        sdk.init(activity)
        sdk.openH5Cashdesk("https://pay.example/cashdesk?trade_no=T1", "#ffffff", "0", null, null)
        // The shadow records startActivity calls. The cashdesk must be started with the pay URL
        // passed unchanged as its extra.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(H5Activity::class.java.name, started.component?.className)
        assertEquals("https://pay.example/cashdesk?trade_no=T1", started.getStringExtra(H5Activity.EXTRA_URL))
        // Opening the cashdesk also finishes the calling activity.
        assertTrue(activity.isFinishing)

        // An empty URL is answered through the observer with code 107, the only result recorded in
        // this test.
        sdk.openH5Cashdesk("", "#ffffff", "0", null, null)
        assertEquals(listOf(107), results)
    }

    /** Trade create: a pay gateway that can't be reached ends the pay unpaid, with 109. */
    @Test
    fun tradeCreateWithTheGatewayDownEndsUnpaid() {
        val backend = BackendServer.start()
        val sdk = sdk()
        sdk.params = mapOf("merchant_id" to "m1")
        // The URL property is pointed at an address the trade request cannot reach. The finally
        // block points it back at the test back end, so later tests still reach it.
        System.setProperty(BackendServer.URL_PROPERTY, "http://127.0.0.1:9/")
        try {
            sdk.requestTradeCreate()
            // The result may arrive after requestTradeCreate returns, so the test polls until the
            // observer has recorded one.
            waitFor { results.isNotEmpty() }
            assertEquals(listOf(109), results)
        } finally {
            System.setProperty(BackendServer.URL_PROPERTY, backend.url())
        }
    }
}
