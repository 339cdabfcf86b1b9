package com.android.ttcjpaysdk.ttcjpayactivity

import android.os.Looper
import android.view.View
import java.time.Duration
import app.cashier.CashierSdk
import backend.BackendServer
import backend.waitFor
import cashier.flow.CashierUtils
import com.android.ttcjpaysdk.paymanager.pause
import com.android.ttcjpaysdk.web.H5Activity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * G3's verify branches, each from the app's pay panel (ICaijingService.showPayPanel) on a trade of
 * 100 cents: the balance (not enough, enough), the pay password (its page's "Forgot password?" opening
 * the page the cashdesk names) and the SMS code. The billing stand-in answers every payment unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutVerifyTest {
    private val panel = PayPanel()

    @After
    fun tearDown() {
        panel.close()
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

    /**
     * Balance: a balance below the trade's amount can't pay it (the counter says so and offers
     * another card); one that covers it, on an account without a pay password, is confirmed at once
     * and the gateway's unpaid answer is shown.
     */
    @Test
    fun balanceBelowTheAmountIsRefusedAndOneThatCoversItIsConfirmed() {
        val server = BackendServer.start()
        server.store.set("pay.balance", "60")
        val counter = panel.open("o1")
        val confirm = counter.confirmFragment!!
        panel.clickRow(confirm.paymentListView, "balance")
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
        val second = panel.open("o2")
        val secondConfirm = second.confirmFragment!!
        panel.clickRow(secondConfirm.paymentListView, "balance")
        assertEquals("1", CashierSdk.cashdeskInfo!!.amountInfo.enabled)
        secondConfirm.confirmButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "not paid" }
        assertEquals(null, second.passwordFragment)
        assertEquals("500", server.store.get("pay.balance"))
        assertFalse(second.isFinishing)
    }

    /**
     * Password: with a pay password held, paying by balance asks for it (its forget link opens the
     * cashdesk's forget-password page); a wrong one is refused with the tries left and the field
     * cleared; the right one is confirmed, and the unpaid answer is shown.
     */
    @Test
    fun balancePayAsksForThePasswordAndAWrongOneIsRefused() {
        val server = BackendServer.start()
        server.store.set("pay.balance", "500")
        server.store.set("pay.password", CashierUtils.encryptPassword("135790"))
        val counter = panel.open("o3")
        val confirm = counter.confirmFragment!!
        panel.clickRow(confirm.paymentListView, "balance")
        confirm.confirmButton.performClick()
        waitFor { counter.passwordFragment?.view?.isShown == true }
        val password = counter.passwordFragment!!
        assertEquals("Enter your pay password", password.titleView.text.toString())
        // "Forgot password?" opens the page the cashdesk names for this account
        pause()
        password.forgetPasswordView.performClick()
        val forget = shadowOf(counter).nextStartedActivity
        assertEquals(H5Activity::class.java.name, forget.component!!.className)
        assertTrue(forget.getStringExtra(H5Activity.EXTRA_URL)!!
            .startsWith("https://pay.example/password/forget/${server.store.get("pay.uid")}?merchant_id=m1"))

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
        val counter = panel.open("o4")
        val confirm = counter.confirmFragment!!
        panel.clickRow(confirm.paymentListView, "balance")
        confirm.confirmButton.performClick()
        waitFor { counter.methodFragment?.view?.isShown == true }
        panel.clickRow(counter.methodFragment!!.listView, "quickpay")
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
