/*
 * Logs a certification exception. When a cert callback is set, it also sends that callback a JSON
 * result with the error code and message.
 */
package app.main.business.account.cert

import app.ui.callbacks.DataCallback
import com.bytedance.common.utility.Logger
import com.fenrozo.commonbusiness.service.account.ICertCallback
import org.json.JSONObject

internal class CertExceptionCallback(private val callback: ICertCallback?) : DataCallback {
    fun notifyException(error: Throwable, code: Int) {
        Logger.i("BytedCertHelper", "onException code=$code, err=$error")
        if (callback != null) {
            val errData = JSONObject()
            errData.put("n_error_code", code)
            // A null message leaves this key out, because org.json put removes a key given a null
            // value.
            errData.put("n_error_msg", error.message)
            callback.onCertResult(errData)
        }
    }
}
