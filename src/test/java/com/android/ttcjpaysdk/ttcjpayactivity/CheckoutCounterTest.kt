package com.android.ttcjpaysdk.ttcjpayactivity

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.webkit.CookieManager
import app.cashier.BindStep
import app.cashier.CashierSdk
import app.cashier.adapter.AgreementDetailFragment
import app.cashier.adapter.DiscountAdapter
import app.pay.request.DiscountItem
import cashier.flow.CashierUtils
import com.android.ttcjpaysdk.paymanager.assertShownWhole
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import backend.BackendServer
import backend.PayEndpoints
import backend.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CheckoutCounterTest {
    private val panel = PayPanel()

    @After
    fun tearDown() {
        PayEndpoints.setPaid(false)
        panel.close()
    }

    /**
     * G1 to G4: the app's pay panel opens the checkout counter, which creates the trade at the pay gateway
     * and shows the confirm page with the pay types on offer, WeChat first, its confirm whole on a
     * 360x640 dp phone; confirming it gets WeChat's pay
     * params from the gateway, and WeChat is not on this device, so the page says so and stays; leaving
     * the counter reaches the caller as cancelled.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun payPanelOpensTheCounterAndWechatIsNotInstalled() {
        val server = BackendServer.start()
        val counter = panel.open("o1")
        val confirm = counter.confirmFragment!!
        assertEquals(listOf("wx", "alipay", "balance"), confirm.paymentItems.map { it.payType })
        assertShownWhole(confirm.confirmButton)
        assertTrue(confirm.confirmButton.text.isNotBlank())
        assertEquals("wx", counter.getPayUrl())

        confirm.confirmButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "WeChat is not installed" }
        assertTrue(server.calls.any { it.path.endsWith("cd-trade-confirm") })
        assertFalse(counter.isFinishing)

        counter.onBackPressed()
        waitFor { panel.outcomes.isNotEmpty() }
        assertEquals(listOf("cancel"), panel.outcomes)
        assertTrue(counter.isFinishing)
    }

    /**
     * G4, Alipay, from the password page: on an account with a pay password, confirming Alipay asks for it;
     * the gateway then hands Alipay's pay params to the app's Alipay channel; the Alipay app answers
     * cancelled, which the channel reports to the caller (an event) and leaves with the cashier; the
     * counter, shown again, hands it to the caller when it is left.
     */
    @Test
    fun alipayAnswerReachesTheCounterAndTheCaller() {
        BackendServer.start().store.set("pay.password", CashierUtils.encryptPassword("135790"))
        val counter = panel.open("o2")
        val confirm = counter.confirmFragment!!
        panel.clickRow(confirm.paymentListView, "alipay")
        confirm.confirmButton.performClick()
        waitFor { counter.passwordFragment?.view?.isShown == true }
        counter.passwordFragment!!.passwordInput.setText("135790")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        waitFor { panel.events.any { it.first == "wallet_cashier_aggregate_payment_callback_code" } }
        val event = panel.events.first { it.first == "wallet_cashier_aggregate_payment_callback_code" }.second
        assertEquals("canceled" to "alipay", event["result"] to event["from"])
        waitFor { CashierSdk.getInstance().result?.code == 104 }
        assertEquals(emptyList<String>(), panel.outcomes)

        // Back from Alipay; back from the password page to the confirm page, and back out of the counter.
        panel.controller.pause().resume()
        counter.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        counter.onBackPressed()
        waitFor { panel.outcomes.isNotEmpty() }
        assertEquals(listOf("cancel"), panel.outcomes)
    }

    /**
     * G3: the password page's agreement notice opens the agreement list (none or several agreements)
     * or the one agreement over the page. The notice shows only on a silent switch, which no start
     * here sets, so the counter is driven as the notice drives it.
     */
    @Test
    fun passwordPageAgreementNoticeOpensTheAgreements() {
        BackendServer.start().store.set("pay.password", CashierUtils.encryptPassword("135790"))
        val counter = panel.open("o3")
        panel.clickRow(counter.confirmFragment!!.paymentListView, "alipay")
        counter.confirmFragment!!.confirmButton.performClick()
        waitFor { counter.passwordFragment?.view?.isShown == true }
        counter.updateProgress(-1, 6, true)
        waitFor { counter.agreementListFragment?.view?.isShown == true }
        counter.updateProgress(-1, 7, true)
        waitFor { counter.agreementDetailFragment?.view?.isShown == true }
    }

    /**
     * G4, the pay result page: a balance payment the gateway takes is queried paid and reaches the
     * caller as paid; a second payment in the same run whose first query fails (the gateway is down)
     * ends as not known, with nothing of the first order in its result.
     */
    @Test
    fun aSecondPaymentWhoseQueryFailsDoesNotReportTheFirst() {
        val server = BackendServer.start()
        server.store.set("pay.balance", "5000")
        PayEndpoints.setPaid(true)
        val first = panel.open("o1")
        val firstTrade = server.store.get("pay.trade_no")!!
        panel.clickRow(first.confirmFragment!!.paymentListView, "balance")
        first.confirmFragment!!.confirmButton.performClick()
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); panel.outcomes.isNotEmpty() }
        assertEquals(listOf("success"), panel.outcomes)

        server.handle("/gateway-u/cd-trade-query") { _, _ -> throw BackendServer.HttpError(503, "down") }
        val second = panel.open("o2")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        panel.clickRow(second.confirmFragment!!.paymentListView, "balance")
        second.confirmFragment!!.confirmButton.performClick()
        waitFor { CashierSdk.getInstance().result?.code == 101 }
        val info = CashierSdk.getInstance().result!!.callBackInfo.toString()
        assertFalse(info, info.contains(firstTrade))
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); panel.outcomes.size == 2 }
        assertEquals(listOf("success", "failed 101"), panel.outcomes)
    }

    /** An agreement page hands the cashier's language and the host's cookies to its web page. */
    @Test
    fun agreementPageSetsTheCookiesForItsPage() {
        CashierSdk.getInstance().setCookies(mapOf("sid" to "s1"))
        val page = AgreementDetailFragment()
        page.url = "https://pay.example/agreement"
        page.arguments = Bundle().apply {
            putBoolean("param_show_next_btn", true)
            putSerializable("param_source", BindStep.BIND_CARD)
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.fragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertEquals("tp_lang=cn; sid=s1", CookieManager.getInstance().getCookie(page.url))
    }

    /** A discount row reused for a discount that cannot be chosen does not pick the row's earlier discount. */
    @Test
    fun aRowReusedForADisabledDiscountPicksNothing() {
        val adapter = DiscountAdapter(RuntimeEnvironment.getApplication())
        adapter.items.add(DiscountItem().apply { discountId = "d1"; status = "1" })
        adapter.items.add(DiscountItem().apply { discountId = "d2"; status = "0" })
        val row = adapter.getView(0, null, null)
        adapter.getView(1, row, null).performClick()
        assertFalse(adapter.items[0].selected)
    }
}
