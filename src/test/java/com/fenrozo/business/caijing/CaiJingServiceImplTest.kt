/*
 * Shows a PayPanel with a query-style parameter string and checks that the cashier singleton
 * parsed it. It then fires results one after another through setResultCode(...).callbackResult()
 * and compares the panel's outcomes list in firing order. tearDown closes the panel after each
 * test.
 */
package com.fenrozo.business.caijing

import app.cashier.CashierSdk
import com.android.ttcjpaysdk.ttcjpayactivity.PayPanel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CaiJingServiceImplTest {
    private val panel = PayPanel()

    @After
    fun tearDown() {
        panel.close()
    }

    /** The cashier's codes: 0 paid, 104 cancelled, anything else failed with its code. */
    @Test
    fun resultCodesMapToTheCallerCallbacks() {
        panel.show("merchant_id=m2&app_id=a2")
        assertEquals("m2", CashierSdk.getInstance().params["merchant_id"])
        for (code in listOf(0, 105, 104, 109)) {
            CashierSdk.getInstance().setResultCode(code).callbackResult()
        }
        assertEquals(listOf("success", "failed 105", "cancel", "failed 109"), panel.outcomes)
    }
}
