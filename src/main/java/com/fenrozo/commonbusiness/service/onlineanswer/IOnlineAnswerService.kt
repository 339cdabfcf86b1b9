package com.fenrozo.commonbusiness.service.onlineanswer

/**
 * Online answer: the home entry and the count of questions submitted from the no-answer page.
 */
interface IOnlineAnswerService {
    fun setHomeOnlineEntryShow(show: Boolean)

    fun getSubmitSucessCount(): Int

    fun setSubmitSucessCount(count: Int)
}
