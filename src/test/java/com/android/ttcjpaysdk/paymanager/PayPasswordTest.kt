/*
 * Checks the bind-card flow for an account that has a pay password: the test stores a password and
 * mobile in the backend, then opens the bank card page through the withdraw service. Tapping
 * add-card must start the password page first. A wrong password keeps the user there and shows the
 * tries left, and the right one moves on to the first bind-card step.
 */
package com.android.ttcjpaysdk.paymanager

import android.app.Activity
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import app.cashier.CashierSdk
import app.service.CjPayServiceManager
import backend.BackendServer
import backend.waitFor
import cashier.flow.CashierUtils
import cashier.flow.ViewUtils
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity
import com.bdcaijing.tfccsdk.Tfcc
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PayPasswordTest {
    @After
    fun tearDown() {
        // Runs after each test even when an assertion fails, so the backend started inside the
        // test is always stopped.
        BackendServer.stop()
    }

    /**
     * G7 and G5: adding a card on an account that has a pay password first asks for it
     * (BindCardRouter opens the password check); a wrong one shows the tries left, the right one
     * opens the first bind-card step.
     */
    @Test
    fun addingACardChecksThePayPasswordFirst() {
        val backend = BackendServer.start()
        // The password is stored in the form sentForm gives, so on the page only the digits 246810
        // match it.
        backend.store.set("pay.password", sentForm("246810"))
        backend.store.set("pay.mobile", "13800000000")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CashierSdk.getInstance().init(host)
        CjPayServiceManager.getInstance().withdrawService.startTTCJPayBankCardActivity(host, "")
        // Robolectric records the host's start request but does not launch it, so the intent is
        // taken from the shadow and built into a running page here.
        val cards = Robolectric.buildActivity(BankCardActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The empty-card layout turning visible shows that the card list has loaded with no cards.
        waitFor { cards.findViewById<View>(R.id.tt_cj_pay_empty_bank_card_layout).visibility == View.VISIBLE }
        pause()
        cards.findViewById<View>(R.id.tt_cj_pay_round_add_bank_card_btn).performClick()
        waitFor { shadowOf(cards).peekNextStartedActivity() != null }
        val check = shadowOf(cards).nextStartedActivity
        assertEquals(PasswordComponentActivity::class.java.name, check.component?.className)
        // The default of 0 makes the assertion fail if the extra is missing.
        assertEquals(8, check.getIntExtra("TTCJPayKeyPasswordExecuteTypeParams", 0))

        val page = Robolectric.buildActivity(PasswordComponentActivity::class.java, check).setup().get()
        val tip = page.findViewById<TextView>(R.id.tt_cj_pay_input_error_tip)
        type(page, "111111")
        waitFor { tip.visibility == View.VISIBLE }
        // After one wrong try the page reports 4 left.
        assertEquals("Wrong password, 4 tries left", tip.text.toString())

        type(page, "246810")
        waitFor { shadowOf(page).peekNextStartedActivity() != null }
        assertEquals(BindCardFirstStepActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
    }
}
