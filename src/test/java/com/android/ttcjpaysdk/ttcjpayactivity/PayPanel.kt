package com.android.ttcjpaysdk.ttcjpayactivity

import android.view.View
import android.widget.ListView
import app.base.ContextHolder
import app.cashier.CashierSdk
import app.service.locator.ServiceLocator
import backend.BackendServer
import backend.waitFor
import com.fenrozo.commonbusiness.service.caijing.ICaijingService
import com.fenrozo.commonbusiness.service.caijing.IPayCallBack
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The app's pay panel as the pay tests open it: the caller's callback records each outcome and event. */
class PayPanel {
    val outcomes = mutableListOf<String>()
    val events = mutableListOf<Pair<String, Map<String, String>>>()
    lateinit var controller: ActivityController<TTCJPayCheckoutCounterActivity>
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
            events.add(eventName to map)
        }
    }

    /** ICaijingService.showPayPanel, as the app's pay entry calls it. */
    fun show(signature: String) {
        ContextHolder.context = RuntimeEnvironment.getApplication()
        ServiceLocator.getService(ICaijingService::class.java).showPayPanel(signature, callBack)
    }

    /** Shows the panel for an order of 100 cents and starts the counter it asks for, its confirm page shown. */
    fun open(order: String): TTCJPayCheckoutCounterActivity {
        show("""{"merchant_id":"m1","app_id":"a1","out_order_no":"$order","trade_name":"Tutoring","total_amount":"100"}""")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        controller = Robolectric.buildActivity(TTCJPayCheckoutCounterActivity::class.java, intent).setup()
        val counter = controller.get()
        waitFor { counter.confirmFragment?.view?.isShown == true }
        return counter
    }

    /** Clicks the row of the given pay type in a pay-method list. */
    fun clickRow(list: ListView, payType: String) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        val adapter = list.adapter
        for (i in 0 until adapter.count) {
            val item = adapter.getItem(i)
            if (item is app.pay.request.BankCardInfo && item.payType == payType) {
                list.getChildAt(i - list.firstVisiblePosition).performClick()
                return
            }
        }
        throw AssertionError("no $payType row")
    }

    /** After each test: the stand-in server stopped and the cashier's state cleared. */
    fun close() {
        BackendServer.stop()
        CashierSdk.getInstance().reset()
        CashierSdk.cashdeskInfo = null
    }
}
