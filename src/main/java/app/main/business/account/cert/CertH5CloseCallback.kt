/*
 * Logs a closed certification web page and passes its result to the cert callback, if one is set.
 * A null result is replaced by an empty JSON object.
 */
package app.main.business.account.cert

import app.ui.callbacks.ActionCallback
import com.bytedance.common.utility.Logger
import com.fenrozo.commonbusiness.service.account.ICertCallback
import org.json.JSONObject

internal class CertH5CloseCallback(private val callback: ICertCallback?) : ActionCallback {
    fun notifyH5Close(result: JSONObject?) {
        Logger.d("BytedCertHelper", "onH5Close, result=$result")
        callback?.onCertResult(result ?: JSONObject())
    }
}
