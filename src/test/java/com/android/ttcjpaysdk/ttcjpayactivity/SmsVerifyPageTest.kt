package com.android.ttcjpaysdk.ttcjpayactivity

import backend.waitFor
import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import app.cashier.CashierSdk
import app.cashier.adapter.PaymentActionRunnable
import backend.BackendServer
import cashier.flow.CashierUtils
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SmsVerifyPageTest {

    /** The trade is created at the gateway, as the counter does before any check page opens. */
    private fun createTrade(): Activity {
        BackendServer.start()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = CashierSdk.getInstance()
        sdk.init(host)
        sdk.setParams(mapOf("merchant_id" to "m1", "app_id" to "a1", "out_order_no" to "o1"))
        sdk.requestTradeCreate()
        waitFor { CashierSdk.cashdeskInfo != null }
        assertNotNull(CashierSdk.cashdeskInfo)
        return host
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
        val host = createTrade()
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

    /**
     * G3, real-name check: the risk page asks for six digits of the holder's id and confirms the trade with
     * them and the password; the unpaid answer is shown and the digits cleared for another try.
     */
    @Test
    fun realNameDigitsAreConfirmedAndTheUnpaidAnswerClearsThem() {
        val host = createTrade()
        val intent = TTCJPayVerifiedRealNameActivity.newIntent(host, "Li Lei", "123456", "quickpay", "quickpay", "6222020000001234")
        val page = Robolectric.buildActivity(TTCJPayVerifiedRealNameActivity::class.java, intent).setup().get()
        assertEquals(true, page.findViewById<TextView>(R.id.tv_tips).text.contains("Li Lei"))

        val digits = page.findViewById<EditText>(R.id.et_verification_code)
        digits.setText("345678")
        waitFor { digits.text.isEmpty() }
        assertEquals("", digits.text.toString())
        assertEquals("not paid", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
    }

    /**
     * G3, real-name check on a balance payment answered "verify by SMS": the SMS page is opened with
     * the account's mobile from the cashdesk.
     */
    @Test
    fun balanceAnswerAskingForSmsOpensTheSmsPageWithTheMobile() {
        BackendServer.start().store.set("pay.mobile", "13800000000")
        val host = createTrade()
        val intent = TTCJPayVerifiedRealNameActivity.newIntent(host, "Li Lei", "123456", "balance", "balance", "")
        val page = Robolectric.buildActivity(TTCJPayVerifiedRealNameActivity::class.java, intent).setup().get()
        val answer = CashierUtils.parsePayContext(JSONObject("{\"code\":\"CD0002\"}"))
        PaymentActionRunnable(page.fragment, answer, "balance").run()
        assertEquals("138****0000", shadowOf(page).nextStartedActivity.getStringExtra("param_mobile"))
    }
}
