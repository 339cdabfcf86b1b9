package com.android.ttcjpaysdk.paymanager

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendServer
import backend.endpoint
import backend.waitFor
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardIdSelectorActivity
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardSupportedBankListActivity
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardWelcomeBackActivity
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindPhoneActivity
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawAgreementActivity
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity
import app.bindcard.activate.ActivateExistingCardFragment
import app.bindcard.activate.BindCardFirstStepFragment
import app.bindcard.activate.WelcomeBackFragment
import app.cashier.CashierSdk
import app.pay.bindcard.BindCardRouter
import app.pay.request.BankCard
import app.pay.request.BankCardInfo
import app.pay.request.CashDeskInfo
import app.ui.verify.DebouncedClickListener
import cashier.flow.ViewUtils
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class BindCardFlowTest {
    @Before
    fun openTheClickGuard() = openClickGuards()

    @After
    fun tearDown() {
        BackendServer.stop()
        CashierSdk.pendingCashdesk = null
        CashierSdk.payCache = null
        BindCardActivateCardActivity.isAlive = false
    }

    /**
     * G5 and G7: a new account (mobile known, no pay password) adds a card from "my bank cards": the
     * first step lists the supported banks (debit and credit tabs) and recognizes the card number's
     * bank; the ID page takes the ID type from its selector, the name, ID and bank mobile; the code
     * the bank sends binds the card, and the pay password set twice ends the binding.
     */
    @Test
    fun newAccountBindsACardAndSetsThePayPassword() {
        val backend = BackendServer.start()
        backend.store.set("pay.mobile", "13800000000")
        val cards = addCardFromMyCards()
        val first = next<BindCardFirstStepActivity>(cards)
        // the supported banks have come (as before a user has typed a card number)
        val step = first.supportFragmentManager.fragments[0] as BindCardFirstStepFragment
        waitFor { step.bankListInfo != null }

        pause()
        first.findViewById<View>(R.id.tv_supported_bank).performClick()
        val banks = next<BindCardSupportedBankListActivity>(first)
        val pager = banks.findViewById<ViewPager>(R.id.viewpager)
        waitFor { pager.adapter != null }
        assertEquals(2, pager.adapter!!.count)
        assertEquals(banks.getString(R.string.tt_cj_pay_debit_card), pager.adapter!!.getPageTitle(0).toString())
        assertEquals(View.VISIBLE, banks.findViewById<View>(R.id.tabLayout).visibility)
        // the debit page lists the one debit bank, the credit page both credit banks
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1920)
        waitFor { pager.childCount == 2 }
        assertEquals(listOf(1, 2), (0..1).map { page ->
            pager.getChildAt(page).findViewById<ViewGroup>(R.id.root_view_view_pager).childCount
        })

        val cardNo = field(first, R.id.ll_bank_card_container)
        cardNo.setText("6222020000005678")
        tapNextStep(first)
        val verify = next<BindCardVerifyIDActivity>(first)

        pause()
        verify.findViewById<View>(R.id.rl_id_selector).performClick()
        val selectorIntent = shadowOf(verify).peekNextStartedActivityForResult()
        val selector = next<BindCardIdSelectorActivity>(verify)
        val rows = selector.findViewById<RecyclerView>(R.id.rv_selector)
        assertEquals(3, rows.adapter!!.itemCount)
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        pause()
        assertTrue(selector.isFinishing)
        shadowOf(verify).receiveResult(selectorIntent.intent, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)
        val idType = verify.findViewById<TextView>(R.id.tv_id_type)
        assertEquals(verify.getString(R.string.tt_cj_pay_id_type_hk_macau), idType.text.toString())

        field(verify, R.id.rl_name_container).setText("Li Lei")
        field(verify, R.id.rl_id_container).setText("H12345678")
        field(verify, R.id.rl_reserved_mobile_container).setText("13800000000")
        tapNextStep(verify)
        val sms = next<WithdrawPwdOrSmsCodeCheckActivity>(verify)
        assertEquals("Li Lei", backend.store.get("pay.real_name"))

        val code = backend.store.get("pay.sms_code")
        assertNotNull(code)
        type(sms, code!!)
        val setPassword = next<PasswordSetPasswordActivity>(sms)
        assertEquals(1, backend.store.list("pay.cards").size)

        type(setPassword, "135790")
        type(setPassword, "135790")
        setPassword.findViewById<View>(R.id.tt_cj_pay_set_password_repeat_layout)
            .findViewById<View>(R.id.tv_complete).performClick()
        waitFor { backend.store.get("pay.password") != null }
        assertTrue(backend.store.get("pay.password")!!.isNotEmpty())
    }

    /**
     * G5: an account without a mobile binds one first (a code is sent to it); a mobile that has a pay
     * account through another app is welcomed back to that account, whose pay password is asked next.
     */
    @Test
    fun accountWithoutMobileBindsOneAndIsWelcomedBack() {
        val backend = BackendServer.start()
        backend.store.set("pay.related_app", "Tutoring Lite")
        backend.store.set("pay.related_mobile", "13900000000")
        // the gateway fails the first real-name compare (the one the welcome page asks on opening)
        val gateway = backend.endpoint("/gateway-u")
        val compare = "tp.member_auth.compare_real_name"
        val failOnce = AtomicBoolean(true)
        backend.handle("/gateway-u") { request, store ->
            if (request.get("method")?.asString == compare && failOnce.getAndSet(false)) {
                JsonObject().apply { add("response", JsonObject().apply {
                    addProperty("code", "MP1001")
                    addProperty("msg", "Real-name check failed, try again")
                }) }
            } else gateway.answer(request, store)
        }
        val cards = addCardFromMyCards()
        val bind = next<BindPhoneActivity>(cards)

        pause()
        field(bind, R.id.ll_phone_container).setText("13900000000")
        bind.findViewById<ViewGroup>(R.id.ll_sms_code_container).findViewById<View>(R.id.tv_right_label).performClick()
        waitFor { backend.store.get("pay.sms_code") != null }
        field(bind, R.id.ll_sms_code_container).setText(backend.store.get("pay.sms_code"))
        tapNextStep(bind)
        val welcome = next<BindCardWelcomeBackActivity>(bind)
        assertEquals("13900000000", backend.store.get("pay.mobile"))
        val info = welcome.findViewById<TextView>(R.id.tv_welcome_back_info)
        waitFor { info.text.contains("Tutoring Lite") }
        assertTrue(info.text.toString(), info.text.contains("139****0000"))
        // the page's binding order (asked with the relation, shown as loading) has come
        waitLoaded(welcome)
        // the failed compare is toasted; next compares again before the password is asked
        waitFor { ShadowToast.getTextOfLatestToast() == "Real-name check failed, try again" }
        tapNextStep(welcome)
        val check = next<PasswordComponentActivity>(welcome)
        assertEquals(2, backend.calls.count { it.body.get("method")?.asString == compare })
        assertEquals(6, check.intent.getIntExtra("TTCJPayKeyPasswordExecuteTypeParams", 0))
    }

    /** G5: the ID page's agreement link opens the agreements over the page, which stays to take their answer. */
    @Test
    fun agreementsOpenOverTheIdPage() {
        BackendServer.start().store.set("pay.mobile", "13800000000")
        val first = next<BindCardFirstStepActivity>(addCardFromMyCards())
        field(first, R.id.ll_bank_card_container).setText("6222020000005678")
        tapNextStep(first)
        val verify = next<BindCardVerifyIDActivity>(first)
        pause()
        verify.findViewById<View>(R.id.tv_agreement).performClick()
        next<WithdrawAgreementActivity>(verify)
        assertFalse(verify.isFinishing)
    }

    /**
     * G5: a binding answer that names a card icon leaves the pay token (the confirmed password's key) the
     * user's id, on the welcome page and on the first step.
     */
    @Test
    fun bindingAnswersKeepTheUserIdAsPayToken() {
        val backend = BackendServer.start()
        backend.store.set("pay.mobile", "13800000000")
        backend.editAnswer("tp.cashdesk.card_add") {
            it.getAsJsonObject("bind_card_info").addProperty("card_icon", "https://pay.example/icon.png")
        }
        CashierSdk.getInstance().init(Robolectric.buildActivity(Activity::class.java).setup().get())
        val welcome = Robolectric.buildActivity(BindCardWelcomeBackActivity::class.java).setup().get()
        waitFor { (welcome.supportFragmentManager.fragments[0] as WelcomeBackFragment).balanceInfo != null }
        assertEquals(backend.store.get("pay.uid"), CashierSdk.getInstance().token)

        CashierSdk.getInstance().token = null
        next<BindCardFirstStepActivity>(addCardFromMyCards())
        assertEquals(backend.store.get("pay.uid"), CashierSdk.getInstance().token)
    }

    /** G5: the pay scene's activate page (its card from the cashdesk list) opens and takes a mobile while a withdraw cashdesk is pending. */
    @Test
    fun payActivatePageWorksWithoutAWithdrawCard() {
        BackendServer.start()
        CashierSdk.getInstance().init(Robolectric.buildActivity(Activity::class.java).setup().get())
        BindCardRouter.sceneCode = 1005
        CashierSdk.pendingCashdesk = CashDeskInfo()
        CashierSdk.payCache = null
        val page = Robolectric.buildActivity(BindCardActivateCardActivity::class.java).setup().get()
        field(page, R.id.rl_reserved_mobile_container).setText("13800000000")
        assertTrue(page.findViewById<View>(R.id.tv_next_step).isEnabled)
    }

    /** G5: a card whose full number the bank lookup names of a type the supported banks don't take is refused, and the first step is free again. */
    @Test
    fun refusedCardOnNextLeavesTheFirstStepFree() {
        val backend = BackendServer.start()
        backend.store.set("pay.mobile", "13800000000")
        val first = next<BindCardFirstStepActivity>(addCardFromMyCards())
        waitFor { (first.supportFragmentManager.fragments[0] as BindCardFirstStepFragment).bankListInfo != null }
        field(first, R.id.ll_bank_card_container).setText("6222020000005678")
        val nextStep = first.findViewById<View>(R.id.tv_next_step)
        waitFor { nextStep.isEnabled }
        backend.editAnswer("tp.cashdesk.card_info") { it.getAsJsonObject("card_info").addProperty("card_type", "4") }
        tapNextStep(first)
        waitFor { !nextStep.isEnabled }
        assertEquals(View.GONE, first.findViewById<View>(R.id.iv_loading).visibility)
    }

    /** G5: the withdraw scene's activate page, its agreements accepted, asks the bank for a code for the card. */
    @Test
    fun activatePageAsksForTheCode() {
        val backend = BackendServer.start()
        CashierSdk.getInstance().init(Robolectric.buildActivity(Activity::class.java).setup().get())
        BindCardRouter.sceneCode = 1001
        CashierSdk.payCache = BankCardInfo().apply { bankCard = BankCard().apply {
            bankCardId = "7"; cardType = "debit"; colorStart = "#e85f5f"; colorEnd = "#f08f6f"
        } }
        val page = Robolectric.buildActivity(BindCardActivateCardActivity::class.java).setup().get()
        val activate = page.supportFragmentManager.fragments[0] as ActivateExistingCardFragment
        waitFor { activate.cardInfoResult != null }
        field(page, R.id.rl_reserved_mobile_container).setText("13800000000")
        activate.onActivityResult(43, Activity.RESULT_OK, null)
        waitFor { backend.calls.any { it.path == "/merc-front-web/agreementpay/signsms" } }
    }

    /** The pay gateway answers as before, and [edit] changes the response it gives to [method]. */
    private fun BackendServer.editAnswer(method: String, edit: (JsonObject) -> Unit) {
        val gateway = endpoint("/gateway-u")
        handle("/gateway-u") { request, store ->
            val answer = gateway.answer(request, store) as JsonObject
            if (request.get("method")?.asString == method) edit(answer.getAsJsonObject("response"))
            answer
        }
    }
}
