/*
 * Reports a manual-solve share response to the share callback, logging the error code and, on
 * success, the returned url.
 */
package share

import com.bytedance.common.utility.Logger
import com.welsato.h.share.proto.PB_Share
import com.fenrozo.commonbusiness.service.share.RequestShareCallback
import io.reactivex.functions.Consumer

class OnlineAnswerShareObserver<T>(private val callback: RequestShareCallback) : Consumer<T> {
    override fun accept(t: T) {
        val resp = t as PB_Share.ShareManualSolveResp
        Logger.d("SolutionShareChannelProvider", "FROM_ONLINE_ANSWER_DETAIL code: ${resp.baseResp?.error?.code}")
        // A missing or zero error code is success; any other code calls fail() without looking at
        // the url.
        if (resp.baseResp?.error?.code == null || resp.baseResp?.error?.code == 0) {

            if (resp.url == null) callback.fail()
            else {
                Logger.d("SolutionShareChannelProvider", "FROM_ONLINE_ANSWER_DETAIL url: ${resp.url}")
                // The non-null assertion relies on the url being unchanged since the null check
                // above.
                callback.success(resp.url!!)
            }
        } else callback.fail()
    }
}
