/*
 * Declares one entry point that starts certification from an Activity, with an optional callback.
 */
package com.fenrozo.commonbusiness.service.account

import android.app.Activity

/**
 * 实名认证接口，负责拉起实名认证流程
 */
interface IRealNameService {
    fun startCert(activity : Activity, callback: ICertCallback?)
}
