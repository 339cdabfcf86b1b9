package com.fenrozo.business.caijing

import org.robolectric.RuntimeEnvironment
import app.base.ContextHolder
import app.cashier.CashierSdk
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
