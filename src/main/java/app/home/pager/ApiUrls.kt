/*
 * Holds the H5 page URLs, with the host picked by the debug service's isBoeEnabled flag.
 */
package app.home.pager

import app.service.locator.ServiceLocator

import com.fenrozo.commonbusiness.service.debug.IDebugService

internal object ApiUrls {
    fun getBaseUrl(): String{
        val debug = ServiceLocator.getService(IDebugService::class.java)
        return if (debug.isBoeEnabled()) {
            "https://h5-boe.app.example"
        } else {
            "https://h5.app.example"
        }
    }

    /**
     * These are computed once, when the object first initializes, so toggling the debug flag later
     * does not change them.
     */
    val TEACHER_URL = getBaseUrl() + "/solution/teacher/teacher"
    val STUDENT_URL = getBaseUrl() + "/solution/teacher/student"
    val WITHDRAW_URL = getBaseUrl() + "/solution/withdraw"
}
