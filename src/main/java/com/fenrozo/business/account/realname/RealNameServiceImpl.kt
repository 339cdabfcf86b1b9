package com.fenrozo.business.account.realname

import android.app.Activity
import app.main.business.account.cert.CertEventReporter
import app.main.business.account.cert.CertExceptionCallback
import app.main.business.account.cert.CertH5CloseCallback
import com.bytedance.common.utility.Logger
import com.fenrozo.commonbusiness.service.account.ICertCallback
import com.fenrozo.commonbusiness.service.account.IRealNameService
import com.ss.android.bytedcert.manager.BytedCertManager
import org.json.JSONObject

/**
 * Starts the identity verification (ID card and face) of the cert SDK and hands its result to the
 * caller's ICertCallback: a failure as n_error_code / n_error_msg, a finished check as its data.
 */
class RealNameServiceImpl : IRealNameService {
    override fun startCert(activity: Activity, callback: ICertCallback?) {
        Logger.i(TAG, "startCert")
        val events = CertEventReporter()
        val errors = CertExceptionCallback(callback)
        val done = CertH5CloseCallback(callback)
        val params = mapOf("scene" to "tutoring_real_name", "app_id" to events.getAppId().toString())
        BytedCertManager.start(activity, params, object : BytedCertManager.CertListener {
            override fun onEvent(event: String, params: JSONObject?) = events.onEvent(event, params)

            override fun onResult(code: Int, message: String?, data: JSONObject?) {
                if (code == 0) done.notifyH5Close(data) else errors.notifyException(Exception(message), code)
            }
        })
    }

    companion object {
        private const val TAG = "RealNameServiceImpl"
    }
}
