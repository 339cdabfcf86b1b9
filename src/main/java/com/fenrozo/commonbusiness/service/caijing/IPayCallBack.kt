/*
 * Receives payment outcomes: cancel, success, failure with a code and message, and named events
 * with string maps.
 */
package com.fenrozo.commonbusiness.service.caijing

/**
 *
 * desc   : 支付回调
 */
interface IPayCallBack {
    fun onCancel()

    fun onSuccess()

    fun onFailed(code: Int, msg: String)

    fun onEvent(eventName: String, map: Map<String, String>)
}
