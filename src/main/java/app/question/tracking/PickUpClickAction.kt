/*
 * Sends a pick-up request for the handler's order when the button is tapped, with the network call
 * on the io scheduler and the result handled on the main thread.
 */
package app.question.tracking

import android.view.View
import app.common.util.solutionService
import com.welsato.h.solution.proto.PB_Solution.PickUpOrderReq
import com.welsato.h.solution.proto.PB_Solution.PickUpOrderResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PickUpClickAction(val owner: TeacherAnswerButtonModel.AuthStateHandler) : ((View) -> Unit) {
    override fun invoke(view: View) {
        // Disabling the button blocks repeat taps while the request runs; only the failure paths
        // enable it again.
        view.isEnabled = false
        val req = PickUpOrderReq().apply {
            orderId = owner.model.item.ordid
        }
        solutionService.pickUpOrder(req).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PickUpSuccessCallback<PickUpOrderResp>(this, view), PickUpErrorCallback(view))
    }
}
