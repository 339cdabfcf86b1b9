/*
 * Maps a ListOrdersResp to a ListOrderPage as an RxJava function. Code 0 yields the orders, new
 * cursor and hasMore. Any other code, or a missing one, yields an empty failed page.
 */
package app.solution.page

import app.service.locator.ServiceLocator
import com.welsato.h.solution.proto.PB_Solution.ListOrdersResp
import com.fenrozo.commonbusiness.service.tutor.detail.IDetailService
import io.reactivex.functions.Function

object OrderPageMapperAlt : Function<ListOrdersResp, ListOrderPage> {
    /**
     * A non-zero code such as 3 gives ListOrderPage(null, 0L, false, 3, message).
     */
    override fun apply(o: ListOrdersResp): ListOrderPage {
        val resp = o
        // 检查 baseResp 和其内部的 error 对象是否有效，以及 code 是否为成功
        if (resp.baseResp?.error?.code == 0) {
            // 成功状态
            return ListOrderPage(
                resp.orders,
                resp.newCursor,
                resp.hasMore,
                0,              // 0 表示成功
                ""              // 空字符串表示无错误信息
            )
        } else {
            // 失败状态，从 baseResp 中取错误码，并按错误码获取错误信息
            val errorData = resp.baseResp?.error
            val errCode = errorData?.code ?: -1 // 如果 errorData 为 null，则使用默认错误码
            // Only the failure path resolves a message: it passes the code, 1 and null to
            // IDetailService, which it obtains from ServiceLocator.
            val errMsg = ServiceLocator.getService(IDetailService::class.java).getErrorMsgByCode(
                errCode,
                1,
                null
            )
            return ListOrderPage(null, 0L, false, errCode, errMsg) // 使用 null 表示数据缺失，0L 表示无效的 offset
        }
    }
}
