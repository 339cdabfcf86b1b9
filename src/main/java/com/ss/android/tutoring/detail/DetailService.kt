/*
 * Backs the tutoring detail service. Static helpers turn server error codes and order or answer
 * status codes into user-facing text and background drawables. The instance methods open
 * TutorDetailActivity for either a teacher's order or a student's question. The caller's extras go
 * into the launch intent, and the activity later copies them into the fragment's arguments.
 */
package com.ss.android.tutoring.detail

import android.app.Activity
import android.os.Bundle
import androidx.annotation.Keep
import app.base.BaseApplication
import com.welsato.h.model_solution.proto.Model_Solution
import com.fenrozo.commonbusiness.service.tutor.detail.IDetailService
import com.ss.android.tutoring.R
import java.text.SimpleDateFormat
import java.util.Date

@Keep
class DetailService :IDetailService{
    companion object {
        fun formatTime(timestamp:Long):String {
            val fmt = "HH:mm"
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between threads. It uses the default locale and time zone, so a timestamp formats as
            // device-local time, such as "09:05".
            val dateFormat = SimpleDateFormat(fmt)
            return dateFormat.format(Date(timestamp))
        }

        fun formatDateTime(timestamp:Long):String {
            val fmt = "yyyy-MM-dd HH:mm"
            val dateFormat = SimpleDateFormat(fmt)
            return dateFormat.format(Date(timestamp))
        }

        fun getString2(id:Int):String{
           return  BaseApplication.instance.resources.getString(id)
        }

        /**
         * subCode is only read for codes 2801, 2810 and 2814. Any code or subCode not listed here
         * falls back to the generic server-error string. For example, code 2810 with subCode 3
         * gives the withdraw-failed text, while 2810 with the default subCode 0 gives the generic
         * string.
         */
        fun getErrorMessage(
                code: Int,
                subCode: Int = 0
        ): String {
            return when (code) {
                1000 -> BaseApplication.instance.getString(R.string.status_server_error)
                // Codes 1006 and 1 share the same data-error text.
                1006, 1 -> BaseApplication.instance.getString(R.string.status_server_data_error)
                3 -> {
                    BaseApplication.instance.getString(R.string.status_server_operation_error)
                }
                2800 -> "账号数据异常，请与管理员联系\n微信号：example_support"
                2801 -> when (subCode) {
                    1 -> "暂无订单，请至个人中心开启“开始接单”"
                    2 -> "请至个人中心开启“开始接单”"
                    else -> BaseApplication.instance.getString(R.string.status_server_error)
                }
                2802 -> {
                    "资源加载失败，请稍后重试"
                }
                2803 -> {
                    "当前不在服务时间内，请在9:00-23:30提问哦"
                }
                2804 -> BaseApplication.instance.getString(R.string.status_server_error)
                2805 -> {
                    "你不能回答自己的问题哦！"
                }
                2806 -> {
                    "该问题已回答"
                }
                2807 -> {
                    "请先至首页完成该科目的认证测试"
                }
                2809 -> {
                    "请先完成已接订单，才可以继续抢单"
                }
                2810 -> when (subCode) {
                    2 -> "该订单已被抢走～"
                    3 -> "撤回失败，答疑师正在解答"
                    else -> BaseApplication.instance.getString(R.string.status_server_error)
                }
                2811 -> {
                    "抱歉，该订单已被用户撤回"
                }
                2812 -> {
                    "抱歉，今日提问次数已到达上限"
                }
                2814 -> when (subCode) {
                    2 -> {
                        "抢单失败，请稍后重试"
                    }
                    4 -> {
                        "无效回答或操作异常，请稍后重试"
                    }
                    5 -> {
                        "提交数据异常，请稍后重试"
                    }
                    else -> BaseApplication.instance.getString(R.string.status_server_error)
                }
                else -> BaseApplication.instance.getString(R.string.status_server_error)
            }
        }

        /**
         * Statuses 5 and 9 share the green background, just as getStatusText treats both as
         * completed. Statuses 6 and 8, and any unknown code, get the gray rounded background.
         */
        fun getStatusBackground(statusCode: Int): Int {
            return when (statusCode) {
                2 -> R.drawable.tutor_detail_text_bg_blue
                3,
                4 -> R.drawable.tutor_detail_text_bg_yellow_round
                5,
                9 -> R.drawable.tutor_detail_text_bg_green
                7 -> R.drawable.tutor_detail_text_bg_red
                else -> R.drawable.tutor_detail_text_gray_round_bg
            }
        }

        fun getStatusText(statusCode: Int): String {
            return when (statusCode) {
                2 -> "待接单"
                3 -> "待回答"
                4 -> "待审核"
                5,
                9 -> "已完成"
                6 -> "已取消"
                7 -> "审核未通过"
                8 -> "已超时"
                else -> "未知"
            }
        }
        /**
         * Any unknown answer status maps to an empty string, whereas getStatusText returns an
         * "unknown" label in that case.
         */
        fun getAnswerStatusText(statusCode: Int): String {
            return when (statusCode) {
                2 -> "回答中"
                3 -> "已回答"
                4 -> "已完成"
                5 -> "已撤回"
                6 -> "超时未解答"
                else -> ""
            }
        }

        /**
         * States 2, 3 and 4 each get a task-specific instruction. Any other state gets the general
         * video-or-phone answering tip.
         */
        fun getTipText(state: Int): String {
            return when (state) {
                2 -> "请认真阅读用户的作业批改要求，并在20分钟内完成作业批改"
                3 -> "请认真阅读用户的作文讲解要求，并在20分钟内完成讲解上传"
                4 -> "请认真阅读用户的听写要求，并致电用户完成听写"
                else -> "通过录制视频或拨打电话的方式解答问题，请在20分钟内完成答案上传"
            }
        }
    }
    override fun showOrder(context: Activity, order: Model_Solution.QuizOrder, extra: Bundle) {

       TutorDetailActivity.startWithOrder(context,order,extra)
    }

    override fun showDetail(activity: Activity, question: Model_Solution.SlnQuestion, extra: Bundle) {
       // Delegates to the four-argument overload with showPrice set to true.
       showDetail(activity,question,extra,true)
    }

    /**
     * The msg argument is not consulted; the text comes only from code and subCode.
     */
    override fun getErrorMsgByCode(code: Int, subCode: Int, msg: String?): String {
        return getErrorMessage(code,subCode)
    }

    override fun showDetail(activity: Activity, question: Model_Solution.SlnQuestion, extra: Bundle, showPrice: Boolean) {
          TutorDetailActivity.startWithQuestion(activity,question,extra,showPrice)
    }
}
