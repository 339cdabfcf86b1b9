/*
 * Builds a question price request from the activity's current coupon, grade, subject, answer type
 * and question type, and sends it through the solution service. Results arrive on the main thread.
 * A success goes to QuestionPriceConsumer, which reads the activity and callback from this action;
 * an error goes to PriceErrorConsumer.
 */
package app.tutoring.submit

import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.common.util.homesubmit.getSolutionService
import com.welsato.h.solution.proto.PB_Solution.GetQuestionPriceReq
import com.fenrozo.business.submit.tutoring.AskTeacherActivity
import io.reactivex.android.schedulers.AndroidSchedulers

internal class PriceRequestAction(
    val activity: AskTeacherActivity,
    val callback: (() -> Unit)?
) : Function0<Unit> {

    override fun invoke() {
        val req = GetQuestionPriceReq()
        req.couponId = activity.couponId
        // Grade and subject are set only when selected; otherwise the request keeps its defaults.
        activity.selectedGrade?.let { req.grade = it.id }
        activity.selectedSubject?.let { req.subject = it.id }
        req.answerType = activity.answerMethod
        req.questionType = activity.questionType
        // The call is resubscribed up to three times before an error reaches PriceErrorConsumer.
        // The disposable is kept on the activity as pendingRequest.
        activity.pendingRequest = CommonUtils.getSolutionService().getQuestionPrice(req).retry(3L)
            .subscribeOn(AppExecutors.networkScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(QuestionPriceConsumer(this), PriceErrorConsumer)
    }
}
