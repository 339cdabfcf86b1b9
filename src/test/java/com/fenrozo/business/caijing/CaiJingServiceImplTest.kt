package com.fenrozo.business.caijing

import org.robolectric.RuntimeEnvironment
import app.base.ContextHolder
import app.cashier.CashierSdk
import app.service.locator.ServiceLocator
import com.fenrozo.commonbusiness.service.caijing.ICaijingService
import com.fenrozo.commonbusiness.service.caijing.IPayCallBack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CaiJingServiceImplTest {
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

    @Before
    fun setUp() {
        ContextHolder.context = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() {
        CashierSdk.getInstance().reset()
    }

    /** G1: the pay panel hands the order to the cashier; the cashier closing unpaid reaches the caller. */
    @Test
    fun payPanelOpensTheCashierAndTheUnpaidCloseReachesTheCaller() {
        val service = ServiceLocator.getService(ICaijingService::class.java)
        service.showPayPanel("""{"merchant_id":"m1","app_id":"a1","out_order_no":"o1"}""", callBack)

        val sdk = CashierSdk.getInstance()
        assertEquals("m1", sdk.params["merchant_id"])
        assertEquals("o1", sdk.params["out_order_no"])
        // the counter is left without paying (its back button sets 104 and calls back)
        sdk.setResultCode(104).callbackResult()
        assertEquals(listOf("cancel"), outcomes)
    }

    /** The cashier's codes: 0 paid, 104 cancelled, anything else failed with its code. */
    @Test
    fun resultCodesMapToTheCallerCallbacks() {
        val service = CaiJingServiceImpl()
        service.showPayPanel("merchant_id=m2&app_id=a2", callBack)
        assertEquals("m2", CashierSdk.getInstance().params["merchant_id"])
        for (code in listOf(0, 105, 104, 109)) {
            CashierSdk.getInstance().setResultCode(code).callbackResult()
        }
        assertEquals(listOf("success", "failed 105", "cancel", "failed 109"), outcomes)
    }
}
