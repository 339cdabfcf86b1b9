/*
 * Implements IRealNameService by ignoring the request, so a supplied callback is never called.
 */
package com.fenrozo.commonbusiness.service.account

import android.app.Activity

class RealNameServiceNoop : IRealNameService {
    override fun startCert(activity: Activity, callback: ICertCallback?) {
        //no-op
    }
}
