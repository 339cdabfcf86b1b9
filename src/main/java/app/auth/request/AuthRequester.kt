package app.auth.request

import app.network.callback.Cancelable
import app.network.callback.HttpClient
import app.network.callback.JsonCallback
import cashier.flow.CashierUtils
import org.json.JSONObject

/**
 * Both ids are fixed at construction; every request from this instance carries them.
 */
class AuthRequester(merchantId: String, appId: String) {
  /**
   * 商户id
   */
  private var merchantId: String? = null

  /**
   * 收银台 app_id
   */
  private var appId: String? = null

  /**
   * Kept in send order, so index 0 is always the oldest request.
   */
  var pendingRequests: ArrayList<Cancelable> = ArrayList()

  init {
    this.merchantId = merchantId
    this.appId = appId
  }

  /**
   * 检查用户实名状态
   */
  fun queryAuthInfo(callback: JsonCallback) {
    val requestParams = JSONObject()
    requestParams.put("merchant_id", merchantId)
    sendRequest(requestParams, "tp.customer.query_auth_info", callback)
  }

  /**
   * 创建实名授权
   */
  fun createAuthorization(callback: JsonCallback) {
    val requestParams = JSONObject()
    requestParams.put("merchant_id", merchantId)
    requestParams.put("authorize_item", 1)
    sendRequest(requestParams, "tp.customer.api_create_authorization", callback)
  }

  private fun sendRequest(requestParams: JSONObject, method: String, callback: JsonCallback) {
    // The gateway URL goes to both the send call and the signed headers, so they must match.
    val url = CashierUtils.getServerUrl(false)
    val request = HttpClient.send(url,
        CashierUtils.buildRequestUrl(method, requestParams.toString(), appId),
        CashierUtils.buildHeaders(url, method), callback)
    // Keep at most about 30 pending requests; cancel the oldest one first
    if (pendingRequests.size > 30) {
      // Cancels before removing: size 31 at the next send drops one and adds one, staying at 31.
      pendingRequests[0].cancel()
      pendingRequests.removeAt(0)
    }
    pendingRequests.add(request)
  }
}
