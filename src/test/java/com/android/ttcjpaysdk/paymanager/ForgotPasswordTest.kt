package com.android.ttcjpaysdk.paymanager

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.cashier.CashierSdk
import app.service.CjPayServiceManager
import backend.BackendServer
import backend.waitFor
import cashier.flow.CashierUtils
import cashier.flow.ViewUtils
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity
import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity
import com.android.ttcjpaysdk.paymanager.password.activity.FullScreenVerificationActivity
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity
import com.android.ttcjpaysdk.paymanager.realname.activity.RealNameVerificationActivity
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity
import com.bdcaijing.tfccsdk.Tfcc
import app.bindcard.activate.BindCardFirstStepFragment
import app.ui.verify.DebouncedClickListener
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    @Before
    fun openTheClickGuard() = openClickGuards()

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    /**
     * G7 forgot and full-screen verify, G8 real-name verification: on the pay password check (adding
     * a card), "forgot" opens the reset page, whose two ways each show whole and say what they are
     * (on a 360x640 dp phone, as the link does); verifying the real name refuses a wrong ID number and
     * takes the right one; the new password typed twice sends a code to the account's mobile, and
     * that code on the full-screen verify page resets the password.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun forgottenPasswordIsResetAfterTheRealNameAndTheCodeSent() {
        val backend = BackendServer.start()
        backend.store.set("pay.password", sentForm("246810"))
        backend.store.set("pay.mobile", "13800000000")
        backend.store.set("pay.real_name", "Li Lei")
        backend.store.set("pay.id_no", "110101199003077777")
        val cards = addCardFromMyCards()
        val check = next<PasswordComponentActivity>(cards)

        pause()
        val forget = check.findViewById<TextView>(R.id.tt_cj_pay_forget_pwd_view)
        assertShownWhole(forget)
        assertTrue(forget.text.isNotBlank())
        forget.performClick()
        val forgot = next<ForgotPasswordActivity>(check)
        waitLoaded(forgot)
        for (way in listOf(R.id.fl_verify_bank_info, R.id.fl_verify_name_and_phone)) {
            assertShownWhole(forgot.findViewById(way))
            assertTrue(forgot.findViewById<TextView>(way).text.isNotBlank())
        }
        pause()
        forgot.findViewById<View>(R.id.fl_verify_name_and_phone).performClick()
        val realName = next<RealNameVerificationActivity>(forgot)
        val info = realName.findViewById<TextView>(R.id.tt_cj_pay_real_name_verification_info)
        assertTrue(info.text.toString(), info.text.contains("Li Lei"))

        pause()
        field(realName, R.id.rl_name_container).setText("Li Lei")
        field(realName, R.id.rl_id_container).setText("110101199003070000")
        tapNextStep(realName)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val refused = ShadowDialog.getLatestDialog()
        assertEquals("The name or ID number does not match the account",
            refused.findViewById<TextView>(R.id.tt_cj_pay_common_dialog_title_view).text.toString())
        assertTrue(shadowOf(realName).peekNextStartedActivity() == null)
        refused.dismiss()

        field(realName, R.id.rl_id_container).setText("110101199003077777")
        tapNextStep(realName)
        val setPassword = next<PasswordSetPasswordActivity>(realName)

        type(setPassword, "975310")
        type(setPassword, "975310")
        setPassword.findViewById<View>(R.id.tt_cj_pay_set_password_repeat_layout)
            .findViewById<View>(R.id.tv_complete).performClick()
        val verify = next<FullScreenVerificationActivity>(setPassword)
        assertEquals(sentForm("246810"), backend.store.get("pay.password"))

        verify.findViewById<EditText>(R.id.et_verification_code).setText(backend.store.get("pay.sms_code"))
        waitFor { backend.store.get("pay.password") == sentForm("975310") }
        waitFor { shadowOf(verify).peekNextStartedActivity() != null }
        val back = shadowOf(verify).nextStartedActivity
        assertEquals(ForgotPasswordActivity::class.java.name, back.component!!.className)
        assertEquals(verify.getString(R.string.tt_cj_pay_set_pwd_succeed), ShadowToast.getTextOfLatestToast())
    }

    /**
     * G7 reset through a bank card: the withdraw service's forgot-password page offers "verify a bank
     * card"; the card, then the holder's ID on the verify-ID page (its inputs and its named next step
     * whole on a 360x640 dp phone) and the code sent to the bank mobile bind it, and the new
     * password typed twice replaces the old one and closes the reset page.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun passwordIsResetThroughANewBankCard() {
        val backend = BackendServer.start()
        backend.store.set("pay.password", sentForm("246810"))
        backend.store.set("pay.mobile", "13800000000")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CashierSdk.getInstance().init(host)
        CjPayServiceManager.getInstance().withdrawService.startTTCJPayForgotPasswordActivity(host)
        val forgot = next<ForgotPasswordActivity>(host)
        waitLoaded(forgot)
        pause()
        forgot.findViewById<View>(R.id.fl_verify_bank_info).performClick()
        val first = next<BindCardFirstStepActivity>(forgot)
        assertEquals(first.getString(R.string.tt_cj_pay_verify_or_add_bank_card), first.findViewById<TextView>(R.id.tv_title).text.toString())

        // the supported banks have come before the number is typed, as when a user types it
        val step = first.supportFragmentManager.fragments[0] as BindCardFirstStepFragment
        waitFor { step.bankListInfo != null }
        field(first, R.id.ll_bank_card_container).setText("6222020000009999")
        tapNextStep(first)
        val verify = next<BindCardVerifyIDActivity>(first)
        val rows = listOf(R.id.rl_name_container, R.id.rl_id_container, R.id.rl_reserved_mobile_container)
        rows.forEach { assertShownWhole(field(verify, it)) }
        val nextStep = verify.findViewById<TextView>(R.id.tv_next_step)
        assertShownWhole(nextStep)
        assertTrue(nextStep.text.isNotBlank())
        field(verify, R.id.rl_name_container).setText("Li Lei")
        field(verify, R.id.rl_id_container).setText("110101199003077777")
        field(verify, R.id.rl_reserved_mobile_container).setText("13800000000")
        tapNextStep(verify)
        val sms = next<WithdrawPwdOrSmsCodeCheckActivity>(verify)
        type(sms, backend.store.get("pay.sms_code")!!)
        val setPassword = next<PasswordSetPasswordActivity>(sms)

        type(setPassword, "864200")
        type(setPassword, "864200")
        setPassword.findViewById<View>(R.id.tv_complete).performClick()
        waitFor { backend.store.get("pay.password") == sentForm("864200") }
        waitFor { forgot.isFinishing }
        assertEquals(1, backend.store.list("pay.cards").size)
    }
}
