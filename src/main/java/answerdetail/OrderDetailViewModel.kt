/*
 * Loads one order's detail and publishes the outcome through two LiveData fields that observers
 * watch. fetchOrderDetail sends the request on the network scheduler, switches to the main thread,
 * and sets either detailResult or a localized errorMessage. The caller holds the returned
 * Disposable and disposes it to drop a pending result.
 */
package answerdetail

import app.base.BaseApplication
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.common.util.homesubmit.getSolutionService
import com.welsato.h.solution.proto.PB_Solution.GetOrderDetailReq
import com.welsato.h.solution.proto.PB_Solution.GetOrderDetailResp
import com.ss.android.tutoring.R
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class OrderDetailViewModel: ViewModel(){

    var detailResult: MutableLiveData<GetOrderDetailResp> = MutableLiveData()
    var errorMessage: MutableLiveData<String> = MutableLiveData()

    fun fetchOrderDetail(orderId: Long): Disposable {
        val req = GetOrderDetailReq()
        req.orderId = orderId
        // retry(1L) resubscribes once after an error, so a single failed call triggers a second
        // request before the network error is shown.
        return CommonUtils.getSolutionService().getOrderDetail(req)
                .retry(1L)
                .subscribeOn(AppExecutors.networkScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ( {
                    // Only a code of exactly 0 counts as success; a missing baseResp or error
                    // makes the ?. chain null, which sends the response to the server-error
                    // branch.
                    if(it.baseResp?.error?.code == 0) {
                        detailResult.value = it
                    } else {
                        errorMessage.value = BaseApplication.appContext.getString(R.string.status_server_error)
                    }
                },{
                    errorMessage.value = BaseApplication.appContext.getString(R.string.status_network_error)
                })
    }
}
