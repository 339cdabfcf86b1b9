/*
 * Declares screens for showing a question's details, with or without a search-entrance flag, and
 * an order. It also maps an error code, subCode and optional message to display text.
 */
package com.fenrozo.commonbusiness.service.tutor.detail

import android.app.Activity
import android.os.Bundle
import com.welsato.h.model_solution.proto.Model_Solution.QuizOrder
import com.welsato.h.model_solution.proto.Model_Solution.SlnQuestion

interface IDetailService {
    //显示题目详情
    fun showDetail(context: Activity, question: SlnQuestion, extra: Bundle)

    //显示题目详情，附带搜索入口标记
    fun showDetail(context: Activity, question: SlnQuestion, extra: Bundle, searchEntrance: Boolean)

    //显示订单
    fun showOrder(context: Activity, order: QuizOrder, extra: Bundle)

    //根据错误码获取错误信息
    fun getErrorMsgByCode(code: Int, subCode: Int, message: String?): String
}
