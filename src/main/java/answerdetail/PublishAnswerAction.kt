/*
 * Builds and sends the publish-answer request from the form rows when invoked as a no-argument
 * function. It reads the description text, the video output path, the photo upload keys and the
 * fragment's current order id. It sends the request on the IO scheduler and hands the reply on the
 * main thread to PublishAnswerConsumer, while failures go to SubmitErrorConsumer.TOAST_ERRORS.
 */
package answerdetail

import app.common.util.CommonUtils
import app.common.util.homesubmit.getSolutionService
import app.question.tracking.EditTextItem
import app.question.tracking.ModelAddVideoPage
import app.question.tracking.SelectPhotoViewModel
import com.welsato.h.solution.proto.PB_Solution
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.SubmitErrorConsumer

class PublishAnswerAction(
    val fragment: AnswerDetailFragment,
    private val descItem: EditTextItem?,
    val videoItem: ModelAddVideoPage?,
    val picItem: SelectPhotoViewModel?
) : () -> Unit {

    override fun invoke() {
        val req = PB_Solution.PubAnswerReq()
        // Stays null when there is no description item at all.
        req.info = descItem?.let { it.editText?.text?.toString() ?: "" }
        // Always a one-element list, whose element is null when there is no video row or no output
        // path.
        req.videos = listOf(videoItem?.outputPath)
        req.pics = picItem?.uploadKeys
        req.orderId = fragment.quizOrder?.ordid ?: 0L
        CommonUtils.getSolutionService().pubAnswer(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PublishAnswerConsumer(this), SubmitErrorConsumer.TOAST_ERRORS)
    }
}
