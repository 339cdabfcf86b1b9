// Stand-in for the identity verification SDK (bytedcert: ID card OCR and face liveness capture, a
// camera and vendor service that is not here). A plain stand-in: every verification it is asked for
// ends unverified, with the SDK's "not available" error, on the main thread.
package com.ss.android.bytedcert.manager

import android.app.Activity
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

object BytedCertManager {
    const val ERROR_NOT_AVAILABLE = -1001

    interface CertListener {
        /** An SDK event (name, params) for the host's event log. */
        fun onEvent(event: String, params: JSONObject?)

        /** The verification ended with [code] (0: verified) and the SDK's result data. */
        fun onResult(code: Int, message: String?, data: JSONObject?)
    }

    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun start(activity: Activity, params: Map<String, String>, listener: CertListener) {
        main.post {
            listener.onEvent("byted_cert_sdk_start", JSONObject(params))
            listener.onResult(ERROR_NOT_AVAILABLE, "identity verification is not available", null)
        }
    }
}
