package answerdetail

import android.content.Intent
import android.net.Uri
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.common.util.homesubmit.getSolutionService
import app.service.locator.ServiceLocator
import app.tutor.call.TutorCallDialog
import app.ui.toast.ToastUtils
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.welsato.h.solution.proto.PB_Solution
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * The phone-answer dialog of the answer form: "call now" asks the server for the number bound to
 * this order (from the teacher's mobile to the student) and dials it; close dismisses the dialog.
 */
class CallDialogListener(
    private val fragment: AnswerDetailFragment,
    private val dialog: TutorCallDialog
) : TutorCallDialog.TutorCallListener {

    override fun onClose() {
        dialog.dismiss()
    }

    override fun onCallNow() {
        val context = fragment.context ?: return
        val order = fragment.quizOrder
        val req = PB_Solution.GetBindNumberReq()
        req.fromNumber = ServiceLocator.getService(ILoginService::class.java).getMobile(context)?.substring(3)
        req.ordId = order?.ordid ?: 0
        req.toUid = order?.quiz?.quizorId ?: 0
        CommonUtils.getSolutionService().getBindNumber(req)
            .subscribeOn(AppExecutors.networkScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if (it?.baseResp?.error != null && it.baseResp.error!!.code == 0) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:${it.bindNumber}")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                    dialog.dismiss()
                } else {
                    ToastUtils.show("获取号码失败，请重试")
                }
            }, Consumer { ToastUtils.show("获取号码失败，请重试") })
    }
}
