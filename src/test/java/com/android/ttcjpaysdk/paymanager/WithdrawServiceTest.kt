package com.android.ttcjpaysdk.paymanager

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.cashier.CashierSdk
import app.service.CjPayServiceManager
import backend.BackendServer
import backend.waitFor
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawFastArrivalActivity
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawLimitFlowActivity
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMainActivity
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMethodActivity
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawResultActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.text.SimpleDateFormat
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class WithdrawServiceTest {

    @After
    fun tearDown() {
        BackendServer.stop()
        CashierSdk.getInstance().reset()
        openClickGuards()
    }

    /**
     * The next activity [from] asked Android to start, created, started and resumed as Android would.
     * The withdraw page and the fast-arrival page are not laid out: each sets its window's soft input
     * mode from a global-layout listener, and under Robolectric every such set dispatches another
     * traversal with its global layout, so the main looper's idle would never end (on a device an
     * unchanged mode causes no new layout). Pages without that listener are made visible with
     * [visible], so that what they post to their views runs.
     */
    private inline fun <reified T : Activity> nextController(from: Activity, visible: Boolean = false): ActivityController<T> {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(T::class.java, intent)
        return if (visible) controller.setup() else controller.create().start().resume()
    }

    private inline fun <reified T : Activity> next(from: Activity, visible: Boolean = false): T =
        nextController<T>(from, visible).get()

    /** The wallet withdraw as the withdraw service opens it, up to the withdraw page. */
    private fun openWithdraw(): ActivityController<WithdrawActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CashierSdk.getInstance().init(host).setParams(mapOf("merchant_id" to "m1", "app_id" to "a1"))
        CjPayServiceManager.getInstance().withdrawService.startTTCJPayWithdrawMainActivity(host)
        val main = next<WithdrawMainActivity>(host)
        return nextController(main)
    }

    /**
     * G9: the withdraw service opens the wallet withdraw; the gateway's cashdesk shows the balance the
     * stand-in keeps and the Alipay account, the amount field on a 360x640 dp screen; an amount and the
     * pay password (as set on the password
     * pages; a wrong one is refused with the tries left) submit the withdraw, and the result page
     * shows what the gateway answered: the amount, still processing, and when it should arrive. The
     * balance is untouched.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun withdrawIsSubmittedAndShownProcessingWhileTheBalanceStays() {
        val backend = BackendServer.start()
        backend.store.set("pay.balance", "5000")
        backend.store.set("pay.alipay_account", "13800000000")
        backend.store.set("pay.password", sentForm("123456"))
        val page = openWithdraw().get()
        assertEquals("138****0000", page.findViewById<TextView>(R.id.tt_cj_pay_withdraw_account_title).text.toString())
        // laid out at the screen's size by hand (see nextController)
        val screen = page.resources.displayMetrics
        page.window.decorView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY))
            layout(0, 0, screen.widthPixels, screen.heightPixels)
        }
        val amount = page.findViewById<EditText>(R.id.tt_cj_pay_withdraw_variable_amount_edit_view)
        val seen = Rect()
        assertTrue(amount.getGlobalVisibleRect(seen) && seen.height() == amount.height)

        amount.setText("12.34")
        page.findViewById<TextView>(R.id.tt_cj_pay_withdraw_confirm_btn).performClick()
        val check = next<WithdrawPwdOrSmsCodeCheckActivity>(page)

        val tip = check.findViewById<TextView>(R.id.tt_cj_pay_password_input_error_tip)
        type(check, "111111")
        waitFor { tip.visibility == View.VISIBLE }
        assertEquals(check.getString(R.string.tt_cj_pay_password_wrong_tips, 4), tip.text.toString())
        type(check, "123456")
        val result = next<WithdrawResultActivity>(check)
        assertEquals("12.34", result.findViewById<TextView>(R.id.tt_cj_pay_withdraw_result_amount_value).text.toString())
        // the expected arrival the gateway gives: after the withdraw was asked for
        val arrival = result.findViewById<TextView>(R.id.tt_cj_pay_withdraw_into_account_time)
        waitFor { arrival.text.isNotEmpty() }
        val time = Regex("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}").find(arrival.text)!!.value
        val asked = backend.store.list("pay.withdraws").single().get("create_time").asLong
        assertTrue(SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(time).time / 1000 > asked)
        assertEquals("5000", backend.store.get("pay.balance"))
        // the result's query names the merchant and app the withdraw was opened for, the confirm the user
        val call = { method: String -> backend.calls.toTypedArray().last { it.body.get("method")?.asString == method }.body }
        val query = call("tp.cashdesk.withdraw_query")
        assertEquals("a1", query.get("app_id").asString)
        assertEquals("m1", JsonParser.parseString(query.get("biz_content").asString).asJsonObject.get("merchant_id")?.asString)
        val confirm = JsonParser.parseString(call("tp.cashdesk.trade_confirm").get("biz_content").asString).asJsonObject
        assertEquals(backend.store.get("pay.uid"), confirm.get("uid")?.asString)
    }

    /**
     * G9 fast arrival (the payout account): with no Alipay account held the withdraw page asks for one;
     * its account row opens the fast-arrival page, where the holder's name and account, with the
     * agreement ticked, are kept by the gateway, and the withdraw page, queried again, shows the account.
     */
    @Test
    fun theAccountSetOnTheFastArrivalPageIsShownOnTheWithdrawPage() {
        val backend = BackendServer.start()
        backend.store.set("pay.balance", "5000")
        val page = openWithdraw().get()
        val accountTitle = page.findViewById<TextView>(R.id.tt_cj_pay_withdraw_account_title)
        assertEquals(page.getString(R.string.tt_cj_pay_withdraw_bind_new_account), accountTitle.text.toString())

        pause()
        page.findViewById<View>(R.id.tt_cj_pay_withdraw_account).performClick()
        val fast = next<WithdrawFastArrivalActivity>(page)
        val name = fast.findViewById<View>(R.id.tt_cj_pay_input_element_one_layout).findViewById<EditText>(R.id.et_input)
        val account = fast.findViewById<View>(R.id.tt_cj_pay_input_element_two_layout).findViewById<EditText>(R.id.et_input)
        name.setText("张三")
        // a mobile of any of the mainland prefixes (13x to 19x) is an account: the button is enabled
        val nextButton = fast.findViewById<TextView>(R.id.tt_cj_pay_next_btn)
        for (mobile in listOf("14712345678", "16612345678", "19912345678")) {
            account.setText(mobile)
            assertTrue(mobile, nextButton.isEnabled)
        }
        account.setText("13800000000")
        fast.findViewById<View>(R.id.tt_cj_pay_pay_checkbox_layout).performClick()
        nextButton.performClick()

        waitFor { accountTitle.text.toString() == "138****0000" }
        assertEquals("13800000000", backend.store.get("pay.alipay_account"))
        assertEquals("张三", backend.store.get("pay.alipay_account_name"))
    }

    /**
     * G9 limit flow: once the day's withdraws reach the gateway's daily limit, the wallet withdraw opens
     * on the limit page instead of the withdraw page; its button leaves it.
     */
    @Test
    fun theLimitPageOpensOnceTheDaysWithdrawsReachTheLimit() {
        val backend = BackendServer.start()
        backend.store.set("pay.balance", "5000")
        for (i in 1..3) {
            backend.store.add("pay.withdraws", JsonObject().apply {
                addProperty("trade_no", "W$i")
                addProperty("amount", "100")
                addProperty("date", LocalDate.now().toString())
            })
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CashierSdk.getInstance().init(host).setParams(mapOf("merchant_id" to "m1", "app_id" to "a1"))
        CjPayServiceManager.getInstance().withdrawService.startTTCJPayWithdrawMainActivity(host)
        val main = next<WithdrawMainActivity>(host)

        val limit = next<WithdrawLimitFlowActivity>(main, visible = true)
        val button = limit.findViewById<TextView>(R.id.tv_next_step)
        assertEquals(limit.getString(R.string.tt_cj_pay_withdraw_limit_flow_got_it), button.text.toString())
        button.performClick()
        waitFor { limit.isFinishing }
    }

    /**
     * G9 method choice and SMS check: a bound card chosen on the method page becomes the withdraw's
     * method; after the pay password held the gateway sends a code to the card's mobile; a wrong code is
     * refused on the SMS page, the code sent goes through to the result page. The balance is untouched.
     */
    @Test
    fun aCardChosenOnTheMethodPageIsWithdrawnToAfterTheSmsCode() {
        val backend = BackendServer.start()
        backend.store.set("pay.balance", "5000")
        backend.store.set("pay.alipay_account", "13800000000")
        backend.store.set("pay.password", sentForm("123456"))
        backend.store.add("pay.cards", JsonObject().apply {
            addProperty("bank_card_id", "c1")
            addProperty("card_no", "6222020012345678")
            addProperty("card_no_mask", "**** 5678")
            addProperty("bank_name", "Stand-in Bank")
            addProperty("card_type", "1")
            addProperty("mobile", "13900001111")
            addProperty("status", 1)
        })
        val pageController = openWithdraw()
        val page = pageController.get()

        pause()
        page.findViewById<View>(R.id.tt_cj_pay_withdraw_method_layout).performClick()
        val methods = next<WithdrawMethodActivity>(page, visible = true)
        val list = methods.findViewById<ListView>(R.id.tt_cj_pay_payment_method_list_view)
        // Alipay, the card, a new card: the card's row as the list shows it, tapped
        waitFor { list.adapter.count == 3 }
        list.adapter.getView(1, null, list).performClick()
        pageController.pause().resume()
        assertEquals("Stand-in Bank(5678)", page.findViewById<TextView>(R.id.tt_cj_pay_withdraw_method_title).text.toString())

        page.findViewById<EditText>(R.id.tt_cj_pay_withdraw_variable_amount_edit_view).setText("12.34")
        pause()
        page.findViewById<TextView>(R.id.tt_cj_pay_withdraw_confirm_btn).performClick()
        val check = next<WithdrawPwdOrSmsCodeCheckActivity>(page, visible = true)
        type(check, "123456")
        waitFor { check.verifyCodeFragment?.codeEditView != null && backend.store.list("pay.withdraw_sms").isNotEmpty() }
        val sms = check.verifyCodeFragment!!
        val sent = backend.store.list("pay.withdraw_sms")[0].get("code").asString

        type(sms.keyboardView, if (sent == "000000") "111111" else "000000")
        waitFor { sms.errorTipView.visibility == View.VISIBLE }
        assertEquals(check.getString(R.string.tt_cj_pay_sms_code_error), sms.errorTipView.text.toString())
        assertTrue(backend.store.list("pay.withdraws").isEmpty())

        type(sms.keyboardView, sent)
        val result = next<WithdrawResultActivity>(check)
        assertEquals("12.34", result.findViewById<TextView>(R.id.tt_cj_pay_withdraw_result_amount_value).text.toString())
        val withdraw = backend.store.list("pay.withdraws").single()
        assertEquals("quickpay", withdraw.get("account_type").asString)
        assertEquals("**** 5678", withdraw.get("account").asString)
        assertEquals("5000", backend.store.get("pay.balance"))
    }
}
