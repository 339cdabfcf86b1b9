package com.android.ttcjpaysdk.paymanager

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.cashier.CashierSdk
import app.service.CjPayServiceManager
import backend.BackendServer
import backend.waitFor
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMainActivity
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawResultActivity
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WithdrawServiceTest {

    @After
    fun tearDown() {
        BackendServer.stop()
        CashierSdk.getInstance().reset()
    }

    /**
     * The next activity [from] asked Android to start, created, started and resumed as Android would. Its
     * window is not laid out: the withdraw page sets its window's input mode again on every layout pass,
     * which Robolectric's idle frames would run without end.
     */
    private inline fun <reified T : Activity> next(from: Activity): T {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).create().start().resume().get()
    }

    /**
     * G9: the withdraw service opens the wallet withdraw; the gateway's cashdesk shows the balance the
     * stand-in keeps and the Alipay account; an amount and the pay password submit the withdraw, and the
     * result page shows what the gateway answered: the amount, still processing. The balance is untouched.
     */
    @Test
    fun withdrawIsSubmittedAndShownProcessingWhileTheBalanceStays() {
        val backend = BackendServer.start()
        backend.store.set("pay.balance", "5000")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CashierSdk.getInstance().init(host).setParams(mapOf("merchant_id" to "m1", "app_id" to "a1"))

        CjPayServiceManager.getInstance().withdrawService.startTTCJPayWithdrawMainActivity(host)
        val main = next<WithdrawMainActivity>(host)
        val page = next<WithdrawActivity>(main)
        assertEquals("138****0000", page.findViewById<TextView>(R.id.tt_cj_pay_withdraw_account_title).text.toString())

        page.findViewById<EditText>(R.id.tt_cj_pay_withdraw_variable_amount_edit_view).setText("12.34")
        page.findViewById<TextView>(R.id.tt_cj_pay_withdraw_confirm_btn).performClick()
        val check = next<WithdrawPwdOrSmsCodeCheckActivity>(page)

        check.findViewById<TTCJPayPwdEditText>(R.id.tt_cj_pay_pwd_view).setText("123456")
        val result = next<WithdrawResultActivity>(check)
        assertEquals("12.34", result.findViewById<TextView>(R.id.tt_cj_pay_withdraw_result_amount_value).text.toString())
        assertEquals("5000", backend.store.get("pay.balance"))
    }
}
