/*
 * Declares payment entry: showPayPanel takes a payment signature and reports the outcome through
 * IPayCallBack.
 */
package com.fenrozo.commonbusiness.service.caijing

/**
 *
 * desc   : 财经支付
 */
interface ICaijingService {
    fun showPayPanel(paymentSignature: String, callBack: IPayCallBack)
}
