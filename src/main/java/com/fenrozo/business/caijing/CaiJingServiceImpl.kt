package com.fenrozo.business.caijing

import app.base.ContextHolder
import app.caijing.pay.CaiJingPayObserver
import app.cashier.CashierSdk
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.fenrozo.commonbusiness.service.caijing.ICaijingService
import com.fenrozo.commonbusiness.service.caijing.IPayCallBack
import org.json.JSONObject

/**
 * The app's pay entry: opens the cashier for an order the server signed, and turns the cashier's
 * result into the caller's callback (0 paid, 104 cancelled, anything else failed).
 */
class CaiJingServiceImpl : ICaijingService {
    private var callBack: IPayCallBack? = null

    override fun showPayPanel(paymentSignature: String, callBack: IPayCallBack) {
        this.callBack = callBack
        val sdk = CashierSdk.getInstance()
        sdk.observer = CaiJingPayObserver(this)
        ContextHolder.context?.let { sdk.init(it) }
        sdk.setParams(parseSignature(paymentSignature))
        sdk.openCheckoutCounter()
    }

    /** The observer the cashier's events go to. */
    fun provideObserver(): IPayCallBack? = callBack

    fun onPayCallback(result: TTCJPayResult) {
        val callBack = this.callBack ?: return
        when (result.code) {
            CODE_SUCCESS -> callBack.onSuccess()
            CODE_CANCEL -> callBack.onCancel()
            else -> callBack.onFailed(result.code, result.callBackInfo?.get("msg") ?: "")
        }
    }

    /** The signature is the SDK's params as JSON, or as a query string. */
    private fun parseSignature(signature: String): Map<String, String> {
        val params = HashMap<String, String>()
        try {
            val json = JSONObject(signature)
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                params[key] = json.optString(key)
            }
        } catch (e: Exception) {
            for (pair in signature.split("&")) {
                val index = pair.indexOf('=')
                if (index > 0) params[pair.substring(0, index)] = pair.substring(index + 1)
            }
        }
        return params
    }

    companion object {
        const val CODE_SUCCESS = 0
        const val CODE_CANCEL = 104
    }
}
