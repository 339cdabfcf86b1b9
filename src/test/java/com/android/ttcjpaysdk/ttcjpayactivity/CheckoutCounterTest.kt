package com.android.ttcjpaysdk.ttcjpayactivity

import app.base.ContextHolder
import app.cashier.CashierSdk
import app.service.locator.ServiceLocator
import backend.BackendServer
import backend.waitFor
import com.fenrozo.commonbusiness.service.caijing.ICaijingService
import com.fenrozo.commonbusiness.service.caijing.IPayCallBack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CheckoutCounterTest {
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

    /**
     * G1 to G3: the app's pay panel opens the checkout counter, which creates the trade at the pay gateway
     * and shows the confirm page with the pay types on offer; confirming asks the gateway, which answers
     * unpaid, and the page says so and stays; leaving the counter reaches the caller as cancelled.
     */
    @Test
    fun payPanelOpensTheCounterAndTheUnpaidConfirmIsShown() {
        BackendServer.start()
        val app = RuntimeEnvironment.getApplication()
        ContextHolder.context = app
        ServiceLocator.getService(ICaijingService::class.java)
            .showPayPanel("""{"merchant_id":"m1","app_id":"a1","out_order_no":"o1"}""", callBack)

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TTCJPayCheckoutCounterActivity::class.java.name, intent.component?.className)
        val counter = Robolectric.buildActivity(TTCJPayCheckoutCounterActivity::class.java, intent).setup().get()
        waitFor { counter.confirmFragment?.view?.isShown == true }
        val confirm = counter.confirmFragment!!
        assertEquals(listOf("wx", "alipay", "balance"), confirm.paymentItems.map { it.payType })
        assertEquals("wx", counter.getPayUrl())

        confirm.confirmButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "not paid" }
        assertFalse(counter.isFinishing)

        counter.onBackPressed()
        waitFor { outcomes.isNotEmpty() }
        assertEquals(listOf("cancel"), outcomes)
        assertTrue(counter.isFinishing)
    }
}
