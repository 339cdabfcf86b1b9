/*
 * When the certification flow opens a login page, logs it. If a cert callback is set, it also
 * reports a result that flags a certification conflict.
 */
package app.main.business.account.cert

import app.ui.callbacks.CertLoginPageListener
import com.bytedance.common.utility.Logger
import com.fenrozo.commonbusiness.service.account.ICertCallback
import org.json.JSONObject

internal class CertLoginPageCallback(private val callback: ICertCallback?) : CertLoginPageListener {
    fun notifyLoginPageOpened() {
        Logger.i("BytedCertHelper", "onOpenLoginPage")
        if (callback != null) {
            val conflictData = JSONObject()
            conflictData.put("n_cert_conflict", true)
            callback.onCertResult(conflictData)
        }
    }
}
