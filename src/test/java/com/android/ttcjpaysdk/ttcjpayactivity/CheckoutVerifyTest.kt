package com.android.ttcjpaysdk.ttcjpayactivity

import android.os.Looper
import android.view.View
import java.time.Duration
import android.widget.ListView
import app.base.ContextHolder
import app.cashier.CashierSdk
import app.service.locator.ServiceLocator
import backend.BackendServer
import backend.waitFor
import cashier.flow.CashierUtils
import com.fenrozo.commonbusiness.service.caijing.ICaijingService
import com.fenrozo.commonbusiness.service.caijing.IPayCallBack
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * G3's verify branches, each from the app's pay panel (ICaijingService.showPayPanel) on a trade of
 * 100 cents: the balance (not enough, enough), the pay password and the SMS code. The billing
 * stand-in answers every payment unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutVerifyTest {
    private val outcomes = mutableListOf<String>()
    private val callBack = object : IPayCallBack {
        override fun onCancel() {
            outcomes.add("cancel")
        }

        override fun onSuccess() {
            outcomes.add("success")
        }

        override fun onFailed(code: Int, msg: String) {
            outcomes.add("failed $code")
        }

        override fun onEvent(eventName: String, map: Map<String, String>) {
        }
    }

    @After
    fun tearDown() {
        BackendServer.stop()
        CashierSdk.getInstance().reset()
        CashierSdk.cashdeskInfo = null
    }

    /** The app's pay panel for an order of 100 cents; the counter it starts, with its confirm page shown. */
    private fun openCounter(order: String): TTCJPayCheckoutCounterActivity {
        val app = RuntimeEnvironment.getApplication()
        ContextHolder.context = app
        ServiceLocator.getService(ICaijingService::class.java).showPayPanel(
            """{"merchant_id":"m1","app_id":"a1","out_order_no":"$order","trade_name":"Tutoring","total_amount":"100"}""", callBack)
        val intent = shadowOf(app).nextStartedActivity
        val counter = Robolectric.buildActivity(TTCJPayCheckoutCounterActivity::class.java, intent).setup().get()
        waitFor { counter.confirmFragment?.view?.isShown == true }
        return counter
    }

    /** Lets the page's short delays (a submit 30 ms after the last digit) run. */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** Types a code on the verification page's keyboard, as the user taps the digits. */
    private fun type(page: app.cashier.adapter.VerificationCodeFragment, code: String) {
        for (digit in code) {
            page.keyboardView.onKey(digit.code, null)
        }
        settle()
    }

    /** Clicks the row of the given pay type in a pay-method list. */
    private fun clickRow(list: ListView, payType: String) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        val adapter = list.adapter
        for (i in 0 until adapter.count) {
            val item = adapter.getItem(i)
            if (item is app.pay.request.BankCardInfo && item.payType == payType) {
                list.getChildAt(i - list.firstVisiblePosition).performClick()
                return
            }
        }
        throw AssertionError("no $payType row")
    }

    /**
     * Balance: a balance below the trade's amount can't pay it (the counter says so and offers
     * another card); one that covers it, on an account without a pay password, is confirmed at once
     * and the gateway's unpaid answer is shown.
     */
    @Test
    fun balanceBelowTheAmountIsRefusedAndOneThatCoversItIsConfirmed() {
        val server = BackendServer.start()
        server.store.set("pay.balance", "60")
        val counter = openCounter("o1")
        val confirm = counter.confirmFragment!!
        clickRow(confirm.paymentListView, "balance")
        assertEquals("balance", counter.getPayUrl())
        assertEquals("0", CashierSdk.cashdeskInfo!!.amountInfo.enabled)
        confirm.confirmButton.performClick()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        assertTrue(server.calls.none { it.path.endsWith("cd-trade-confirm") })
        dialog.dismiss()
        counter.finish()

        server.store.set("pay.balance", "500")
        val second = openCounter("o2")
        val secondConfirm = second.confirmFragment!!
        clickRow(secondConfirm.paymentListView, "balance")
        assertEquals("1", CashierSdk.cashdeskInfo!!.amountInfo.enabled)
        secondConfirm.confirmButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "not paid" }
        assertEquals(null, second.passwordFragment)
        assertEquals("500", server.store.get("pay.balance"))
        assertFalse(second.isFinishing)
    }

    /**
     * Password: with a pay password held, paying by balance asks for it; a wrong one is refused
     * with the tries left and the field cleared; the right one is confirmed, and the unpaid answer
     * is shown.
     */
    @Test
    fun balancePayAsksForThePasswordAndAWrongOneIsRefused() {
        val server = BackendServer.start()
        server.store.set("pay.balance", "500")
        server.store.set("pay.password", CashierUtils.encryptPassword("135790"))
        val counter = openCounter("o3")
        val confirm = counter.confirmFragment!!
        clickRow(confirm.paymentListView, "balance")
        confirm.confirmButton.performClick()
        waitFor { counter.passwordFragment?.view?.isShown == true }
        val password = counter.passwordFragment!!

        password.passwordInput.setText("111111")
        settle()
        waitFor { password.errorTipView.visibility == View.VISIBLE }
        assertEquals(counter.getString(com.ss.android.tutoring.R.string.tt_cj_pay_password_wrong_tips, 4),
            password.errorTipView.text.toString())
        assertEquals("", password.passwordInput.text.toString())

        password.passwordInput.setText("135790")
        settle()
        waitFor { ShadowToast.getTextOfLatestToast() == "not paid" }
        assertEquals("5", server.store.get("pay.password_tries"))
        assertFalse(counter.isFinishing)
    }

    /**
     * SMS: with an empty balance and a bound card on an account without a pay password, the
     * counter turns to the card list; the card chosen is paid with a code sent to its mobile: a
     * wrong code is refused, the code sent is confirmed and the unpaid answer shown.
     */
    @Test
    fun cardPayIsVerifiedByTheCodeSentToItsMobile() {
        val server = BackendServer.start()
        val card = JsonObject()
        card.addProperty("bank_card_id", "c1")
        card.addProperty("card_no", "6222020000001234")
        card.addProperty("bank_name", "Stand-in Bank")
        card.addProperty("card_type_name", "Debit card")
        card.addProperty("mobile", "13800000000")
        card.addProperty("status", 1)
        server.store.add("pay.cards", card)
        val counter = openCounter("o4")
        val confirm = counter.confirmFragment!!
        clickRow(confirm.paymentListView, "balance")
        confirm.confirmButton.performClick()
        waitFor { counter.methodFragment?.view?.isShown == true }
        clickRow(counter.methodFragment!!.listView, "quickpay")
        waitFor { counter.confirmFragment?.view?.isShown == true && counter.getPayUrl() == "quickpay" }

        counter.confirmFragment!!.confirmButton.performClick()
        // The page slides in (an animation on the main looper's clock).
        waitFor { settle(); counter.verificationCodeFragment?.view?.isShown == true }
        val sms = counter.verificationCodeFragment!!
        // The page counts down a minute before it offers to send the code (again).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        sms.getCodeButton.performClick()
        val trade = server.store.find("pay.trades", "out_trade_no", "o4")
        waitFor { trade.has("sms_code") }
        val sent = trade.get("sms_code").asString

        type(sms, if (sent == "000000") "111111" else "000000")
        waitFor { sms.errorTipView.text.toString() == "Wrong verification code" }
        type(sms, sent)
        waitFor { ShadowToast.getTextOfLatestToast() == "not paid" || sms.errorTipView.text.toString() == "not paid" }
        assertFalse(counter.isFinishing)
    }
}
