/*
 * Connects the pay SDK's observer callbacks to the app. Pay results are logged and passed to the
 * service. SDK events are logged, tracked as JSON and forwarded to whatever observer the service
 * supplies. Monitor reports go to the cashier's exception monitor, and web view setup is ignored.
 */
package app.caijing.pay

import android.webkit.WebView
import app.common.util.trackEvent
import cashier.flow.CashierUtils
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.bytedance.common.utility.Logger
import com.fenrozo.business.caijing.CaiJingServiceImpl
import java.lang.ref.WeakReference
import org.json.JSONObject

class CaiJingPayObserver(private val service: CaiJingServiceImpl) : TTCJPayObserver {

    override fun onWebViewInit(webViewRef: WeakReference<WebView>) {

    }

    override fun onPayCallback(result: TTCJPayResult) {
        Logger.i("CaiJingPay", "the result code is${result.code}")
        service.onPayCallback(result)
    }

    override fun onEvent(action: String, paramMap: MutableMap<String, String>) {
        Logger.i("CaiJingPay", "action:${action}    paramMap:${paramMap}")
        trackEvent(action, JSONObject(paramMap))
        // The safe call skips forwarding when the service provides no observer.
        service.provideObserver()?.onEvent(action, paramMap)
    }

    override fun onMonitor(serviceName: String, status: Int, logExtr: JSONObject) {
        CashierUtils.monitorServiceException(serviceName, status, logExtr)
    }
}
