/*
 * Declares one callback that hands back a certification result as nullable JSON.
 */
package com.fenrozo.commonbusiness.service.account

import org.json.JSONObject

/**
 * 实名认证回调，认证结果通过这个 callback 给回业务
 */
interface ICertCallback {
    /**
     * The result may be null, so implementations must check before reading keys.
     */
    fun onCertResult(result: JSONObject?)
}
