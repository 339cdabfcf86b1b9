/*
 * Robolectric tests of the "my bank cards" pages, run against the BackendServer answering the pay
 * requests. Each test starts the server, sets up a host activity with the pay SDK, and starts the
 * card list through the withdraw service. Robolectric only records the intents the pages start, so
 * each recorded intent is built into the next activity by hand. The helpers openClickGuards,
 * pause, sentForm and type come from PayPages.kt in the same package. tearDown stops the server
 * after every test.
 */
package com.android.ttcjpaysdk.paymanager

import android.app.Activity
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.cashier.CashierSdk
import app.service.CjPayServiceManager
import backend.BackendServer
import backend.endpoint
import backend.waitFor
import cashier.flow.CashierUtils
import cashier.flow.ViewUtils
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardDetailActivity
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity
import com.bdcaijing.tfccsdk.Tfcc
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BankCardPagesTest {
    /**
     * JUnit runs this after each test, pass or fail, so the server a test started is stopped
     * before the next test starts its own.
     */
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    /** A host page with the pay SDK set up, as the app sets it up before opening a pay page. */
    private fun host(): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CashierSdk.getInstance().init(host)
        return host
    }

    /**
     * G6: "my bank cards" lists the cards the pay stand-in holds; a card opens its detail page (a usable
     * card: no risk notice), whose menu, shown, unbinds it after the pay password: a wrong one is
     * refused, the right one removes the card.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun myCardsListOpenAndUnbindACard() {
        val backend = BackendServer.start()
        // The store holds the password in the form the password page sends (sentForm), so typing
        // "135790" later matches it and "111111" does not.
        backend.store.set("pay.password", sentForm("135790"))
        // The row's mantissa check expects "1234", the last four digits of this card's numbers.
        // The detail page is expected to show no risk notice for this card.
        backend.store.add("pay.cards", JsonObject().apply {
            addProperty("bank_card_id", "7")
            addProperty("card_no", "6222020000001234")
            addProperty("card_no_mask", "6222********1234")
            addProperty("bank_name", "Stand-in Bank")
            addProperty("card_type_name", "Debit card")
            addProperty("status", 1)
            addProperty("color_start", "#e85f5f")
            addProperty("color_end", "#f08f6f")
        })
        val host = host()
        CjPayServiceManager.getInstance().withdrawService.startTTCJPayBankCardActivity(host, "")
        // The withdraw service only asks Android to start the page; the shadow hands back that
        // intent, which is built and set up here.
        val page = Robolectric.buildActivity(BankCardActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = page.findViewById<ListView>(R.id.tt_cj_pay_bank_card_listview)
        // One card is stored, but the wait needs a count above one, so the adapter must hold a row
        // besides the card; position 0 is then read as the card.
        waitFor { list.adapter != null && list.adapter.count > 1 }
        // A null convert view makes the adapter inflate and bind a fresh row, so the row can be
        // checked without laying out the list.
        val row = list.adapter.getView(0, null, list)
        assertEquals("Stand-in Bank", row.findViewById<TextView>(R.id.tt_cj_pay_bank_card_title).text.toString())
        assertEquals("1234", row.findViewById<TextView>(R.id.tt_cj_pay_bank_card_mantissa).text.toString())

        row.findViewById<View>(R.id.tt_cj_pay_bank_card_item).performClick()
        val detailIntent = shadowOf(page).nextStartedActivity
        assertEquals(BankCardDetailActivity::class.java.name, detailIntent.component?.className)
        val detail = Robolectric.buildActivity(BankCardDetailActivity::class.java, detailIntent).setup().get()
        // Lets a second of main-looper time pass, running posted work and moving past the click
        // guard's half-second window before the next tap.
        pause()
        assertFalse(detail.findViewById<View>(R.id.tt_cj_pay_risk_content).isShown)
        val menu = detail.findViewById<ImageView>(R.id.tt_cj_pay_right_view)
        // Under the 360x640 dp qualifier, the menu icon must be on screen and not cut off by a
        // parent or the screen edge.
        assertShownWhole(menu)
        assertNotNull(menu.drawable)
        menu.performClick()
        pause()
        // The menu tap shows a dialog, and the unbind button is read from the most recent one.
        val unbind = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tt_cj_pay_untied_bank_card_btn)
        assertTrue(unbind.isShown && unbind.text.isNotBlank())
        unbind.performClick()
        val passwordIntent = shadowOf(detail).nextStartedActivity
        assertEquals(PasswordComponentActivity::class.java.name, passwordIntent.component?.className)

        val password = Robolectric.buildActivity(PasswordComponentActivity::class.java, passwordIntent).setup().get()
        val tip = password.findViewById<TextView>(R.id.tt_cj_pay_input_error_tip)
        type(password, "111111")
        waitFor { tip.visibility == View.VISIBLE }
        // After the refused password the error tip is shown and the store still holds the one
        // card.
        assertEquals(1, backend.store.list("pay.cards").size)

        type(password, "135790")
        // With the right password, the password page finishing marks the end of the unbind call.
        waitFor { password.isFinishing }
        assertTrue(backend.store.list("pay.cards").isEmpty())
        assertEquals(password.getString(R.string.tt_cj_pay_untied_bank_card_success), ShadowToast.getTextOfLatestToast())
    }

    /** G6: an add tap before the list's answer has come does nothing, so the answer frees the page. */
    @Test
    fun addTappedBeforeTheListHasComeLeavesThePageFree() {
        val backend = BackendServer.start()
        // Keeps the default gateway handler so the replacement below can still answer through it.
        val gateway = backend.endpoint("/gateway-cashier2")
        // the list's answer waits for the tap
        val tapped = CountDownLatch(1)
        // The list request is held until the add tap has happened; if no countDown came, await
        // gives up after 10 seconds and the answer goes out anyway.
        backend.handle("/gateway-cashier2") { request, store -> tapped.await(10, TimeUnit.SECONDS); gateway.answer(request, store) }
        // This class has no @Before, so the static click guards are reset here.
        openClickGuards()
        val host = host()
        CjPayServiceManager.getInstance().withdrawService.startTTCJPayBankCardActivity(host, "")
        val page = Robolectric.buildActivity(BankCardActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        page.findViewById<View>(R.id.tt_cj_pay_round_add_bank_card_btn).performClick()
        tapped.countDown()
        waitFor { page.bankCardFragment.bankCardsResponse != null }
        // Once the list's answer has been read, the view_click view must be GONE, even though the
        // add button was tapped before that answer came.
        assertEquals(View.GONE, page.findViewById<View>(R.id.view_click).visibility)
    }

    /** G6: adding a card when the pay server's answer is broken says so and frees the page. */
    @Test
    fun addWithABrokenAnswerSaysSoAndFreesThePage() {
        val backend = BackendServer.start()
        openClickGuards()
        val host = host()
        CjPayServiceManager.getInstance().withdrawService.startTTCJPayBankCardActivity(host, "")
        val page = Robolectric.buildActivity(BankCardActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { page.bankCardFragment.bankCardsResponse != null }
        // Set only after the list has loaded, so the list request is not affected. The add request
        // then gets a plain string that is not a JSON answer.
        backend.handle("/gateway-u") { _, _ -> "unavailable" }
        pause()
        page.findViewById<View>(R.id.tt_cj_pay_round_add_bank_card_btn).performClick()
        // The broken answer is expected to surface as the network-error toast.
        waitFor { ShadowToast.getTextOfLatestToast() == page.getString(R.string.tt_cj_pay_network_error) }
        pause()
        assertEquals(View.GONE, page.findViewById<View>(R.id.view_click).visibility)
    }
}
