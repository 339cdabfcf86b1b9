/*
 * Implements the submit service: it fetches a question's details, shows the success and
 * try-example dialogs, and starts the capture and ask-teacher screens. Question details arrive
 * through RxJava on the main thread in QuestionDetailConsumer, which calls the caller's callback
 * only when the error code is zero. Failures go to a shared ErrorConsumer that only logs. Capture
 * launches share a gate field that a Runnable resets on the main handler, and the try-example
 * dialog depends on flags that SubmitMainActivity writes to the default_sp repo.
 */
package com.fenrozo.business.submit

import app.common.util.homesubmit.getQuestionDetail
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.welsato.h.solution.proto.PB_Solution
import com.fenrozo.business.submit.tutoring.AskTeacherActivity
import com.fenrozo.commonbusiness.service.submit.ISubmitService
import com.bytedance.common.utility.Logger
import app.common.threads.AppExecutors
import app.base.BaseApplication
import app.common.util.CommonUtils
import app.search.model.ResultPage
import app.submit.ui.TryExampleDialog
import submit.succeed.SubmitSucceedDialog
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import app.util.keva.KevaManager

class SubmitServiceImpl : ISubmitService {

    // Blocks repeated capture launches until 500 ms after the last one
    private var canStartCapture = true
    private val resetCaptureGate: Runnable = Runnable { canStartCapture = true }

    override fun refreshQuestionData(quizId: Long, callback: ISubmitService.onRefreshQuestionCallback) {
        // beforeExecute runs at once on the calling thread, but afterExecute may never follow,
        // because a non-zero code or an error left after the retries is only logged.
        callback.beforeExecute()
        val req = PB_Solution.GetQuestionDetailReq()
        req.quizId = quizId
        CommonUtils.getQuestionDetail(req)
            .retry(3)
            .subscribeOn(AppExecutors.networkScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(QuestionDetailConsumer(callback), ErrorConsumer.ERROR_CONSUMER)
    }

    override fun showSubmitSucceedDialog(manager: FragmentManager, succeedType: Int) {
        // Type 2 shows the dialog under the tag phone and type 1 under the tag video; any other
        // value shows nothing.
        when (succeedType) {
            2 -> {
                SubmitSucceedDialog().apply {
                    submitType = 2
                }.show(manager, "phone")
            }
            1 -> {
                SubmitSucceedDialog().apply {
                    submitType = 1
                }.show(manager, "video")
            }
        }
    }

    override fun startCaptureAndSubmitForResult(activity: Activity, requestCode: Int, solveMethod: Int?) {
        // For example, taps at 0 ms and 200 ms start one activity, while a tap at 600 ms starts
        // another because the reset ran at 500 ms.
        if (canStartCapture) {
            canStartCapture = false
            activity.startActivityForResult(
                Intent(activity, SubmitMainActivity::class.java).putExtra("solve_method",solveMethod),
                    requestCode)
            BaseApplication.mainHandler.postDelayed(resetCaptureGate, 500)
            CommonUtils.sendEvent(TrackEvent.of("questioner_photo_launch"))
        }
    }

    override fun requestTryExampleDialog(
        from: ResultPage,
        trackHandler: TrackHandler,
        onConfirm: (() -> Unit)?
    ): DialogFragment? {
        val repo = KevaManager.openRepo(
            BaseApplication.appContext,
            "default_sp"
        )

        // Once this flag is true, no dialog is offered from any page; this class only reads it.
        if (repo.getBoolean("submit_try_example_dialog_shown", false)) {
            return null
        }

        return when (from) {
            ResultPage.HOME_PAGE -> {
                // SubmitMainActivity.finish sets this to true only when the first visit ended away
                // from the crop screen, and a later visit's exit resets it to false.
                if (repo.getBoolean("first_submit_not_finish", false)) {
                    TryExampleDialog().apply {
                        dialogShowFrom = from
                        trackingPage = trackHandler
                        this.onConfirm = onConfirm
                    }
                } else {
                    null
                }
            }
            // From the no-result page, the dialog is offered whenever the shown flag is still
            // false.
            ResultPage.NO_RESULT_PAGE -> {
                TryExampleDialog().apply {
                    dialogShowFrom = from
                    trackingPage = trackHandler
                    this.onConfirm = onConfirm
                }
            }
        }
    }

    override fun startSubmitActivity(
        context: Context,
        bitmapAbsPath: String,
        contentString: String,
        fromPage: String,
        solveMethod: Int?,
        extra:Int?
    ) {
        AskTeacherActivity.startActivity(context,bitmapAbsPath,contentString,fromPage,solveMethod,extra)
    }

    private class QuestionDetailConsumer<T>(private val callback: ISubmitService.onRefreshQuestionCallback) : Consumer<T> {

        @Throws(Exception::class)
        override fun accept(ans: T) {
            // The cast expects the stream to emit GetQuestionDetailResp; if it throws here,
            // RxJava's subscribe passes the exception to the error consumer.
            val response = ans as PB_Solution.GetQuestionDetailResp
            // Success requires both baseResp and its error to be present with code 0.
            if (null != response.baseResp && null != response.baseResp!!.error && response.baseResp!!.error.code == 0) {
                val quizDetail = response.quiz
                callback.afterExecute(quizDetail)
            } else {
                Logger.d("SubmitServiceImpl", "get question error code != 0, $response")
            }
        }
    }

    private class ErrorConsumer<T> private constructor() : Consumer<T> {

        @Throws(Exception::class)
        override fun accept(throwable: T) {
            Logger.d("SubmitServiceImpl", "get question error, throwable: $throwable")
        }

        companion object {
            /**
             * Because the constructor is private, this shared instance is the only one in use.
             */
            val ERROR_CONSUMER: ErrorConsumer<Throwable> = ErrorConsumer<Throwable>()
        }
    }
}
