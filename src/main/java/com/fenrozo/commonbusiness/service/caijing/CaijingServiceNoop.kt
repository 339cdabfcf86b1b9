/*
 * Implements ICaijingService so that showPayPanel never opens a panel and never calls any callBack
 * method.
 */
package com.fenrozo.commonbusiness.service.caijing

class CaijingServiceNoop : ICaijingService{
    override fun showPayPanel(paymentSignature: String, callBack: IPayCallBack) {}
}
