/*
 * Reports the share outcome and, separately, the request outcome, each as success or failure.
 */
package com.fenrozo.commonbusiness.service.share

interface IShareCallBack {
    fun onShareSuccess()

    fun onShareFail()

    fun onRequsetSuccess()

    fun onRequsetFail()
}
