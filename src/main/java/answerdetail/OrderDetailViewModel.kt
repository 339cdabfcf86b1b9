package answerdetail

import app.base.BaseApplication
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import com.welsato.h.solution.proto.PB_Solution.GetOrderDetailReq
import com.welsato.h.solution.proto.PB_Solution.GetOrderDetailResp
import com.ss.android.tutoring.R
import p0.o.r
import p0.o.w

class OrderDetailViewModel: w(){

    var detailResult: r<GetOrderDetailResp> = r()
    var errorMessage: r<String> = r()

    fun fetchOrderDetail(orderId: Long): s0.a.o.b {
        val req = GetOrderDetailReq()
        req.orderId = orderId
        return CommonUtils.getSolutionService().a(req)
                .b(1L)
                .b(AppExecutors.instance.networkScheduler2)
                .a(s0.a.n.a.a_2.a())
                .a ( {
                    // Success needs an error code of exactly 0. A missing baseResp or error gives
                    // the server-error message and never updates detailResult.
                    if(it.baseResp?.error?.code == 0) {
                        detailResult.b(it)
                    } else {
                        errorMessage.b(BaseApplication.appContext.getString(R.string.status_server_error))
                    }
                },{
                    // A failure of the request itself is shown as a network error, separate from a
                    // non-zero code in a reply.
                    errorMessage.b(BaseApplication.appContext.getString(R.string.status_network_error))
                })
    }
}
