/*
 * Setters discard their arguments and the submit count always reads 0, so nothing is kept.
 */
package com.fenrozo.commonbusiness.service.onlineanswer

/**
 * Keeps nothing: the count reads 0.
 */
class OnlineAnswerServiceNoop : IOnlineAnswerService {
    override fun setHomeOnlineEntryShow(show: Boolean) {
    }

    override fun getSubmitSucessCount(): Int = 0

    override fun setSubmitSucessCount(count: Int) {
    }
}
