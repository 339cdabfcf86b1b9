/*
 * Implements IDetailService so that no detail or order screen is ever opened. Error lookup gives
 * the same result for any input.
 */
package com.fenrozo.commonbusiness.service.tutor.detail

import android.app.Activity
import android.os.Bundle
import com.welsato.h.model_solution.proto.Model_Solution.QuizOrder
import com.welsato.h.model_solution.proto.Model_Solution.SlnQuestion

class DetailServiceNoop : IDetailService{
    override fun showDetail(context: Activity, question: SlnQuestion, extra: Bundle) {
    }

    override fun showOrder(context: Activity, order: QuizOrder, extra: Bundle) {
    }

    override fun showDetail(context: Activity, question: SlnQuestion, extra: Bundle, searchEntrance: Boolean) {
    }

    override fun getErrorMsgByCode(code: Int, subCode: Int, message: String?): String {
        // Returns an empty string for every code and subCode, and ignores the message passed in.
        return ""
    }
}
