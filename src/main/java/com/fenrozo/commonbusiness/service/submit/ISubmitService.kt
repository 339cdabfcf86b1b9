/*
 * Declares the submit operations that other modules call: refreshing a question's data, showing
 * the success dialog, capturing a photo and submitting it, opening the submit screen, and
 * requesting the try-example dialog. Question refresh results come back through
 * onRefreshQuestionCallback, not as a return value.
 */
package com.fenrozo.commonbusiness.service.submit

import a.r.a.track.TrackHandler
import android.app.Activity
import android.content.Context
import app.search.model.ResultPage
import com.welsato.h.model_solution.proto.Model_Solution.SlnQuestion
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

interface ISubmitService {
    // 查询题目数据
    fun refreshQuestionData(questionId: Long, callback: onRefreshQuestionCallback)

    // 显示提交成功弹窗
    fun showSubmitSucceedDialog(manager: FragmentManager, queryType: Int)

    // 启动拍照并提交，等待结果返回
    fun startCaptureAndSubmitForResult(activity: Activity, srcType: Int, from: Int?)

    // 打开提交页面
    fun startSubmitActivity(context: Context, bitmapAbsPath: String, contentString: String, fromPage: String, queryType: Int?, grade: Int?)

    // 请求试一试例题弹窗
    fun requestTryExampleDialog(from: ResultPage, trackHandler: TrackHandler, callback: (() -> Unit)?): DialogFragment?

    interface onRefreshQuestionCallback {
        // Takes no arguments; afterExecute is the one that delivers the resulting SlnQuestion.
        fun beforeExecute()
        fun afterExecute(value: SlnQuestion)

    }
}
