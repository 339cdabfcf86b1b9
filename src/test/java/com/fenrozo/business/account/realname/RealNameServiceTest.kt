package com.fenrozo.business.account.realname

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.router.Router
import app.sdk.bridge.core.page.PageBridge
import app.web.browser.WebBrowserFragment
import com.fenrozo.business.ad.CommonWebActivity
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.business.main.init.InitLoadTask
import com.ss.android.tutoring.R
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
class RealNameServiceTest {

    /** B9: an H5 page in the in-app browser asks for the identity check (JS `startCert`); without face capture here it ends not verified. */
    @Test
    fun startCertFromAPageAnswersThePageThatVerificationIsUnavailable() {
        InitLoadTask().run()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Router.buildRoute(host, "//common/browser_activity").apply { intent.putExtra("url", "https://h5.example/cert") }.open()
        val web = Robolectric.buildActivity(CommonWebActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = web.supportFragmentManager.findFragmentById(R.id.container) as WebBrowserFragment
        val webView = page.webView!!

        val message = JSONObject().put("func", "startCert").put("__callback_id", "cb_cert").put("params", JSONObject())
        val call = PageBridge.dispatch(webView, message.toString())!!
        // the identity check runs from the activity that shows the page
        assertEquals(web, call.activity)
        shadowOf(Looper.getMainLooper()).idle()

        // the real-name service's answer went back to the page's call
        assertTrue(call.hasResponded())
        val answer = call.result.toJson()
        assertEquals(1, answer.optInt("code"))
        val cert = answer.getJSONObject("data")
        assertEquals(-1001, cert.getInt("n_error_code"))
        assertEquals("identity verification is not available", cert.getString("n_error_msg"))
        assertEquals(false, web.isFinishing)
    }
}
