/*
 * Converts a ListOrdersResp into a ListOrderPage for use as an RxJava map function. It keeps the
 * orders, new cursor and hasMore only when the error code is 0.
 */
package app.solution.page

import app.service.locator.ServiceLocator
import com.welsato.h.solution.proto.PB_Solution.ListOrdersResp
import com.fenrozo.commonbusiness.service.tutor.detail.IDetailService
import io.reactivex.functions.Function

object OrderPageMapper : Function<ListOrdersResp, ListOrderPage> {
    override fun apply(resp: ListOrdersResp): ListOrderPage {
        // 检查 baseResp 和其内部的 error 对象是否有效，以及 code 是否为成功
        if (resp.baseResp?.error?.code == 0) {
            // 成功状态
            return ListOrderPage(resp.orders, resp.newCursor, resp.hasMore, 0, "")
        } else {
            // 失败状态，从 baseResp 中取错误码，并按错误码获取错误信息
            val errCode = resp.baseResp?.error?.code ?: -1
            // On failure the message comes from IDetailService by code. For example, a missing
            // baseResp gives code -1, which is looked up the same way.
            val errMsg = ServiceLocator.getService(IDetailService::class.java).getErrorMsgByCode(
                errCode,
                1,
                null
            )
            return ListOrderPage(null, 0L, false, errCode, errMsg)
        }
    }
}
