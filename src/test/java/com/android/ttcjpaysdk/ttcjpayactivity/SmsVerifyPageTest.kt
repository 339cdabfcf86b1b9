package com.android.ttcjpaysdk.ttcjpayactivity

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.cashier.CashierSdk
import backend.BackendServer
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SmsVerifyPageTest {

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @After
    fun tearDown() {
        BackendServer.stop()
        CashierSdk.cashdeskInfo = null
    }

    /**
     * G3, SMS check: with the trade created at the gateway, the full-screen SMS page sends the six digits
     * with the trade confirm; the billing stand-in answers unpaid, so the page shows that answer, clears
     * the code for another try and stays open.
     */
    @Test
    fun sixDigitsAreConfirmedAndTheUnpaidAnswerClearsTheCode() {
        BackendServer.start()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = CashierSdk.getInstance()
        sdk.init(host)
        sdk.setParams(mapOf("merchant_id" to "m1", "app_id" to "a1", "out_order_no" to "o1"))
        sdk.requestTradeCreate()
        waitFor { CashierSdk.cashdeskInfo != null }
        assertNotNull(CashierSdk.cashdeskInfo)

        val intent = TTCJPayFullScreenSMSVerificationActivity.newIntent(
            host, "138****0000", "123456", "quickpay", "quickpay", "6222020000001234", "F1")
        val page = Robolectric.buildActivity(TTCJPayFullScreenSMSVerificationActivity::class.java, intent).setup().get()
        assertEquals(true, page.findViewById<TextView>(R.id.tv_tips).text.contains("138****0000"))

        val code = page.findViewById<EditText>(R.id.et_verification_code)
        code.setText("123456")
        waitFor { code.text.isEmpty() }
        assertEquals("", code.text.toString())
        assertEquals("not paid", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
    }
}
